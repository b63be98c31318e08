/*
 * Listens on the connection manager's links and handles the UDP carrier's control traffic, passing
 * every other command on to the manager's callback. Failure events from the active UDP link ask
 * for a switch to the router; other failures trigger a reconnect once a session id is pending, or
 * otherwise go to the callback. Carrier switches run as a handshake: a Request begins the switch,
 * performs it and answers Finished or Aborted, while a received Finished or Aborted resets the
 * switch state. A flush-send-buffer command replays the peer's buffered commands back through
 * onEvent, but only those newer than the local sequence state.
 */
package com.ixnevan.teamviewerlib.connection;

import android.os.SystemClock;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.AckPacket;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.SessionIdPacket;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.udp.command.CarrierSwitchCommand;
import com.ixnevan.teamviewerlib.udp.command.CarrierSwitchState;
import com.ixnevan.teamviewerlib.udp.command.CarrierType;
import com.ixnevan.teamviewerlib.udp.command.UdpFlushSendBufferCommand;
import com.ixnevan.teamviewerlib.udp.command.UdpPingCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandParser;
import com.ixnevan.teamviewerlib.ccommand.CCommandReader;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;
import com.ixnevan.teamviewerlib.connection.worker.UdpConnection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;

class UdpCommandHandler implements ConnectionListener
{
    final ConnectionManager manager;

    UdpCommandHandler(ConnectionManager con)
    {
        this.manager = con;
    }

    private void handleSendModeUdp(CCommand cmd) {
    }

    private void onHeartbeat() {
        // SystemClock.uptimeMillis is monotonic and does not jump when the wall clock changes.
        manager.udpSwitchStartTime = SystemClock.uptimeMillis();
    }

    private void processCarrierSwitchRequest(CarrierType hint)
    {
        Logging.logInfo("ConnectionManager", "UDP processCarrierSwitchRequest(" + hint + ")");
        // The switch is opened before any branch runs, and every branch except a UDP switch that
        // is still starting resets it again.
        this.manager.beginCarrierSwitch(hint);

        switch (hint)
        {
            case UDP:
                if (this.manager.getTransport() == TransportType.UDP) {
                    this.manager.sendCarrierSwitch(new CarrierSwitchCommand(hint, CarrierSwitchState.Finished));
                    this.manager.resetCarrierSwitch();
                }
                else
                {
                    // The switch stays open here with no Finished reply; it is reset later by a
                    // Finished or Aborted command, or by code outside this class.
                    this.manager.startUdp(ProtocolVersion.V2);
                }
                break;
            case Router:
                if (this.manager.getTransport() != TransportType.TCP) {
                    this.manager.switchToRouter();
                }
                // Finished is sent whether or not a switch happened, since a link already on TCP
                // is already on the router.
                this.manager.sendCarrierSwitch(new CarrierSwitchCommand(hint, CarrierSwitchState.Finished));
                this.manager.resetCarrierSwitch();
                break;
            default:
                Logging.logWarning("ConnectionManager", "processCarrierSwitchRequest(): unsupported carrier: " + hint);
                this.manager.sendCarrierSwitch(new CarrierSwitchCommand(hint, CarrierSwitchState.Aborted));
                this.manager.resetCarrierSwitch();
        }
    }

    private void handleFlushSendBuffer(CCommand cmd)
    {
        UdpConnection con = this.manager.udpConnection;
        if (con == null) {
            Logging.logError("ConnectionManager", "handleFlushSendBuffder(): udpConnection is null");
            return;
        }
        // Gets the last sequence state from the UDP send cache, falling back to the router's
        // status when the cache reports NULL.
        SequenceNumber seqn = con.getSendCacheState();
        if (seqn == SequenceNumber.NULL) {
            seqn = this.manager.routerStatus;
        }

        UdpFlushSendBufferCommand cmd2;
        try
        {
            cmd2 = new UdpFlushSendBufferCommand(cmd);
        } catch (ShortPacketException e) {
            Logging.logError("ConnectionManager", "UDP handleFlushSendBuffer(): " + e.getMessage());
            e.printStackTrace();
            return;
        }

        // sequence holds the count n of entries, and the payload must be longer than 4*n so that
        // command bytes follow the sequence table. The long cast keeps 4*n from overflowing; once
        // the check passes, 4*n is below payload.length, so the int products below are safe.
        // Example: n=3 needs more than 12 bytes, so a 12-byte payload is rejected.
        if (cmd2.sequence < 0 || cmd2.payload.length <= (long) cmd2.sequence * 4)
        {
            Logging.logError("ConnectionManager", "handleFlushSendBuffer(): cmd is invalid");
            return;
        }

        // payload: one 4-byte sequence number per command, followed by the commands
        ByteBuffer seq_b = ByteBuffer.wrap(cmd2.payload, 0, cmd2.sequence * 4);
        ByteBuffer ccmd_b = ByteBuffer.wrap(cmd2.payload, cmd2.sequence * 4, cmd2.payload.length - cmd2.sequence * 4);

        seq_b.order(ByteOrder.LITTLE_ENDIAN);
        ccmd_b.order(ByteOrder.LITTLE_ENDIAN);

        CCommandReader reader = new CCommandParser();
        reader.addData(ccmd_b);

        CCommand ccmd = cmd;

        // The i-th 4-byte sequence number pairs with the i-th command parsed from the rest of the
        // payload.
        for (int i = 0; i < cmd2.sequence; i++)
        {
            try
            {
                ccmd = reader.readCommand();
            }
            catch (InvalidParameterException e)
            {
                Logging.logError("ConnectionManager", "handleFlushSendBuffer(): parse error: " + e.getMessage());
                // Reads past this command's sequence number anyway, so later numbers stay matched
                // to later commands.
                reader.reset();
                seq_b.getInt();
                continue;
            }

            SequenceNumber seq = new SequenceNumber(seq_b.getInt());

            // The reader ran out of data before n commands were read, so the rest of the flush is
            // dropped.
            if (ccmd == null) {
                Logging.logError("ConnectionManager", "handleFlushSendBuffer(): ccmd is null. i=" + i + " n=" + cmd2.sequence);
                return;
            }

            // Only commands that compareSequence places after seqn are replayed, so ones already
            // seen are skipped. Example: with seqn 10 and entries 9, 10, 11, only 11 is
            // dispatched. Replay uses a null connection, so conn checks in onEvent, such as the
            // router test for CMD_DISCONNECT, do not match.
            if (seq.compareSequence(seqn) > 0) {
                onEvent(ConnectionStatus.Ok, ccmd, null);
            }
        }
    }

    private void processCarrierSwitchFinished(CarrierType hint)
    {
        Logging.logInfo("ConnectionManager", "UDP processCarrierSwitchFinished(" + hint + ")");

        // Resets the switch first. Only UDP and Router lead to a local switch; any other carrier
        // just ends the switch.
        this.manager.resetCarrierSwitch();

        switch (hint)
        {
            case UDP:
                if (this.manager.getTransport() != TransportType.UDP) {
                    this.manager.switchToUdp();
                }
                break;
            case Router:
                if (this.manager.getTransport() != TransportType.TCP)
                    this.manager.switchToRouter();
                break;
        }
    }

    private void handleCarrierSwitch(CCommand cmd)
    {
        try
        {
            CarrierSwitchCommand switchCmd = new CarrierSwitchCommand(cmd);
            switch (switchCmd.switchState)
            {
                case Request:
                    processCarrierSwitchRequest(switchCmd.carrierType);
                    break;
                case Finished:
                    processCarrierSwitchFinished(switchCmd.carrierType);
                    break;
                case Aborted:
                    // Aborted only clears the switch state and leaves the current transport as it
                    // is.
                    processCarrierSwitchAborted(switchCmd.carrierType);
                    break;
                default:
                    Logging.logInfo("ConnectionManager", "UDP invalid state '" + switchCmd.switchState + "' in CMD_CARRIER_SWITCH");
                    break;
            }

        }
        catch (ShortPacketException e)
        {
            Logging.logError("ConnectionManager", "UDP cannot parse CMD_CARRIER_SWITCH command");
        }
    }

    private void processCarrierSwitchAborted(CarrierType hint)
    {
        Logging.logWarning("ConnectionManager", "UDP processCarrierSwitchAborted(" + hint + ")");
        this.manager.resetCarrierSwitch();
    }

    private void handleUdpPing(CCommand cmd)
            throws ShortPacketException
    {
        Logging.logInfo("ConnectionManager", "UDP handleUDPPing()");

        // Returns before the timer is cancelled, so while UDP is not allowed the manager's pings
        // keep running.
        if (!this.manager.udpAllowed) {
            Logging.logInfo("ConnectionManager", "UDP handleUDPPing(): UDP is not allowed");
            return;
        }

        this.manager.pingTimer.cancel();
        UdpPingCommand pingCmd = new UdpPingCommand(cmd);
        this.manager.receivedUdpPing(pingCmd);
    }

    public final void onEvent(ConnectionStatus status, CCommand cmd, Connection conn)
    {
        // The callback is read once, so both paths below forward to the same listener even if the
        // field changes meanwhile.
        ConnectionListener cmdcon = this.manager.callback;
        if (status != ConnectionStatus.Ok)
        {
            // A failing active UDP link that still counts as connected falls back to the router. A
            // failing non-UDP active link, or any inactive link, reconnects when a session id is
            // pending. All other failures go to the callback.
            if (conn == this.manager.getActiveConnection())
            {
                if (this.manager.getTransport() == TransportType.UDP)
                {
                    if (this.manager.isConnected())
                    {
                        this.manager.requestCarrierSwitch(CarrierType.Router);
                        return;
                    }
                }
                else if (this.manager.pendingMessage != null)
                {
                    this.manager.reconnect();
                    return;
                }
            }
            else
            {
                Logging.logInfo("ConnectionManager", "got status code " + status + " from inactive connection");
                if (this.manager.pendingMessage != null)
                {
                    this.manager.reconnect();
                    return;
                }
            }

            if (cmdcon != null) {
                cmdcon.onEvent(status, cmd, conn);
            }

            return;
        }

        // Set from the wall clock for every Ok command, before the type is even checked.
        this.manager.lastAttemptTime = System.currentTimeMillis();
        CommandType cmdtype = cmd.getType();

        try
        {
            switch (cmdtype)
            {
                case CMD_SENDMODE_UDP:
                    handleSendModeUdp(cmd);
                    break;
                case CMD_UDPPING:
                    handleUdpPing(cmd);
                    break;
                case CMD_UDPFLOWCONTROL:
                    this.manager.processFlowControl(cmd);
                    break;
                case CMD_UDP_HEARTBEAT:
                    onHeartbeat();
                    break;
                case CMD_CARRIER_SWITCH:
                    handleCarrierSwitch(cmd);
                    break;
                case CMD_UDP_FLUSH_SENDBUFFER:
                    handleFlushSendBuffer(cmd);
                    break;
                case CMD_KEEPALIVEBEEP:
                    Logging.logInfo("ConnectionManager", "received CMD_KEEPALIVEBEEP ");
                    break;
                case CMD_DISCONNECT_SWITCHEDTOUDP:
                    this.manager.handleDisconnectSwitchToUdp(cmd);
                    // Only the read side of the router connection is closed, after the manager has
                    // handled the switch to UDP.
                    this.manager.routerConnection.close(CloseMode.ReadOnly);
                    break;
                case CMD_UDP_ACKPACKETS:
                case CMD_UDP_RESENDPACKETS:
                    UdpConnection con = this.manager.udpConnection;
                    if (con != null) {
                        con.dispatchCommand(cmd);
                    }
                    break;
                case CMD_SESSIONID:
                    // Storing the session id also makes later connection failures reconnect
                    // instead of being forwarded.
                    this.manager.pendingMessage = new SessionIdPacket(cmd);
                    break;
                case CMD_DISCONNECT:
                    // While the session is ending, a disconnect is accepted only from the router
                    // connection, which gets an ack before the manager closes; outside that state
                    // it is forwarded.
                    if (this.manager.sessionEnding)
                    {
                        if (conn == this.manager.routerConnection) {
                            this.manager.sendToRouter(new AckPacket());
                            this.manager.close();
                        }
                        else
                        {
                            Logging.logError("ConnectionManager", "received CMD_DISCONNECT not on router connection!");
                        }
                    }
                    else if (cmdcon != null) {
                        cmdcon.onEvent(status, cmd, conn);
                    }
                    break;
                default:
                    if (cmdcon != null)
                        cmdcon.onEvent(status, cmd, conn);
                    return;
            }
        }
        catch (ShortPacketException e)
        {
            // Commands too short to parse are logged and dropped without being forwarded.
            Logging.logError("ConnectionManager", "UDP processCCommand " + cmdtype + " " + e.getMessage());
        }
    }
}
