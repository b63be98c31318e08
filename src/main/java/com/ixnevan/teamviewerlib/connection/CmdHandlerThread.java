/*
 * Runs one session's receive thread and picks the path for each outgoing command. enqueue puts
 * received CCommands on commandQueue, and CmdHandlerThreadLoop takes them off and dispatches them
 * by type to the data, directed, meeting-control, meeting-authentication or stream handler built
 * here. send chooses the outgoing handler from the command's class and the SessionCommandHandler's
 * auth stage. close stops and joins the thread before shutting down the stream and data handlers.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.AuthStage;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.FiletransferProperties;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.MeetingAuthenticateCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingCommand;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues received commands and dispatches them to the sub-handlers on its own thread.
 */
public class CmdHandlerThread {
    public final String name = "CmdHandlerThread";
    /**
     * Poll interval of the loop, also passed to the connection's setTimeout each time a poll comes
     * back empty.
     */
    public final int timeoutMillis = 1500;

    /**
     * Unbounded queue filled by enqueue and drained only by the loop thread.
     */
    final BlockingQueue commandQueue = new LinkedBlockingQueue();

    RemoteConnection connection;

    private SessionCommandHandler commandHandler;

    final DataCommandHandler dataHandler;
    final DirectedCommandHandler directedHandler;
    final MeetingControlHandler meetingControlHandler;
    public final CmdHandlerStream streamHandler;
    final MeetingAuthenticationHandler meetingAuthHandler;

    /**
     * Volatile because the loop thread sets it while close clears it from another thread.
     */
    volatile boolean running = false;

    protected final Thread thread;

    /**
     * The kind of ConnectResult selects the data handler. Any other kind leaves dataHandler null,
     * and send then logs commands that reach the data path as lost.
     */
    public CmdHandlerThread(ConnectResult properties, SessionCommandHandler ch, RemoteConnection connection) {
        // The thread object is created first but started only after every handler field is
        // assigned, so the loop never sees an unassigned handler.
        thread = new CmdHandlerThreadLoop(this);

        commandHandler = ch;
        this.connection = connection;

        if (properties instanceof IncomingRemoteProperties) {
            IncomingRemoteProperties irp = (IncomingRemoteProperties) properties;
            dataHandler = new DataCommandHandler(ch, irp, -8);
        } else if (properties instanceof RemoteProperties) {
            RemoteProperties rp = (RemoteProperties) properties;
            dataHandler = new DataCommandHandler(ch, rp, 0);
        } else if (properties instanceof FiletransferProperties) {
            FiletransferProperties ftp = (FiletransferProperties) properties;
            dataHandler = new DataCommandHandler(ch, ftp, -1);
        } else {
            dataHandler = null;
        }

        directedHandler = new DirectedCommandHandler(ch);
        meetingControlHandler = new MeetingControlHandler(ch);
        streamHandler = new CmdHandlerStream(ch);
        meetingAuthHandler = new MeetingAuthenticationHandler(ch);

        thread.start();
    }

    /**
     * Clearing running and interrupting both end the loop. The join is skipped when close runs on
     * the loop thread itself, which would otherwise wait on itself forever.
     */
    public void close() {
        running = false;
        thread.interrupt();
        if (Thread.currentThread() != thread) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
                // An interrupt during the join is logged and not restored, and shutdown carries on
                // without waiting for the loop.
                Logging.logError(name, "interrupted in close " + ex.getMessage());
            }
        }

        if (streamHandler != null) {
            streamHandler.close();
        }

        if (dataHandler != null) {
            dataHandler.stop();
        }

        commandHandler = null;
        connection = null;
    }

    /**
     * Passes the cipher on to the stream handler.
     *
     * @param enc the cipher to use
     */
    public final void setEncryption(AesOfbCipher enc) {
        if (streamHandler != null) {
            streamHandler.setEncryption(enc);
        } else {
            Logging.logError(name, "setEncryption: handler is null");
        }
    }

    /**
     * MeetingAuthenticateCommand is tested before MeetingCommand, so a command that is both goes
     * to the authentication handler.
     */
    public final void send(BinaryCommand cmd) {
        if (cmd instanceof MeetingAuthenticateCommand && meetingControlHandler != null) {
            Logging.logInfo(name,
                    "send - ma: " + cmd);
            meetingAuthHandler.sendCommand(cmd);
        } else if (cmd instanceof MeetingCommand && meetingControlHandler != null) {
            Logging.logInfo(name,
                    "send - mc: " + cmd);
            meetingControlHandler.sendCommand(cmd);
        } else {
            boolean sent = false;
            SessionCommandHandler ch = commandHandler;
            if (ch == null) {
                Logging.logInfo(name, "send(): ccommandHandler is null");
                return;
            }

            final boolean meeting = ch.isMeetingParticipant();

            // An unauthenticated meeting participant uses the directed handler. An authenticated
            // participant, or a non-participant in CLIENT stage whose partner can do meetings,
            // uses the stream handler. For example, a non-participant in CLIENT stage whose
            // partner cannot do meetings falls through to the data handler.
            if (meeting && ch.getState() != AuthStage.MEETING_AUTHENTICATED && directedHandler != null) {
                directedHandler.sendData(cmd);
                sent = true;
            } else if (meeting && ch.getState() == AuthStage.MEETING_AUTHENTICATED ||
                    !meeting && ch.getState() == AuthStage.CLIENT &&
                            ch.isPartnerCanMeetings()) {
                if (streamHandler != null) {
                    streamHandler.sendBCommand(cmd);
                    sent = true;
                }
            }

            if (sent) return;

            if (dataHandler != null) {
                dataHandler.sendData(cmd);
            } else {
                Logging.logError(name, "send - lost command: " + cmd);
            }
        }
    }


    /**
     * Sends a subscribe or unsubscribe command for a stream.
     *
     * @param streamId  stream id to be subscribed
     * @param subscribe whether to subscribe or unsubscribe
     */
    public final void sendSubscribeStream(DyngateSessionId sid, int streamId, boolean subscribe) {
        if (streamHandler != null) {
            streamHandler.sendSubscribeStream(sid, streamId, subscribe);
        } else {
            Logging.logError(name, "sendSubscribeStream: command handler is null");
        }
    }

    /**
     * If interrupted while queuing, the command is still queued and the interrupt status is kept.
     */
    public void enqueue(CCommand cmd) {
        try {
            commandQueue.put(cmd);
        } catch (InterruptedException ex) {
            // offer on this unbounded queue does not wait and ignores interrupts, so the command
            // is still queued; re-setting the flag lets the caller see the interrupt.
            commandQueue.offer(cmd);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Passes the flag on to the data command handler.
     */
    public final void setDataEncryption(boolean compression) {
        if (dataHandler != null) {
            dataHandler.setCompressed(compression);
        } else {
            Logging.logError(name, "setCmdData4Encryption: handler is null");
        }
    }

    /**
     * Works only when the connect result produced a data handler; otherwise the request is just
     * logged.
     */
    public final void sendVersionString() {
        if (dataHandler != null) {
            dataHandler.sendVersionInfo();
        } else {
            Logging.logError(name, "sendVersionString: handler is null");
        }
    }

    /**
     * Starts the data command handler.
     */
    public final void startDataHandler() {
        if (dataHandler != null) {
            dataHandler.start();
        } else {
            Logging.logError(name, "startCmdHandler4Thread: handler is null");
        }
    }
}
