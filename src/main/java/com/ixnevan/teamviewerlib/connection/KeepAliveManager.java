/*
 * Keeps a persistent keep-alive link to the server and carries buddy commands over it. Going
 * online starts a reconnector thread that logs in and calls startKeepAliveConnection, which opens
 * the TCP link, sends identify and beep packets and arms a 10-second timeout. The identify reply
 * triggers a PingRouter, whose pong cancels that timeout, marks the state Online, starts a
 * periodic beep timer and flushes queued packets. Outgoing buddy commands are encrypted and sent,
 * or queued while there is no connection; incoming ones are decrypted, parsed and either taken as
 * a pong or handed to the buddy list dispatcher. State, connection and timers are guarded by this
 * object's monitor, which the listener and timer tasks also lock.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.IntParameterCodec;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.buddylist.ActionParameter;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommand;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandFactory;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandType;
import com.ixnevan.teamviewerlib.buddylist.BuddyList2;
import com.ixnevan.teamviewerlib.buddylist.RoutingField;
import com.ixnevan.teamviewerlib.command.BuddyPacket;
import com.ixnevan.teamviewerlib.command.CmdIdentify;
import com.ixnevan.teamviewerlib.command.CmdRequestConnect;
import com.ixnevan.teamviewerlib.command.ConnectionType;
import com.ixnevan.teamviewerlib.command.KeepAlive2Packet;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.PacketInfo;
import com.ixnevan.teamviewerlib.connection2.UnknownSession;
import com.ixnevan.teamviewerlib.encryption.BuddyEncryption;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.network.NetworkStateEvent;
import com.ixnevan.teamviewerlib.network.NetworkStateManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class KeepAliveManager {
    private static final String TAG = "KeepAlive";
    private final BuddyEncryption buddyEncryption;
    private KeepAlivePingTask pingTask;
    private KeepAliveTimeoutTask timeoutTask;
    /**
     * Packets sent while no connection exists; drained in FIFO order only by flushPendingCommands
     * after a router pong.
     */
    private ConcurrentLinkedQueue pendingCommands = new ConcurrentLinkedQueue();
    /**
     * Changed only through setState, which also posts network events and notifies the dispatcher.
     */
    KeepAliveState state = KeepAliveState.Offline;
    /**
     * Paired with stateChanged: updateOnlineState signals it on every call so a reconnector
     * waiting out its back-off wakes early and re-reads the state.
     */
    final ReentrantLock stateLock = new ReentrantLock();
    final Condition stateChanged = stateLock.newCondition();
    /**
     * Started on a new thread each time the state moves from offline to ChangeToOnline.
     */
    private Runnable reconnectRunnable = new KeepAliveReconnector(this);
    private ConnectionListener connectionListener = new KeepAliveCommandListener(this);
    private final BuddyList2 dispatcher = new BuddyList2(this);
    private final CommandReader commandParser;
    /**
     * Null while offline; package-visible because the ping task and listener use it directly under
     * the manager's monitor.
     */
    Connection connection;

    public KeepAliveManager() {
        Logging.logInfo("App startup", "Init encryption");
        // Session cipher for non-RSA buddy commands; its key is what getBuddySessionKey hands out.
        this.buddyEncryption = BuddyEncryption.newRandomKeyCipher(128);
        Logging.logInfo("App startup", "Init command parser");
        // Accumulates payload bytes across packets; it is reset only after a complete command has
        // been read.
        this.commandParser = new CommandReader();
    }

    /**
     * Synchronized so the null check and the send or enqueue cannot interleave with
     * closeConnection clearing the field.
     */
    private synchronized void sendOrQueue(Packet packet) {
        if (this.connection != null)
            this.connection.send(packet);
        else
            this.pendingCommands.add(packet);
    }

    /**
     * Decodes a buddy packet and feeds it to the parser; when readCommand yields null the bytes
     * stay buffered and the next packet's payload is appended.
     */
    void processIncoming(BuddyPacket cmd) {
        if (cmd.encrypted) {
            byte[] data = decryptCommand(cmd);
            // Packets that fail decryption are dropped without touching the parser buffer.
            if (data == null) return;
            this.commandParser.addData(ByteBuffer.wrap(data));
        } else {
            this.commandParser.addData(ByteBuffer.wrap(cmd.payload));
        }
        final BuddyCommand command = (BuddyCommand) this.commandParser.readCommand(new BuddyCommandFactory());
        if (command != null) {
            // PingRouter replies are consumed here as the handshake step; every other command goes
            // to the buddy list.
            if (command.getCommandClass() == BuddyCommandType.PingRouter) {
                handlePingRouterResponse(command);
            } else {
                this.dispatcher.dispatchCommand(command);
            }
            this.commandParser.reset();
        }
    }

    /**
     * Accepts an incoming session request only when the package name is null or has the given
     * prefix, no session is connecting or connected, the request names this device's client id and
     * the first auth byte is non-zero; it then asks SessionManager to create the session.
     */
    void handleConnectRequest(CmdRequestConnect command) {
        String packageName = TVApplication.getInstance().getPackageName();
        if ((packageName != null) && (!packageName.startsWith("com.ixnevan.quicksupport"))) {
            Logging.logError(TAG, "Incoming connections not supported");
            return;
        }
        SessionManager sm = SessionManager.getInstance();
        if (!sm.isConnecting() && !sm.isConnected()) {
            int localId = command.localId;
            int partnerId = command.partnerId;
            byte[] authData = command.authData;
            ConnectionType partnerType = command.partnerType;
            int flags = command.flags;

            // A request addressed to another id, or with a zero first auth byte, is logged and
            // ignored.
            if ((localId != DeviceSettings.getInstance().getClientId()) || (authData[0] == 0)) {
                Logging.logInfo(TAG, "received CMD_REQUESTCONNECT with unsupported connection mode");
                return;
            }

            PacketInfo packetInfo = new PacketInfo(localId, partnerId, authData, partnerType, flags);
            SessionManager.getInstance().createSession(packetInfo);
        } else {
            Logging.logInfo(TAG, "A session is already running or connecting");
        }
    }

    /**
     * Repeating the current state does nothing. ChangeToOffline posts no network event but is
     * still stored and reported to the dispatcher.
     */
    private void setState(KeepAliveState state) {
        if (state != this.state) {
            switch (state) {
                case Online: {
                    NetworkStateManager.getInstance().post(NetworkStateEvent.connectedToKeepAlive, 0);
                }
                break;
                case ChangeToOnline: {
                    NetworkStateManager.getInstance().post(NetworkStateEvent.connectingToKeepAlive, 0);
                }
                break;
                case Offline: {
                    NetworkStateManager.getInstance().post(NetworkStateEvent.KeepAliveOffline, 0);
                }
                break;
            }
            // Assigned after the event post and before the dispatcher is told, so dispatcher
            // listeners see the new value.
            this.state = state;
            this.dispatcher.onEvent(state);
        }
    }

    /**
     * Called by the reconnector after a successful login; refuses unless the state is still
     * ChangeToOnline, so a goOffline in the meantime aborts the attempt. Returning true ends the
     * reconnector thread, and the handshake then continues through listener callbacks.
     */
    synchronized boolean startKeepAliveConnection(LoginResult loginResult) {

        if (this.state != KeepAliveState.ChangeToOnline) {
            Logging.logWarning(TAG, "doKeepalive OnLineState not as expected");
            return false;
        }

        // The login result's userName carries the server address; a value such as "host:1" becomes
        // "host".
        String ip = loginResult.userName;
        int i = ip.indexOf(':');
        // Only a colon after the first character counts; one at index 0 leaves the string
        // unchanged.
        if (i > 0) ip = ip.substring(0, i);

        try {
            this.connection = new TcpConnection(ip, new CommandWindow());
        } catch (IOException e) {
            Logging.logError(TAG, "doKeepalive(): new TcpConnection " + e.getMessage());
            return false;
        }
        Logging.logInfo(TAG, "Keepalive connection initiated " + ip);

        this.timeoutTask = new KeepAliveTimeoutTask(this);
        // If no router pong cancels it within 10 seconds, KeepAliveTimeoutTask restarts the link.
        HelperFuncs.timer.schedule(this.timeoutTask, 10 * 1000);
        // The listener is attached before the first send so the identify reply reaches
        // KeepAliveCommandListener.
        this.connection.setListener(this.connectionListener);

        Packet identify = new CmdIdentify(41);
        this.connection.send(identify);

        // The login flags travel in the first beep packet.
        Packet beep = new KeepAlive2Packet(loginResult.flags);
        this.connection.send(beep);

        return true;
    }

    /**
     * Symmetric layout is a 4-byte little-endian CRC32 of the plaintext followed by the
     * ciphertext, the layout decryptCommand reads. The buffer is sized 4 + the ciphertext length.
     * Returns null if the cipher returns null.
     */
    private final byte[] encodeCommand(byte[] data, boolean useRsa) {
        // Stays null when encryption is unavailable, and send then falls back to plain bytes.
        byte[] result = null;

        if (useRsa) {
            // encrypt with RSA; without a usable default key the result stays null
            RsaKey defaultKey = RsaKey.getDefaultKey();
            if (defaultKey != null)
                result = defaultKey.encrypt(data);
        } else {
            CRC32 crc32 = new CRC32();
            crc32.update(data);
            long checkSum = crc32.getValue();

            byte[] encrypted = this.buddyEncryption.encrypt(data, 0, data.length);
            if (encrypted != null) {
                ByteBuffer buffer = ByteBuffer.allocate(4 + encrypted.length);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                // Writes the low 32 bits of the CRC; decryptCommand reads them back as unsigned
                // before comparing.
                buffer.putInt((int)(checkSum & 0xffffffff));
                buffer.put(encrypted);
                result = buffer.array();
            } //if
        }
        return result;
    }

    /**
     * A reply of type 2 with at most 3 hops completes the handshake; more hops restart the link,
     * and other types are only logged.
     */
    private synchronized void handlePingRouterResponse(BuddyCommand cmd) {
        int type = cmd.getIntParam(RoutingField.Type).value;
        if (type == 2) {
            ArrayList list = cmd.getParamVector(RoutingField.Hops, new IntParameterCodec());
            Logging.logInfo(TAG, "received router pong hops=" + list);
            int hops = list.size();
            // For example, a hop list of four ids gives hops=4 and forces a reconnect, while two
            // ids go Online.
            if (hops > 3) {
                restartKeepAlive();
                return;
            }
            setState(KeepAliveState.Online);
            // Cancelled so the handshake timeout cannot restart a link that is now up.
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            /* 55s */
            this.pingTask = new KeepAlivePingTask();
            // Runs until closeConnection cancels it.
            HelperFuncs.timer.schedule(this.pingTask, 55000, 55000);

            // Queued packets go out only once the link is confirmed by the pong.
            flushPendingCommands();
        } else {
            Logging.logInfo(TAG, "received PingRouter unexpected type=" + type);
        }
    }

    /**
     * An online request from Offline or ChangeToOffline moves to ChangeToOnline and starts a
     * reconnector thread. An offline request from Online or ChangeToOnline moves to
     * ChangeToOffline and closes the link, which ends in Offline. Other combinations leave the
     * state as it is.
     */
    private synchronized void updateOnlineState(KeepAliveState newState) {
        if ((newState == KeepAliveState.Online) || (newState == KeepAliveState.ChangeToOnline)) {
            if ((this.state == KeepAliveState.Offline) || (this.state == KeepAliveState.ChangeToOffline)) {
                Logging.logInfo(TAG, "going online");
                setState(KeepAliveState.ChangeToOnline);
                new Thread(this.reconnectRunnable).start();
            }
        } else {
            if ((this.state == KeepAliveState.Online) || (this.state == KeepAliveState.ChangeToOnline)) {
                Logging.logInfo(TAG, "going offline");
                setState(KeepAliveState.ChangeToOffline);
                closeConnection();
            }
        }
        // Condition.signal requires holding stateLock, hence the lock; signalling on every call
        // lets a backing-off reconnector recheck the state at once.
        try {
            this.stateLock.lock();
            this.stateChanged.signal();
        } catch (IllegalMonitorStateException e) {
            Logging.logError(TAG, "offline() " + e.getMessage());
        } finally {
            this.stateLock.unlock();
        }
    }

    /**
     * Picks the scheme by payload length. A multiple of 128 is RSA-decrypted with the device key,
     * and a length of 4 mod 16 is the CRC-prefixed layout from encodeCommand; for example, 36
     * bytes give a 4-byte CRC and 32 bytes of ciphertext. Any other length is rejected. Returns
     * null on every failure.
     */
    private byte[] decryptCommand(BuddyPacket cmd) {
        byte[] data = cmd.payload;
        int length = data.length;
        byte[] result = null;
        if (length % 128 == 0) {
            // try to decrypt with RSA
            result = DeviceSettings.getInstance().getPublicKey().decrypt(data);
        } else if (length % 16 == 4) {
            // Masked to unsigned so it matches CRC32.getValue, which lies in 0..2^32-1.
            long checkValue = HelperFuncs.readIntLittleEndian(data, 0) & 0xffffffffL;

            byte[] decryptedData = this.buddyEncryption.decrypt(data, 4, length - 4);
            if (decryptedData != null) {
                CRC32 crc32 = new CRC32();
                crc32.update(decryptedData);
                // A mismatch leaves result null, so processIncoming drops the packet.
                if (crc32.getValue() == checkValue) {
                    result = decryptedData;
                } else {
                    Logging.logError(TAG, "decryptCmdBuddy wrong checksum");
                }
            }
        } else {
            Logging.logError(TAG, "decryptCmdBuddy invalid length " + length);
        }
        return result;
    }

    /**
     * Cancels both timers, closes the link completely and always ends in Offline. Fields already
     * cleared are skipped, and a repeat setState(Offline) does nothing.
     */
    private synchronized void closeConnection() {
        Logging.logInfo(TAG, "close");
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
            this.timeoutTask = null;
        } //if
        if (this.pingTask != null) {
            this.pingTask.cancel();
            this.pingTask = null;
        } //if
        if (this.connection != null) {
            this.connection.close(CloseMode.Complete);
            this.connection = null;
        } //if
        setState(KeepAliveState.Offline);
    }

    /**
     * Captures the state first because closeConnection forces Offline; updateOnlineState then
     * reconnects only if the captured state was Online or ChangeToOnline.
     */
    final synchronized void restartKeepAlive() {
        KeepAliveState curState = this.state;
        Logging.logInfo(TAG, "restartKeepAlive() " + curState);
        closeConnection();
        updateOnlineState(curState);
    }

    /**
     * Without a link it logs and returns, keeping the queue intact for a later flush.
     */
    private synchronized void flushPendingCommands() {
        if (this.connection == null) {
            Logging.logError(TAG, "connection is null");
            return;
        }
        while (!this.pendingCommands.isEmpty()) {
            Packet cmdToSend = (Packet) this.pendingCommands.poll();
            // poll can return null if another thread empties the concurrent queue between isEmpty
            // and poll.
            if (cmdToSend != null) {
                this.connection.send(cmdToSend);
            } //if
        } //while
    }

    public final void goOnline() {
        updateOnlineState(KeepAliveState.Online);
    }

    /**
     * Finished commands are encrypted, with RSA for login and add-buddy and the session cipher
     * otherwise, and sent flagged as encrypted. Unfinished commands, or ones whose encryption
     * yields null, go out as plain bytes flagged unencrypted.
     */
    public synchronized void send(BuddyCommand command) {
        // if command is finished use encoded message
        byte[] commandBytes = command.serialize();
        if (command.isFinished()) {
            // use RSA only for login and adding buddies
            boolean useRsa = ((command.getCommandClass() == BuddyCommandType.AccountLogin) ||
                    (command.getCommandClass() == BuddyCommandType.AccountAddBuddy));
            byte[] encodedBytes = encodeCommand(commandBytes, useRsa);
            if (encodedBytes != null) {
                // Send BuddyPacket
                sendOrQueue(new BuddyPacket(encodedBytes, true));
                return;
            } //if
        } //if

        // Send unencoded BuddyPacket due to failed encryption or incomplete data
        sendOrQueue(new BuddyPacket(commandBytes, false));
    }

    /**
     * Reports the end of a routing session unless the session is UnknownSession; both
     * connection-type fields get "UDP" for UDP transport and "Tcp_Out" otherwise.
     */
    public void sendSessionLogoff(boolean serverSocketClosedAbnormal,
                                    long lastSentPktTimestamp, TransportType transportType, ConnectResult s) {
        if (s == UnknownSession.INSTANCE) {
            Logging.logError(TAG, "logoffSession(): invalid session properties!");
            return;
        }

        // Whole seconds since the last sent packet; integer division truncates, so 12500 ms gives
        // 12.
        int duration = (int) ((System.currentTimeMillis() - lastSentPktTimestamp) / 1000L);
        BuddyCommand cmd = new BuddyCommand(BuddyCommandType.EndRoutingSession);
        cmd.setInt(ActionParameter.ActionID, s.errorCode);
        cmd.setString(ActionParameter.Error, serverSocketClosedAbnormal ? "Error" : "");
        cmd.setString(ActionParameter.Result, "1:DC");
        cmd.setInt(ActionParameter.Duration, duration);
        String connType = (transportType == TransportType.UDP) ? "UDP" : "Tcp_Out";
        cmd.setString(ActionParameter.ConnType1, connType);
        cmd.setString(ActionParameter.ConnType2, connType);

        send(cmd);
    }

    public final void goOffline() {
        updateOnlineState(KeepAliveState.Offline);
    }

    public final BuddyList2 getDispatcher() {
        return this.dispatcher;
    }

    /**
     * Never returns null; it falls back to an empty array when there is no cipher or it yields no
     * key bytes.
     */
    public final byte[] getBuddySessionKey() {
        byte[] result = null;

        if (this.buddyEncryption != null) {
            result = this.buddyEncryption.getKeyBytes();
        } else {
            Logging.logInfo(TAG, "getBuddySessionKey(): m_BuddyEncryption is NULL");
        }

        if (result == null) {
            Logging.logInfo(TAG, "getBuddySessionKey(): m_BuddyEncryption returned NULL");
            result = new byte[]{};
        }

        return result;
    }

    /**
     * Sends a type-1 probe with this device's client id as the sender and as the only hop;
     * handlePingRouterResponse handles the type-2 reply.
     */
    protected void sendPingRouter() {
        int partnerId = DeviceSettings.getInstance().getClientId();
        BuddyCommand command = new BuddyCommand(BuddyCommandType.PingRouter);
        command.setInt(RoutingField.Type, 1);
        command.setInt(RoutingField.SenderID, partnerId);

        ArrayList pingList = new ArrayList();
        pingList.add(partnerId);
        command.setList(RoutingField.Hops, pingList, new IntParameterCodec());
        send(command);
    }
}
