/*
 * Background loop that keeps logging in to the master while the manager stays ChangeToOnline, then
 * hands a successful login to startKeepAliveConnection and exits. With no network, or on a connect
 * failure, it retries after 500 ms. Any other login error waits with exponential back-off, which a
 * stateChanged signal can cut short.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.MasterResponseCode;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;

import java.util.concurrent.TimeUnit;

class KeepAliveReconnector implements Runnable {
    final KeepAliveManager manager;

    KeepAliveReconnector(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("KeepAlive");
        Logging.logInfo("KeepAlive", "start");

        int loopcounter = 0;
        // Re-read on every pass, so goOffline ends the loop.
        while (this.manager.state == KeepAliveState.ChangeToOnline) {

            MasterConnector master = new MasterConnector();
            LoginResult loginResult = null;
            if (NetworkStateManager.getInstance().isNetworkAvailable()) {
                EventHub.getInstance().dispatch(EventType.EVENT_KEEP_ALIVE_RECONNECTING);
                loginResult = master.loginUser();
            }

            if ((loginResult == null) || (loginResult.result != MasterResponseCode.NoError)) {

                // A null result (no network) or ConnectFailed retries after a fixed short pause
                // and leaves the back-off counter unchanged.
                if ((loginResult == null) || (loginResult.result == MasterResponseCode.ConnectFailed)) {
                    try {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Capped at 10, so waits run 2 s, 4 s, 8 s and so on up to 1024 s.
                if (loopcounter < 10) loopcounter += 1;
                Logging.logInfo("KeepAlive", "Connection to master failed, wait for " + (1 << loopcounter));
                try {
                    this.manager.stateLock.lock();
                    // Returns early when updateOnlineState signals, letting the loop recheck the
                    // state.
                    this.manager.stateChanged.await(1 << loopcounter, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    this.manager.stateLock.unlock();
                }
                continue;
            }

            Logging.logInfo("KeepAlive", "response received");
            if(this.manager.startKeepAliveConnection(loginResult)){
                return;
            } //if
            // Failure comes from a changed state or a TCP error; the back-off resets and the loop
            // condition is checked again.
            loopcounter = 0;
        }
        Logging.logInfo("KeepAlive", "done");
    }
}
