/*
 * Tracks whether the partner's Windows session is locked and whether a user is logged on, each
 * starting Unknown. onSessionInfo updates them from session event commands, and
 * SessionInfo.receiveInfo also sets them from its capability fields.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.support.TriState;

public class RemoteWindowsSessionInfo
{
    private TriState locked;
    private TriState loggedOn;

    public RemoteWindowsSessionInfo()
    {
        locked = TriState.Unknown;
        loggedOn = TriState.Unknown;
    }

    public void onSessionInfo(TVCommand tvCommand)
    {
        String info = "windows session info";
        IntResult intResult = tvCommand.getIntParam(SessionEventField.Event);
        if (intResult.length > 0)
            info += " event=" + intResult.value;
        IntResult cadResult = tvCommand.getIntParam(SessionEventField.CADDisabled);
        if (cadResult.length > 0)
            info += " cad=" + cadResult.value;
        Logging.logInfo("RemoteWindowsSessionInfo", info);

        // The state changes only when an event code is present and maps to one of the four handled
        // events; any other code leaves both flags as they were.
        // EVENT_REMOTE_WINDOWS_SESSION_INFO_RECEIVED is dispatched in every case, even without an
        // event.
        if (intResult.length > 0)
        {
            WtsSessionEvent event = WtsSessionEvent.fromCode(intResult.value);
            switch (event)
            {
            case WTS_SESSION_LOGON:
                setLoggedOn(TriState.Yes);
                break;
            case WTS_SESSION_LOGOFF:
                setLoggedOn(TriState.No);
                break;
            case WTS_SESSION_LOCK:
                setLocked(TriState.Yes);
                break;
            case WTS_SESSION_UNLOCK:
                setLocked(TriState.No);
                break;
            }
        }

        EventHub.getInstance().dispatch(EventType.EVENT_REMOTE_WINDOWS_SESSION_INFO_RECEIVED);
    }

    public void setLocked(TriState locked)
    {
        this.locked = locked;
    }

    public void setLoggedOn(TriState loggedOn)
    {
        this.loggedOn = loggedOn;
    }
}
