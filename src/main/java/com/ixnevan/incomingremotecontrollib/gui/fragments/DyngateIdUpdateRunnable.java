/*
 * UI-thread task that refreshes the owning QSFragment's displayed ID; PreferenceChangeListener
 * posts it.
 */
package com.ixnevan.incomingremotecontrollib.gui.fragments;

class DyngateIdUpdateRunnable implements Runnable
{
    final QSFragment fragment;
    DyngateIdUpdateRunnable(QSFragment q) { fragment = q; }
    
    @Override
    public void run()
    {
        fragment.updateDyngateId();
    }
}
