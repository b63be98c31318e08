/*
 * Worker thread for a DataCommandHandler that holds the shared queueLock while it drives the
 * queue. On each pass it resumes idle sending, sends a due ack, and takes one received packet,
 * releasing the lock while that packet is processed. When nothing arrives it checks for a UDP
 * receive timeout, waits up to 200 ms on the shared condition, and checks the session time limit.
 * A stop request, an uncaught error, or an interrupt ends the loop.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.Data4Packet;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.FiletransferProperties;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.util.concurrent.TimeUnit;

class PacketProcessor extends Thread {

    final DataCommandHandler owner;
    /**
     * Set by interrupt() so the loop stops even if the thread's interrupt status is later cleared,
     * e.g. by an InterruptedException.
     */
    public boolean interruptRequested = false;

    PacketProcessor(DataCommandHandler owner) {
        this.owner = owner;
    }

    @Override
    public void interrupt() {
        interruptRequested = true;
        super.interrupt();
    }

    @Override
    public void run() {
        // The owner's priority is applied first; file transfer settings then override it with -2.
        android.os.Process.setThreadPriority(owner.threadPriority);
        Logging.logInfo("CmdHandlerData4", "processPacketQueue started");
        if (owner.settings instanceof FiletransferProperties)
            android.os.Process.setThreadPriority(-2);

        Thread.currentThread().setName("ProcessPacketQueue");

        owner.queueLock.lock();
        try {
            while (!isInterrupted() && !interruptRequested) {
                try {
                    owner.queue.resumeIfIdle();
                    owner.queue.sendAckIfDue();
                    Data4Packet packet = owner.queue.pollReceived();
                    if (packet != null) {
                        // Releasing the lock lets other threads queue packets and acks while
                        // listeners handle this one.
                        owner.queueLock.unlock();
                        owner.processCommand(packet);
                        owner.queueLock.lock();
                    } else {
                        if (owner.queue.getTransportType() == TransportType2.UDP) {
                            long time = System.currentTimeMillis();
                            long lastreceive = owner.queue.getLastReceiveTime();
                            // Example: with 70 000 ms since the last receive and no report in the
                            // previous 60 s, one ACTION_UDP_RECEIVE_TIMEOUT is reported;
                            // lastReceiveTime then blocks repeats for 60 s.
                            if (lastreceive > 0 && time - lastreceive > 60000) {
                                if (time - owner.lastReceiveTime > 60000) {
                                    owner.lastReceiveTime = time;
                                    SessionManager sessionManager = SessionManager.getInstance();
                                    sessionManager.handleConnectionState(sessionManager.getSessionId(), ConnectionState.ACTION_UDP_RECEIVE_TIMEOUT);
                                }
                            }
                        }
                        // Returns early when queueData signals; the lock is released while waiting
                        // and reacquired before returning.
                        owner.queueCondition.await(200, TimeUnit.MILLISECONDS);
                        // routeStatus is a limit in seconds, and 0 or less disables it; e.g. 300
                        // means SessionTimeout after 300 000 ms from the connection start.
                        if (owner.settings.routeStatus > 0 && (System.currentTimeMillis() - owner.connection.getStartTime()) > (owner.settings.routeStatus * 1000)) {
                            Logging.logWarning("CmdHandlerData4", "processCCommand(): session timeout reached! (" + owner.settings.routeStatus + "s)");
                            owner.connection.onConnectionStatusChanged(ConnectionStatus.SessionTimeout);
                        }
                    }
                } catch (InterruptedException e) {
                    // Sets interruptRequested again, since the exception cleared the interrupt
                    // status.
                    interrupt();
                }
            }
        } catch (Throwable e) {
            Logging.logError("CmdHandlerData4", "processPacketQueue exception " + e.toString());
            e.printStackTrace();
            // Calling stop() here sets interruptRequested on this same thread.
            owner.stop();
        } finally {
            // An error during processCommand happens while the lock is released, so it is unlocked
            // only if this thread still holds it.
            if (owner.queueLock.isHeldByCurrentThread())
                owner.queueLock.unlock();
        }

        Logging.logInfo("CmdHandlerData4", "processPacketQueue done");
    }
}
