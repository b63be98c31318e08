/*
 * Receives data packets, decrypts and, when flagged, inflates their payloads, and turns the
 * resulting byte stream into commands for the session's current listener. It also serializes
 * outgoing commands into chunks no larger than the connection's maximum packet size and hands them
 * to a PacketQueue. Received packets enter the queue through queueData and acks through
 * receiveAck. A PacketProcessor thread, started once by start(), shares queueLock and
 * queueCondition with this class, takes received packets from the queue and passes each to
 * processCommand. While the session is still negotiating the protocol, the first twelve bytes of a
 * packet are taken as the handshake.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.LoginHandler;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.PacketEnvelope;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.command.Data3AckPacket;
import com.ixnevan.teamviewerlib.command.Data3ResendPacket;
import com.ixnevan.teamviewerlib.command.Data4Packet;
import com.ixnevan.teamviewerlib.command.Payload;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.AuthStage;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.connection2.IncomingRemoteProperties;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class DataCommandHandler
{
    SessionCommandHandler connection;

    // buffers for incoming segmented data
    private final Map commandBuffers = new HashMap();
    /**
     * A single zlib-format Inflater serves every encoding, so its stream state carries over from
     * one compressed packet to the next.
     */
    private final Inflater inflater = new Inflater(false);
    /**
     * Scratch output for inflate; each filled part is copied out because this array is overwritten
     * on the next call.
     */
    private final byte[] inflateBuffer = new byte[10000];

    /**
     * Holds outgoing data, received packets, acks and resend requests; the processor thread works
     * it while holding queueLock.
     */
    final PacketQueue queue;

    public DataCommandHandler(SessionCommandHandler connection, ConnectResult settings, int threadPriority)
    {
        this.connection = connection;
        this.queue = new PacketQueue(connection);
        this.settings = settings;
        this.threadPriority = threadPriority;
    }

    // settings object
    final ConnectResult settings;
    /**
     * Android thread priority that the processor thread applies to itself when it starts running.
     */
    final int threadPriority;

    // thread sync objects
    final ReentrantLock queueLock = new ReentrantLock();
    /**
     * The processor waits on this condition for up to 200 ms at a time; queueData signals it so a
     * new packet is handled without waiting out that interval.
     */
    final Condition queueCondition = queueLock.newCondition();

    //indication of encryption
    private boolean compressed = false;

    /**
     * Time of the last UDP receive-timeout report made by PacketProcessor, which uses it to limit
     * reports to one every 60 s; 0 until the first report.
     */
    long lastReceiveTime = 0;

    /**
     * Created during construction but run only after start(); settings, threadPriority and queue
     * are read when the thread runs, and by then they are assigned.
     */
    protected final Thread processor = new PacketProcessor(this);

    /**
     * Called on the processor thread with queueLock released. A nonzero encryption flag means the
     * payload is decrypted before anything else is done with it.
     */
    final void processCommand(Payload payload) {
        byte[] packetData = payload.getPayload();
        // decryption
        if (payload.getEncryptionFlag() != 0)
            packetData = connection.getEncryption().decrypt(packetData);

        // During negotiation a packet may carry the handshake followed by ordinary command data.
        // Example: a 20-byte packet yields a 12-byte handshake and 8 remaining bytes that are
        // decoded as commands, while a packet of 12 bytes or fewer is passed whole as the
        // handshake.
        if(connection.getState() == AuthStage.NEGOTIATE_PROTOCOL){
            //separate protocol negotiation packet
            byte[] handshake = null;
            byte[] remaining = null;
            if(packetData.length > 12) {
                handshake = new byte[12];
                remaining = new byte[packetData.length - 12];
                System.arraycopy(packetData, 0, handshake, 0, 12);
                System.arraycopy(packetData, 12, remaining, 0, packetData.length - 12 );
            } else {
                handshake = packetData;
            }

            if(connection.processProtocolNegotiation(handshake)) {
                // For incoming-session settings, a LoginHandler becomes the listener; otherwise
                // this side sends its version string.
                if(settings instanceof IncomingRemoteProperties ) {
                    LoginHandler loginHandler = new LoginHandler(connection);
                    connection.setSessionListener(loginHandler);
                } else {
                    sendVersionInfo();
                }
                // Trailing bytes are decoded only after the listener may have been replaced, so
                // they reach the new one.
                if(remaining != null) {
                    decodeCommand(remaining, payload.getEncoding());
                }
            } else {
                SessionManager.getInstance().handleConnectionState(connection.sessionId, ConnectionState.ERROR_NEGOTIATE_VERSION);
            }
        } else {
            decodeCommand(packetData, payload.getEncoding());
        }
    }

    /**
     * Keeps one CommandReader per encoding byte, so partial commands on different encodings are
     * reassembled separately. Bit 0x08 of the encoding marks zlib-compressed data.
     */
    private final void decodeCommand(byte[] packetData, byte enc) {
        // The byte key is autoboxed to Byte, matching the key put into the map below.
        CommandReader buffer = (CommandReader) commandBuffers.get(enc);
        if (buffer == null) {
            buffer = new CommandReader();
            commandBuffers.put(enc, buffer);
        }

        if ((enc & 8) != 0) { // compression
            inflater.setInput(packetData);
            try {
                // Inflates until the Inflater asks for more input, so all output from this packet
                // is added before commands are read.
                while (!inflater.needsInput()) {
                    int count = inflater.inflate(inflateBuffer);
                    if (count > 0) {
                        byte[] chunk = new byte[count];
                        System.arraycopy(inflateBuffer, 0, chunk, 0, count);
                        buffer.addData(ByteBuffer.wrap(chunk));
                    }
                }
            } catch (DataFormatException e) {
                Logging.logError("CmdHandlerData4", "cmdDataToBCommand(): " + e.getMessage());
                // An inflate format error interrupts the processor thread instead of skipping the
                // packet.
                stop();
                return;
            }
        } else
            buffer.addData(ByteBuffer.wrap(packetData));

        // Reads as many complete commands as are buffered. The listener is fetched again before
        // each one, so a listener installed while one command is handled receives the next. If
        // there is no listener, the bytes stay buffered.
        for (; ;) {
            SessionListener l = connection.getSessionListener();
            if (l == null)
                break;
            PacketEnvelope envelope = new PacketEnvelope();
            TVCommand command = (TVCommand) buffer.readCommand(envelope);
            if (command == null)
                break;

            l.onPacket(command);
        }
    }

    public void stop() {
        processor.interrupt();
    }

    /**
     * Serializes the command and, when the compressed flag is set, encrypts it; that flag is also
     * passed to the queue with each chunk.
     */
    public final void sendData(BinaryCommand command) {
        byte[] data = command.serialize();
        int total = data.length;

        // encrypt
        if (compressed)
            data = connection.getEncryption().encrypt(data);
            // Despite the indentation, only the encryption depends on the flag; the size check and
            // queuing always run. The split uses the length measured before encryption.
            if (total <= connection.getMaxPacketSize())
                queue.enqueue(data, compressed);
            else {
                // Chunks are at most getMaxPacketSize bytes. For example, 2500 bytes with a
                // maximum of 1000 are sent as 1000, 1000 and 500.
                for (int i = 0, chunkSize; i < total; i += chunkSize) {
                    // The maximum packet size is read again for every chunk.
                    chunkSize = connection.getMaxPacketSize();
                    if (i + chunkSize > total)
                        chunkSize = total - i;

                    byte[] chunk = new byte[chunkSize];
                    System.arraycopy(data, i, chunk, 0, chunkSize);
                    queue.enqueue(chunk, compressed);
                }
            }
    }

    /**
     * Called from other threads to hand a received packet to the queue under queueLock, then wakes
     * the processor. Any exception is logged and not rethrown.
     */
    protected final void queueData(Data4Packet packet) {
        try {
            queueLock.lock();
            queue.onPacketReceived(packet);
            queueCondition.signal();
        } catch (Exception e) {
            Logging.logError("CmdHandlerData4", "processData4 " + e.getMessage());
        } finally {
            queueLock.unlock();
        }
    }


    /**
     * Parses the received CCommand as a Data4Packet and queues it for the processor thread;
     * parsing errors are thrown to the caller.
     */
    public final void sendCommand(CCommand ccommand) throws ShortPacketException {
        Data4Packet packet = new Data4Packet(ccommand);
        queueData(packet);
    }


    public final void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * A Thread can be started only once, so any later call only logs. Being synchronized keeps two
     * concurrent callers from both seeing the NEW state.
     */
    public synchronized void start() {
        if(processor.getState() == Thread.State.NEW) {
            processor.start();
        } else {
            Logging.logError("CmdHandlerData4", "Abort attempt to start thread again");
        }
    }

    /**
     * Applies an acknowledgement to the queue while holding queueLock. A packet too short to parse
     * is logged and dropped.
     */
    public final void receiveAck(CCommand ccommand) {
        this.queueLock.lock();
        try {
            Data3AckPacket packet = new Data3AckPacket(ccommand);
            queue.handleAck(packet);
        } catch (ShortPacketException e) {
            Logging.logError("CmdHandlerData4", "received_AckPacket CCommandDataException " + e.getMessage());
            e.printStackTrace();
        }
        this.queueLock.unlock();
    }

    /**
     * Sends the version string as ASCII bytes, passing false for the compressed flag, so it goes
     * out without encryption.
     */
    public final void sendVersionInfo(){
        String str = connection.getVersionString();
        queue.enqueue(HelperFuncs.toAsciiBytes(str.toString()), false);
    }

    /**
     * Parses the CCommand as a resend request and asks the queue to resend that range. This method
     * does not take queueLock.
     */
    public final void sendDirectCommand(CCommand ccommand) throws ShortPacketException {
        Data3ResendPacket directPacket = new Data3ResendPacket(ccommand);
        queue.resendRange(directPacket);
    }
}
