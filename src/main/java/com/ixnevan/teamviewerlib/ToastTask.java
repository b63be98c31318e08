/*
 * Runnable holding one message; running it shows that message as a long Toast using the
 * TVApplication instance as context.
 */
package com.ixnevan.teamviewerlib;

import android.widget.Toast;

final class ToastTask implements Runnable {

    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText( TVApplication.getInstance(), message, Toast.LENGTH_LONG ).show();
    }
}
