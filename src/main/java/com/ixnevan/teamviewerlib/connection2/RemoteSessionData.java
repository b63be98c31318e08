/*
 * NamedValue for a remote session, adding a level and user settings; validation is NamedValue's
 * own, and construction passes a null name and value.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.connection.SessionSettings;

public class RemoteSessionData extends NamedValue {

    public int level;
    public SessionSettings user;

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    protected RemoteSessionData() {
        super(null, null);
    }
}
