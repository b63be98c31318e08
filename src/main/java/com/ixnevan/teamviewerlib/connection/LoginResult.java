/*
 * Filled by MasterConnector.loginUser; it starts as Failed with an empty name and zero id and
 * flags.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.command.MasterResponseCode;

public class LoginResult {
    public MasterResponseCode result = MasterResponseCode.Failed;
    public String userName = "";
    int userId = 0;
    public int flags = 0;
}
