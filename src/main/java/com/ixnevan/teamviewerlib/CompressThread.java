/*
 * Runs the consumer side of ScreenCompressor on a background thread. It takes queued update
 * commands, decodes each one through processUpdate and sends any reply command through the
 * SessionManager. It shares the compressor's queue, running flag and update listener.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

class CompressThread extends Thread {
    final ScreenCompressor compressor;

    CompressThread(ScreenCompressor compressor) {
        this.compressor = compressor;
    }

    @Override
    public void run() {
        Logging.logInfo("Compress", "Compress thread started");
        Thread.currentThread().setName("Compress thread");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        compressor.running = true;
        SessionManager sessionManager = SessionManager.getInstance();
        // The loop ends when close clears running or interrupts the thread; while the thread is
        // blocked in take(), only the interrupt wakes it.
        while (!isInterrupted() && compressor.running) {
            try {
                final TVCommand cmd = (TVCommand) compressor.commandQueue.take();
                final TVCommand retCmd = compressor.processUpdate(cmd, compressor.updateListener);
                if (retCmd != null) {
                	sessionManager.sendCommand(retCmd);
                }
            } catch (InterruptedException e) {
                Logging.logInfo("Compress", "Compress thread interrupt");
                // Restores the interrupt status that the exception cleared, so that
                // isInterrupted() ends the loop.
                interrupt();
            }
            catch(Exception e) {
            	e.printStackTrace();
            	Logging.logError("Compress","!!! caught exception when processing image data: " +e.getMessage());
            }
        }
        compressor.running = false;
        Logging.logInfo("Compress", "Compress thread ending");
    }
}
