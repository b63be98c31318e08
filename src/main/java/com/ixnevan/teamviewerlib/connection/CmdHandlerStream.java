/*
 * Carries commands over numbered meeting streams in both directions. Outgoing BinaryCommands are
 * matched by stream kind to a StreamInfo from the StreamManager, then to a registered
 * OutboundStream that splits them into packets, which are ciphered and passed to the
 * SessionCommandHandler. Incoming stream commands are parsed into StreamPackets and run through
 * the same AES-OFB cipher. Each packet is then either handed to a subscribed InboundStream or held
 * in a pending queue until setStreamSubscribed flushes or discards it. Inbound and outbound
 * streams sit in two maps keyed by stream id, each guarded by its own monitor, with a per-stream
 * lock taken inside. encryptPacket uses the cipher field without a null check, so setEncryption
 * has to run before the first packet moves.
 */
package com.ixnevan.teamviewerlib.connection;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandParameter;
import com.ixnevan.teamviewerlib.SessionListener;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.LongResult;
import com.ixnevan.teamviewerlib.PacketHandler;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.command.StreamPacket;
import com.ixnevan.teamviewerlib.encryption.AesOfbCipher;
import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.InboundStream;
import com.ixnevan.teamviewerlib.meeting.MeetingCallback;
import com.ixnevan.teamviewerlib.meeting.MeetingCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingCommandType;
import com.ixnevan.teamviewerlib.meeting.MeetingError;
import com.ixnevan.teamviewerlib.meeting.MeetingStreamSubscribeFlag;
import com.ixnevan.teamviewerlib.meeting.OutboundStream;
import com.ixnevan.teamviewerlib.meeting.PacketHeaderField;
import com.ixnevan.teamviewerlib.meeting.StreamInfo;
import com.ixnevan.teamviewerlib.meeting.StreamKind;
import com.ixnevan.teamviewerlib.meeting.StreamManager;
import com.ixnevan.teamviewerlib.meeting.StreamType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Passed as the callback to the StreamManager it creates, so whole commands come back to this
 * object through handle.
 */
public class CmdHandlerStream implements MeetingCallback {
    private SessionCommandHandler commandHandler;

    private StreamManager streamManager;

    private AesOfbCipher cipher;

    /**
     * Inbound streams keyed by boxed stream id; every access holds this map's monitor.
     */
    private final Map streams = new HashMap();
    /**
     * Outbound streams keyed by boxed stream id, guarded by their own monitor and never locked
     * together with the inbound map.
     */
    private final Map commandStreams = new HashMap();

    /**
     * Received packets whose stream is not registered yet, or is registered but not yet
     * subscribed; setStreamSubscribed replays or drops them by stream id.
     */
    private final ConcurrentLinkedQueue pendingCommands = new ConcurrentLinkedQueue();

    /**
     * Stays null when the Wi-Fi service is unavailable; close sets it back to null after releasing
     * it.
     */
    private WifiManager.WifiLock wifiLock = null;

    /**
     * Registers a stream manager with the command handler and holds a high-performance Wi-Fi lock
     * until {@link #close()}.
     */
    public CmdHandlerStream(SessionCommandHandler commandHandle) {
        commandHandler = commandHandle;
        streamManager = new StreamManager(this);
        commandHandler.setConnectionListener(streamManager);

        WifiManager wifi = (WifiManager) TVApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "TeamViewer_WifiLock");
            wifiLock.acquire();
        }
    }

    /**
     * Synchronized on this because setNonce and process share the cipher's state, and interleaved
     * calls from the send and receive threads would pair one packet's nonce with another packet's
     * payload. For example, stream 3 and packet 7 give the counter 0x0000000300000007. The payload
     * array is replaced by the processed output.
     */
    private final synchronized void encryptPacket(StreamPacket packet) {
        // cipher counter: stream id in the high 32 bits, packet id in the low bits
        final long keyPart = (long) packet.streamId << 32 | packet.packetId;
        cipher.setNonce(keyPart, packet.payload.length);
        packet.payload = cipher.process(packet.payload);
    }

    /**
     * Locks the map and then the stream, the same order setStreamSubscribed uses. A known but
     * unsubscribed stream keeps a packet only while its lastPacketId is still 0, and drops it
     * silently otherwise. An unknown stream id always queues the packet.
     */
    private final void routeDirectedCommand(StreamPacket packet) {
        synchronized (streams) {
            InboundStream stream = (InboundStream) streams.get(packet.streamId);
            if (stream != null) {
                synchronized (stream) {
                    if (stream.subscribed) {
                        stream.handlePacket(packet);
                    } else if (stream.lastPacketId == 0) {
                        pendingCommands.add(packet);
                    }
                }
            } else {
                pendingCommands.add(packet);
            }
        }
    }

    /**
     * Releases the Wi-Fi lock only if it is still held, and detaches the listener before clearing
     * the maps so no new packet reaches the StreamManager. After the handler and manager are set
     * to null, sendBCommand returns at its null check instead of sending.
     */
    public void close() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }

        if (commandHandler != null) {
            commandHandler.setConnectionListener((PacketHandler) null);
            commandHandler = null;
        }

        synchronized (streams) {
            streams.clear();
        }

        synchronized (commandStreams) {
            commandStreams.clear();
        }

        if (pendingCommands.size() > 0) {
            Logging.logError("CmdHandlerStream", "close: pending commands left");
            pendingCommands.clear();
        }

        if (streamManager != null) {
            streamManager.reset();
            streamManager = null;
        }

        cipher = null;
    }

    /**
     * A null cipher is rejected with a log entry and the previous cipher stays in place.
     */
    public void setEncryption(AesOfbCipher enc) {
        if (enc == null) {
            Logging.logError("CmdHandlerStream", "setEncryption(): enc==null");
        } else {
            cipher = enc;
        }
    }

    /**
     * Only TVCommand instances reach the session listener. Any other command type, and any command
     * arriving after close has cleared commandHandler, is only logged.
     */
    @Override
    public final void handle(BinaryCommand cmd) {
        if (cmd instanceof TVCommand && commandHandler != null) {
            SessionListener consumer = commandHandler.getSessionListener();
            if (consumer != null) {
                consumer.onPacket((TVCommand) cmd);
            } else {
                Logging.logError("CmdHandlerStream", "handleReceivedBCommand - no tvcmdConsumer");
            }
        } else if (commandHandler == null) {
            Logging.logError("CmdHandlerStream", "handleReceivedBCommand - CCommandHandler is null");
        } else {
            Logging.logError("CmdHandlerStream", "handleReceivedBCommand - not a BCommand: " + cmd);
        }
    }

    /**
     * Builds a MeetingSubscribeStream request carrying the stream id, the enable flag and a
     * no-error code. After close, the request is logged and not sent.
     */
    public final void sendSubscribeStream(DyngateSessionId sid, int streamId, boolean subscribe) {
        MeetingCommand cmd = new MeetingCommand(MeetingCommandType.MeetingSubscribeStream);
        cmd.setInt(PacketHeaderField.StreamIdentifier, streamId);
        cmd.setBoolean(MeetingStreamSubscribeFlag.MeetingStreamSubscribe_Enable, subscribe);
        cmd.setInt(PacketHeaderField.Error, MeetingError.MeetingError_None.getCode());
        if (commandHandler != null) {
            commandHandler.sendCommand(cmd);
        } else {
            Logging.logError("CmdHandlerStream", "!!! sendSubscribeStream - CommandHandler is null");
        }
    }

    /**
     * Called from the receive loop for CMD_DATA_STREAM commands. If the command is too short, the
     * StreamPacket constructor throws ShortPacketException and the packet is logged and dropped
     * before the cipher runs.
     */
    public final void handleDirectedCommand(CCommand cCommand) {
        try {
            StreamPacket spacket = new StreamPacket(cCommand);
            // the same cipher call decrypts incoming packets
            encryptPacket(spacket);
            routeDirectedCommand(spacket);
        } catch (ShortPacketException ex) {
            Logging.logError("CmdHandlerStream", "!!! error parsing directed command:" + ex.getMessage());
        }
    }

    /**
     * Checks inbound streams first and outbound only on a miss, so one id found in either map
     * returns true. The two monitors are taken one after the other, never nested.
     */
    public final boolean hasStream(int streamId) {
        boolean found = false;
        synchronized (streams) {
            if ((InboundStream) streams.get(streamId) != null) {
                found = true;
            }
        }
        if (!found) {
            synchronized (commandStreams) {
                if ((OutboundStream) commandStreams.get(streamId) != null) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Sets the flag and resets the stream's inbound buffer under the stream lock. On subscribe,
     * queued packets for this id are replayed in queue order and removed, so packets 1 and 2
     * cached for stream 5 reach handlePacket as 1 then 2. On unsubscribe they are discarded.
     * Returns false only for an unknown id.
     */
    public final boolean setStreamSubscribed(int streamId, boolean subscribe) {
        synchronized (streams) {
            InboundStream stream = (InboundStream) streams.get(streamId);
            if (stream != null) {
                synchronized (stream) {
                    stream.subscribed = subscribe;
                    stream.inbound.reset();
                    Logging.logInfo("CmdHandlerStream", "subscribeStream: " + stream.streamId + " " + subscribe + " type: " +
                            stream.streamType);
                }
                if (subscribe) {
                    Iterator iterator = pendingCommands.iterator();
                    while (iterator.hasNext()) {
                        StreamPacket spacket = (StreamPacket) iterator.next();
                        if (spacket.streamId == streamId) {
                            Logging.logInfo("CmdHandlerStream", "subscribeIncomingStream: stream cached:" + stream.lastPacketId +
                                    " stream id: " + stream.streamId);
                            stream.handlePacket(spacket);
                            iterator.remove();
                        }
                    }
                } else {
                    streams.remove(stream);
                    Iterator iterator = pendingCommands.iterator();
                    while (iterator.hasNext()) {
                        StreamPacket spacket = (StreamPacket) iterator.next();
                        if (spacket.streamId == streamId) {
                            Logging.logWarning("CmdHandlerStream", "subscribeIncomingStream: clear unsubscribed stream packet:" +
                                    stream.lastPacketId + " stream id: " + stream.streamId);
                            iterator.remove();
                        }
                    }
                }

                return true;
            } else {
                Logging.logError("CmdHandlerStream", "subscribeIncomingStream: stream in known streams not found: " + streamId);
            }

            return false;
        }
    }

    /**
     * The first registration for an id wins; a duplicate returns false and leaves the existing
     * stream in place.
     */
    public final boolean registerStream(InboundStream stream) {
        synchronized (streams) {
            InboundStream registered = (InboundStream) streams.get(stream.streamId);
            if (registered == null) {
                streams.put(stream.streamId, stream);
                return true;
            }

            return false;
        }
    }

    /**
     * The first registration for an id wins; a duplicate returns false and leaves the existing
     * stream in place.
     */
    public final boolean registerCommandStream(OutboundStream stream) {
        synchronized (commandStreams) {
            OutboundStream registered = (OutboundStream) commandStreams.get(stream.streamId);
            if (registered == null) {
                commandStreams.put(stream.streamId, stream);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The command must carry a KnownStream parameter; without one the method returns with nothing
     * sent and nothing logged. Both fields are copied to locals so a concurrent close cannot null
     * them between the check and their use.
     */
    public final void sendBCommand(BinaryCommand cmd) {
        IntResult intResult = cmd.getIntParam(CommandParameter.KnownStream);
        StreamInfo info = null;
        StreamManager strs = streamManager;
        SessionCommandHandler ch = commandHandler;
        if (strs == null || ch == null) {
            Logging.logWarning("CmdHandlerStream", "sendBCommand(): StreamManager or CCommandHandler is null");
            return;
        }

        if (intResult.length > 0) {
            final StreamKind streamKind = StreamKind.fromValue(intResult.value);

            // A private stream is looked up by target participant. When none exists, a
            // registration command addressed to that participant is sent and the lookup is
            // repeated to get the new StreamInfo.
            if (streamKind == StreamKind.PrivateStream) {
                LongResult leftResult = cmd.getLongParam(CommandParameter.TargetParticipantID);
                if (leftResult.length > 0) {
                    DyngateSessionId id = new DyngateSessionId(leftResult.value);
                    info = strs.getStreamByParticipant(id);
                    if (info == null) {
                        MeetingCommand cm = strs.registerPrivateStream(id);
                        if (cm != null) {
                            long d = 0;
                            LongResult resultLong = cmd.getLongParam(CommandParameter.TargetParticipantID);
                            if (resultLong.length > 0) {
                                d = resultLong.value;
                            } else {
                                Logging.logError("CmdHandlerStream", "register private stream: target undefined");
                            }
                            cm.setLong(PacketHeaderField.Destination, d);
                            ch.sendCommand(cm);
                            info = strs.getStreamByParticipant(id);
                        } else {
                            Logging.logError("CmdHandlerStream", "creating register stream command failed");
                        }
                    }
                }
            } else {
                info = strs.getStreamByType(streamKind);
            }

            if (info != null) {
                // A streamId of 0 means no id has been assigned yet. Only non-private kinds send a
                // registration here, and only while commandNumber is 0; private streams sent
                // theirs above.
                if (info.streamId == 0) {
                    // stream not registered yet: request it and keep the command until then
                    if (info.commandNumber == 0 && streamKind != StreamKind.PrivateStream) {
                        BinaryCommand regcmd;
                        regcmd = strs.registerOutgoingStream(streamKind);
                        if (regcmd != null) {
                            ch.sendCommand(regcmd);
                        }
                    }

                    synchronized (info.pendingItems) {
                        info.pendingItems.add(cmd);
                    }
                    return;
                }

                OutboundStream stream;
                synchronized (commandStreams) {
                    stream = (OutboundStream) commandStreams.get(info.streamId);
                }

                // enqueue, packetize, cipher and send all run under the stream lock, so packets
                // from one command reach the wire in packetize order without interleaving with
                // another sender. The lock is stream first and then this, inside encryptPacket.
                if (stream != null) {
                    synchronized (stream) {
                        stream.enqueue(cmd);
                        List packets = stream.packetize(ch.getMaxPacketSize());
                        int i;
                        for (i = 0; i < packets.size(); ++i) {
                            StreamPacket packet = (StreamPacket) packets.get(i);
                            encryptPacket(packet);
                            ch.sendPacket(packet);
                        }
                    }
                } else {
                    Logging.logError("CmdHandlerStream", "sendBCommand: stream not found:" + info.streamId);
                }
            } else {
                Logging.logError("CmdHandlerStream", "sendBCommand: stream not found: " + streamKind);
            }
        }
    }

    /**
     * Returns whether an entry for the id existed before removal.
     */
    public final boolean removeCommandStream(int streamId) {
        synchronized (commandStreams) {
            OutboundStream stream = (OutboundStream) commandStreams.get(streamId);
            if (stream != null) {
                commandStreams.remove(streamId);
                return true;
            }

            return false;
        }
    }

    /**
     * Returns null for an unknown outbound id.
     */
    public final StreamType getCommandStreamType(int streamId) {
        synchronized (commandStreams) {
            OutboundStream stream = (OutboundStream) commandStreams.get(streamId);
            return stream != null ? stream.streamType : null;
        }
    }

    /**
     * Returns null for an unknown inbound id.
     */
    public final StreamType getStreamType(int streamId) {
        synchronized (streams) {
            InboundStream stream = (InboundStream) streams.get(streamId);
            return stream != null ? stream.streamType : null;
        }
    }
}
