/*
 * Runnable that creates a new AlertDialog from the held builder each time it runs, then shows it.
 */
package com.ixnevan.teamviewerlib.connection2;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
    final SessionFiletransfer owner;
    final AlertDialog.Builder builder;

    ShowDialogRunnable(SessionFiletransfer outer, AlertDialog.Builder inner) {
        owner = outer;
        builder = inner;
    }

    @Override
    public void run() {
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
