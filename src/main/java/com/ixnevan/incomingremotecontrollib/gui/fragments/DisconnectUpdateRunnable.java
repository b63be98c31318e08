/*
 * UI-thread task that refreshes the owning QSFragment's disconnect button; ConnectionStateListener
 * posts it.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

class DisconnectUpdateRunnable implements java.lang.Runnable
{
    final QSFragment fragment;
    DisconnectUpdateRunnable(QSFragment q) { fragment = q; }
    
    @Override
    public void run()
    {
        fragment.updateDisconnectButton();
    }
}
