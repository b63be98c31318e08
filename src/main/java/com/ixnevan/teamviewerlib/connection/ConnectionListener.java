/*
 * Callback for connection events; closeWithState passes a null command together with the closing
 * status.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.ccommand.CCommand;

public interface ConnectionListener {
    void onEvent(ConnectionStatus connectionStatus, CCommand cmd, Connection connection);
}
