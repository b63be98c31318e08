/*
 * Runnable that, when run, tells the given TVApplication to cancel its notification.
 */
package com.ixnevan.teamviewerlib;

class AppShutdownTask implements Runnable {

    final TVApplication app;

    AppShutdownTask( TVApplication app ){
        this.app = app;
    }

    @Override
    public void run() {
        app.cancelNotification();
    }
}
