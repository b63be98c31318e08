/*
 * Ends the current session when the disconnect button on the QSFragment screen is tapped.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import android.view.View;

import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class DisconnectClickListener implements View.OnClickListener
{
    final QSFragment fragment;
    
    DisconnectClickListener(QSFragment q) { fragment = q; }
    
    @Override
    public void onClick(View v)
    {
        SessionManager s = SessionManager.getInstance();
        // Reports ACTION_SESSION_ENDED for the session id read from the same SessionManager
        // instance just before.
        s.handleConnectionState(s.getSessionId(), ConnectionState.ACTION_SESSION_ENDED);
    }

}
