package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.RemoteSettings;
import com.ixnevan.teamviewerlib.SessionInfo;
import com.ixnevan.teamviewerlib.TVCommand;

public abstract class SessionHandler {

    private boolean tiledMode = false;

    public abstract void destroy();

    /**
     * isResponseToOwnCommand tells the handler whether cmd answers a command this side sent,
     * rather than arriving unprompted.
     */
    public abstract void onMessage(TVCommand cmd, boolean isResponseToOwnCommand);

    /**
     * Writes the private tiledMode flag directly.
     */
    public void setTiledMode(boolean tiled) {
        tiledMode = tiled;
    }

    public abstract RemoteSettings getRemoteSettings();

    public abstract void sendInfo();

    public abstract SessionInfo getSessionInfo();

    public abstract boolean isMeeting();

    /**
     * Whether the partner forces its cursor to be shown whatever the local remote-cursor setting
     * (read by CursorHandler). No session here carries such a request, so this is false.
     */
    public boolean isCursorForced() {
        return false;
    }
}
