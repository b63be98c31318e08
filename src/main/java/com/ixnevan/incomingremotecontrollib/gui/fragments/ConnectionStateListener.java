/*
 * Forwards every connection-state event to the owning QSFragment by posting its disconnectUpdater
 * to the UI thread, where the disconnect button is refreshed.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class ConnectionStateListener implements EventListener
{
    final QSFragment fragment;
    ConnectionStateListener(QSFragment q) { fragment = q; }
    
    @Override
    public void onEvent(EventType theEvent, EventProperties properties)
    {
        fragment.getActivity().runOnUiThread(fragment.disconnectUpdater);
    }
}
