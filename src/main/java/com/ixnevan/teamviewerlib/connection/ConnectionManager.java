/*
 * Manages one session's link to its partner: a TCP router connection that is always opened first,
 * and an optional UDP path negotiated over that router. Negotiation runs as a chain of
 * flow-control messages (version handshake, pings to two ping servers, hole-punch requests and
 * punch pings, MTU tests), each step advancing udpState until switchToUdp makes UDP the carrier
 * that sendPacket and getState use. The carrier, udpState, both connection fields and eight
 * TaskTimers are shared between the message handlers, the timer tasks and the public
 * RemoteConnection methods. switchToRouter, disconnect and the heartbeat timeout lead back to TCP,
 * and a failed router link is retried with growing delays until reconnect gives up.
 */
package com.ixnevan.teamviewerlib.connection;

import android.os.SystemClock;

import com.ixnevan.teamviewerlib.BitFlags;
import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StatisticField;
import com.ixnevan.teamviewerlib.StatisticManager;
import com.ixnevan.teamviewerlib.command.CmdDisconnect;
import com.ixnevan.teamviewerlib.command.CmdEndSession;
import com.ixnevan.teamviewerlib.command.CmdKeepAliveBeep;
import com.ixnevan.teamviewerlib.command.DisconnectReason;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.SessionIdPacket;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.udp.command.CarrierSwitchCommand;
import com.ixnevan.teamviewerlib.udp.command.CarrierSwitchState;
import com.ixnevan.teamviewerlib.udp.command.CarrierType;
import com.ixnevan.teamviewerlib.udp.command.PingType;
import com.ixnevan.teamviewerlib.udp.command.UdpFlowControlCommand;
import com.ixnevan.teamviewerlib.udp.command.UdpFlowControlDetails;
import com.ixnevan.teamviewerlib.udp.command.UdpHeartbeatCommand;
import com.ixnevan.teamviewerlib.udp.command.UdpPingCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;
import com.ixnevan.teamviewerlib.connection.worker.PlainCommandPacket;
import com.ixnevan.teamviewerlib.connection.worker.UdpConnection;
import com.ixnevan.teamviewerlib.connection.worker.UdpFlowType;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.support.TaskTimer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import java.net.Inet4Address;

/**
 * Implements RemoteConnection by handing each packet to udpConnection or routerConnection
 * according to carrier; every timer task and both listeners are built with this instance.
 */
public class ConnectionManager implements RemoteConnection {

	/**
	 * Sent as the version in both handshake messages; a partner announcing a higher value only
	 * triggers a warning in applyHandshakeParams.
	 */
	private static final ProtocolVersion protocolVersion = ProtocolVersion.V2;
	/**
	 * Set by setListener and cleared to null by close().
	 */
	ConnectionListener callback;
	private final ConnectResult settings;
	private final StatisticManager statistics;

	/**
	 * External address and ports learned from a UDPPING_PING_OK reply or from initUdpPorts; both
	 * are put into outgoing punch requests.
	 */
	private String localIp;
	private ArrayList<Short> externalPorts;
	/**
	 * Partner's sequence value from PUNCHINIT or PUNCHREQUEST; switchToUdp combines it with
	 * settings.routeNumber into the UDP source verifier.
	 */
	private int punchFlags;

	/**
	 * Keeps a second reconnect() from starting while one is running; reconnectAttempts counts
	 * failed pending connections and chooses the retry delay.
	 */
	private boolean reconnecting = false;
	private int reconnectAttempts = 0;

	/**
	 * Guards pendingRouterConnection and the reconnecting check in reconnect(); routerConnection
	 * itself is also read outside this lock.
	 */
	Object routerLock = new Object();
	String routerAddress = null;
	TcpConnection routerConnection = null;
	/**
	 * Candidate router connection during a reconnect; reconnectSucceeded promotes it to
	 * routerConnection, a failure closes and drops it.
	 */
	TcpConnection pendingRouterConnection = null;

	UdpConnection udpConnection = null;
	/**
	 * When false, processFlowControl drops every flow-control message and initUdpPorts stops
	 * before starting any punching.
	 */
	boolean udpAllowed = true;
	final CommandWindow routerListener = new CommandWindow();

	/**
	 * Chooses the connection getActiveConnection returns; udpState tracks how far UDP negotiation
	 * has progressed.
	 */
	private TransportType carrier = TransportType.TCP;
	private UdpState udpState = UdpState.UDP_none;
	/**
	 * Cleared when the partner sends UDPFLOW_REQUESTUDP; handleMtuTestReceived and
	 * handleUdpSendPossible branch on it.
	 */
	boolean mtuTestReceived = false;

	/**
	 * Partner flags from the last version handshake, reset to 0 in initUdpConnection; isConnected
	 * tests bit 512 of it.
	 */
	private int partnerFlags = 0;
	private int maxPacketSize = 0;

	/**
	 * Only replaced by flags carrying the 0x8000 marker, see updateRemotePacketFlags.
	 */
	private int localPacketFlags = 0;

	/**
	 * sessionEnding is set once CMD_ENDSESSION has been sent; closing is never reset in this
	 * class, and it is read and written only under closeLock.
	 */
	boolean sessionEnding = false;
	private boolean closing = false;
	private Object closeLock = new Object();

	/**
	 * Hosts for the two initial UDP pings; startPings does nothing while either is null or empty.
	 */
	public static String pingAddress;
	public static String secondPingAddress;

	/*
	 * Timers
	 */
	long lastAttemptTime = 0;
	/**
	 * Records the UDP send-cache state captured in switchToRouter just before cached commands are
	 * moved to the router.
	 */
	SequenceNumber routerStatus = SequenceNumber.NULL;


	/**
	 * Invalid means no carrier switch is in progress; requestCarrierSwitch ignores new requests
	 * until resetCarrierSwitch or the switch timeout clears it.
	 */
	CarrierType pendingCarrierSwitch = CarrierType.Invalid;
	/**
	 * Each TaskTimer runs its task for this manager; close() cancels all eight.
	 */
	private TaskTimer punchTimer = new TaskTimer(new DisconnectTimeoutTask(this));
	/**
	 * Armed as a repeating 55 s timer in connect() and cancelled when switchToUdp closes the
	 * router for reading.
	 */
	private TaskTimer routerTimeoutTimer = new TaskTimer(new SessionTask(this));
	/**
	 * heartbeatTimer repeats every 4 s while UDP runs beside an open router; udpSwitchTimer
	 * repeats every 10 s when the router was closed for UDP.
	 */
	private TaskTimer heartbeatTimer = new TaskTimer(new KeepAliveTask(this));
	private TaskTimer udpSwitchTimer = new TaskTimer(new UdpReceiveTimeoutTask(this));
	/**
	 * Armed for 10 s by beginCarrierSwitch and cancelled by resetCarrierSwitch.
	 */
	private TaskTimer carrierSwitchTimer = new TaskTimer(new CarrierSwitchTimeoutTask(this));
	TaskTimer reconnectStopTimer = new TaskTimer(new ReconnectTimeoutTask(this));
	/**
	 * Runs the next reconnect attempt; reconnect() and handleReconnectResult schedule it only
	 * while closing is false.
	 */
	private TaskTimer reconnectTimer = new TaskTimer(new ReconnectTask(this));
	/**
	 * One-shot 2 s timer started after the two initial pings.
	 */
	TaskTimer pingTimer = new TaskTimer(new UdpInitTimeoutTask(this));
	/**
	 * Uptime in milliseconds when UDP started alongside an open router.
	 */
	long udpSwitchStartTime = 0;


	SessionIdPacket pendingMessage = null;

	final ConnectionListener tcpListener = new ReconnectCallback(this);

	/**
	 * Installed on the router connection in connect() and reconnectSucceeded and on the UDP
	 * connection in startPings, so messages from both carriers reach the same handler.
	 */
	private final ConnectionListener udpListener = new UdpCommandHandler(this);


	/**
	 * Starts on TCP with no UDP negotiation and a packet limit of 32744 - 12 = 32732, and opens
	 * the UDP socket at once.
	 */
	public ConnectionManager(ConnectResult settings, StatisticManager statistics) {
		this.settings = settings;
		this.statistics = statistics;

		setUdpState(UdpState.UDP_none);
		setMaxPacketSize(32744);

		// Must run after settings is assigned, because the UDP source value is derived from
		// settings.sessionId.
		initUdpConnection();
	}


	/**
	 * Cancels the repeating heartbeat first so it cannot fire again, then asks the partner to move
	 * back to the router; the request is ignored if another carrier switch is already pending.
	 */
	final void onUdpHeartbeatTimeout() {
		Logging.logError("ConnectionManager", "UDP onHeartbeatTimeout()");
		heartbeatTimer.cancel();
		
		TransportType t = getTransport();
		if (t == TransportType.UDP) {
			// No heartbeat in time - fall back to the router
			requestCarrierSwitch(CarrierType.Router);
		} else {
			Logging.logError("ConnectionManager", "UDP onHeartbeatTimeout(): invalid carrier " + t);
		}
	}

	/**
	 * Taken under closeLock so reconnect() and handleReconnectResult, which check closing under
	 * the same lock, cannot schedule a retry after close has begun.
	 */
	private void markClosing() {
		synchronized (closeLock) {
			closing = true;
		}
	}

	/**
	 * Prints each Short as unsigned, so (short) -1 appears as 65535; an empty list gives "" and
	 * the list must not be null.
	 */
	private String formatPorts(ArrayList list) {
		StringBuilder sb = new StringBuilder();
		for (Object sh : list) {
			if (sb.length() > 0) sb.append(",");
			sb.append(((Short)sh) & 0xffff);
		}
		return sb.toString();
	}

	/**
	* Sets the maximum packet size used when sending data over the connection.
	* @param mtu Maximum transfer unit size in byte
	*/
	private void setMaxPacketSize(int mtu) {
		// The stored limit is 12 below the given size, e.g. 1250 gives 1238 and 32744 gives 32732.
		maxPacketSize = mtu - 12;
		Logging.logInfo("ConnectionManager", "UDP set max packet size: " + maxPacketSize);
	}

	/**
	 * Carrier-switch messages travel only over the router and only when it reports Ok; otherwise
	 * the message is logged and dropped, not queued.
	 */
	void sendCarrierSwitch(CarrierSwitchCommand command) {
		Logging.logInfo("ConnectionManager", "UDP sending CMD_CARRIER_SWITCH carrier=" + command.carrierType + " state=" + command.switchState);
		Connection con = routerConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.send(command);
		} else {
			Logging.logError("ConnectionManager", "UDP sendCarrierSwitch(): con invalid");
		}
	}

	/**
	 * Marks the switch as pending and gives it 10 s before the timeout task runs.
	 */
	void beginCarrierSwitch(CarrierType carrierType) {
		pendingCarrierSwitch = carrierType;
		carrierSwitchTimer.scheduleAfter(10000L);
	}


	/**
	 * Handshakes, like all flow-control messages, go over the router, since UDP is not usable yet.
	 */
	private void sendHandshake(UdpFlowControlCommand handshake) {
		Logging.logInfo("ConnectionManager", "UDP sending CMD_UDPFLOWCONTROL handshake type=" + handshake.flowType +
				" version=" + (int) handshake.flag + " sv=" + (int) handshake.window + " sf=" + Integer.toHexString(handshake.sequence));
		Connection con = routerConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.send(handshake);
		} else {
			Logging.logError("ConnectionManager", "UDP sendHandshake(): con is invalid");
		}
	}

	private void sendFlowControl(UdpFlowControlDetails details) {
		Logging.logInfo("ConnectionManager", "UDP sending CMD_UDPFLOWCONTROL" +
				" type=" + details.flowType +
				" externalIP=" + details.name +
				" externalPorts=" + formatPorts(details.ports) +
				" internalIPs=" + details.description +
				" internalPort=" + (details.window & 0xffff));
		
		Connection con = routerConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.send(details);
		} else {
			Logging.logError("ConnectionManager", "UDP sendFlowcontrol(): con is invalid");
		}
	}

    /*
     * Sends a ping over the UDP connection to the given address
     */
	private void sendPing(UdpPingCommand ping, InetSocketAddress dest) {
		Logging.logInfo("ConnectionManager", "UDP sending CMD_UDPPING to "
				+ dest.getHostName() + ":" + dest.getPort() +
				" type=" + ping.type +
				" clientIP=" + ping.pingText +
				" ports=" + formatPorts(ping.ports) +
				" size=" + (int) ping.checksum);
		
		// Sends to the explicit destination via sendTo, unlike sendPingCommand, which uses the
		// connection's current send address.
		UdpConnection con = udpConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.sendTo(ping, dest);
		} else {
			Logging.logError("ConnectionManager", "UDP sendPing(): con is invalid");
		}
	}

	void handleDisconnectSwitchToUdp(CCommand command) {
		Logging.logInfo("ConnectionManager", "UDP handleDisconnectSwitchToUDP()");
		// The command's contents are not used; receiving it is enough to switch.
		switchToUdp();
	}

	void setUdpState(UdpState state) {
		Logging.logInfo("ConnectionManager", "UDP state changed from " + udpState + " to " + state);
		udpState = state;
	}

	private void setCarrier(TransportType newCarrier) {
		carrier = newCarrier;
	}


	/**
	 * Tells the partner every address it can use to reach this side: external IP and ports, local
	 * IPv4 addresses and the local UDP port.
	 */
	private void sendUdpPunchRequest(UdpFlowType type) {
		UdpConnection con = udpConnection;
		if (con == null) {
			Logging.logError("ConnectionManager", "sendUdpPunchRequest(): udpConnection is null");
		} else {
			UdpFlowControlDetails details = new UdpFlowControlDetails(type);
			details.name = localIp;
			details.ports = externalPorts;
			details.description = getLocalIps();
			// window carries the value returned by getLocalPort, which is logged as
			// internalPort. sequence carries the session id.
			details.window  = (short)con.getLocalPort();

			details.sequence = settings.sessionId;

			sendFlowControl(details);
		}
	}

	// Only flags carrying the 0x8000 marker bit are taken over
	private void updateRemotePacketFlags(int flags) {
		// For example 0x8001 is taken over, while 0x0001 is ignored and the previous value stays.
		if ((flags & 0x8000) == 32768) {
			localPacketFlags = flags;
		}
	}


	/**
	 * The pending state and its 10 s timer are set before sending, so they stay set even when the
	 * router is not Ok and the message is dropped.
	 */
	void requestCarrierSwitch(CarrierType carrierType) {
		Logging.logInfo("ConnectionManager", "UDP Requesting carrier switch to " + carrierType);
		if (pendingCarrierSwitch != CarrierType.Invalid) {
			Logging.logInfo("ConnectionManager", "Skipping carrier switch request to " + carrierType + ". Ongoing carrier switch to " + pendingCarrierSwitch + ".");
		} else {
			beginCarrierSwitch(carrierType);
			sendCarrierSwitch(new CarrierSwitchCommand(carrierType, CarrierSwitchState.Request));
		}
	}


	/**
	 * Answers the partner's handshake: its parameters are applied first, then this side's version,
	 * flags and source value go back as UDPFLOW_VERSION_HANDSHAKE2. Only the side that receives
	 * the answer starts pings.
	 */
	private void handleVersionHandshake(UdpFlowControlCommand handshake) {
		Logging.logInfo("ConnectionManager", "UDP flowUDPVersionHandshake(): version=" + (int) handshake.flag +
				" sv=" + (int) handshake.window + " sf=" + Integer.toHexString(handshake.sequence));

		applyHandshakeParams(handshake);

		// The received command is reused as the response
		handshake.flowType = UdpFlowType.UDPFLOW_VERSION_HANDSHAKE2;
		handshake.sequence = 2493328;
		handshake.flag = protocolVersion.getValue();
		handshake.window = PlainCommandPacket.addUnsigned16(DeviceSettings.getInstance().getClientId(), settings.sessionId);
		sendHandshake(handshake);
	}


	private void handleMtuTestReceived(UdpFlowControlDetails details) {
		// The reply's window holds the size that the partner received in an MTU test, and 80 is
		// added to it. The two sizes sent by sendMtuTests give 1170 + 80 = 1250, which is the cap,
		// and 368 + 80 = 448, the value set in handlePunchReceived. getMaxPacketSize() returns
		// maxPacketSize, so the limit only ever grows here. For example, after a punch it is 436,
		// and a 1170 reply raises it to 1250 - 12 = 1238.
		int maxPacketSize = details.window + 80;
		if (maxPacketSize > getMaxPacketSize()) {
			this.setMaxPacketSize(Math.min(1250, maxPacketSize));
		}

		// mtuTestReceived selects the branch: while still punching the tests are sent again; if
		// the partner already reported send possible, this side prepares and switches now;
		// otherwise it records send possible. When the flag is false the partner is only told
		// UDPSENDPOSSIBLE.
		if (mtuTestReceived) {
			if (getUdpState() == UdpState.UDP_punching) {
				Logging.logWarning("ConnectionManager", "got MtuTestReceived before punches! Resending MtuTests...");
				sendMtuTests();
			} else if (getUdpState() == UdpState.UDP_receivepossible) {
				sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_UDP_PREPARE_SWITCHTOUDP));
				switchToUdp();
			} else if (getUdpState() != UdpState.UDP_running) {
				setUdpState(UdpState.UDP_sendpossible);
			}
		} else {
			sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_UDPSENDPOSSIBLE));
		}
	}

	// Sends a ping over the UDP connection to its current send address
    private void sendPingCommand(UdpPingCommand ping) {
        Logging.logInfo("ConnectionManager", "UDP sending CMD_UDPPING" +
        		" type=" + ping.type +
        		" clientIP=" + ping.pingText + 
        		" ports=" + formatPorts(ping.ports) +
        		" size=" + (int) ping.checksum);
        
        Connection con = udpConnection;
        if (con  != null && con.getState() == ConnectionStatus.Ok) {
            con.send(ping);
        } else {
        	Logging.logError("ConnectionManager", "UDP sendPing(): con invalid");
        }
    }


	/**
	 * The command is parsed as a handshake whose payload is parsed again as details;
	 * details.flowType is matched first and only unmatched types are checked as handshake types. A
	 * too-short packet is logged and the message dropped. The passive side enters through
	 * REQUESTUDP and starts its own pings, and PUNCHINIT, PUNCHREQUEST and PUNCHREQUEST2 then let
	 * each side punch toward the other.
	 */
	void processFlowControl(CCommand command) {
		try {
			UdpFlowControlCommand handshake = new UdpFlowControlCommand(command);
			CCommand payload = handshake.getPayload();
			UdpFlowControlDetails details = new UdpFlowControlDetails(payload);
			Logging.logInfo("ConnectionManager", "UDP received CMD_UDPFLOWCONTROL" +
					" type=" + details.flowType +
					" externalIP=" + details.name +
					" externalPorts=" + formatPorts(details.ports) +
					" internalIPs=" + details.description +
					" internalPort=" + (details.window & 0xffff));
			
			// Parsing happens before this check, so a blocked message is still logged in full.
			if (!udpAllowed) {
				Logging.logInfo("ConnectionManager", "UDP processFlowControl(): UDP is not allowed");
				return;
			}
			
			switch (details.flowType) {
			case UDPFLOW_REQUESTUDP:
				setUdpState(UdpState.UDP_initpassive);
				mtuTestReceived = false;
				startPings();
				break;
				
			case UDPFLOW_PUNCHINIT:
                sendPunchPings(details);
                sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHREQUEST);
                // Saved after the reply is sent, so the partner's value is kept for the later
                // switchToUdp.
                punchFlags = details.sequence;
				break;

			case UDPFLOW_PUNCHREQUEST:
				sendPunchPings(details);
				// Only a side still punching answers with PUNCHREQUEST2, so the exchange ends
				// after the second request.
				if (getUdpState() == UdpState.UDP_punching) {
					sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHREQUEST2);
				}
				punchFlags = details.sequence;
                break;

			case UDPFLOW_PUNCHREQUEST2:
				sendPunchPings(details);
				break;

			case UDPFLOW_PUNCHRECEIVED:
                handlePunchReceived(details);
				break;

			case UDPFLOW_MTUTESTRECEIVED:
                handleMtuTestReceived(details);
				break;

			case UDPFLOW_UDPSENDPOSSIBLE:
                handleUdpSendPossible();
				break;

			case UDPFLOW_UDP_PREPARE_SWITCHTOUDP:
                handlePrepareSwitchToUdp();
				break;

			case UDPFLOW_DISCONNECT_SWITCHEDTOUDP:
                handleDisconnectSwitchedToUdp();
				break;
			
			// Anything else is checked as a version handshake
			default:
				switch (handshake.flowType) {
				case UDPFLOW_VERSION_HANDSHAKE:
					handleVersionHandshake(handshake);
					break;
				case UDPFLOW_VERSION_HANDSHAKE2:
					handleVersionHandshakeResponse(handshake);
					break;
				default:
					Logging.logError("ConnectionManager", "UDP processFlowControl(): unexpected handshake=" + handshake.flowType);
					break;
				}
			}

		} catch (ShortPacketException e) {
			Logging.logError("ConnectionManager", "UDP processFlowControl(): " + e.getMessage());
		}
	}

	/**
	 * A failure counts only when a pending connection existed. Retry delays: 1000 ms while fewer
	 * than 3 failures, 3000 ms below 13 and 5000 ms below 23; at 23 failures the delay stays 0 and
	 * reconnecting stops. For example, the third failure sets reconnectAttempts to 3 and the next
	 * try waits 3000 ms.
	 */
	void handleReconnectResult(boolean success) {
		reconnectStopTimer.cancel();
		if (success) {
			reconnectSucceeded();
		} else {
			synchronized (routerLock) {
				if (pendingRouterConnection != null) {
					pendingRouterConnection.setListener(null);
					pendingRouterConnection.close(CloseMode.Complete);
					++reconnectAttempts;
				}
				pendingRouterConnection = null;
			}

			long delay = 0; // default to give up

			if (reconnectAttempts < 3) {
				delay = 1000;
			} else if (reconnectAttempts < 13) {
				delay = 3000;
			} else if (reconnectAttempts < 23) {
				delay = 5000;
			}

			if (delay == 0) {
				giveUpReconnect();
			} else {
				// Make sure when we schedule the reconnect timer that we aren't closing out
				synchronized (closeLock) {
					if (!closing) {
						reconnectTimer.scheduleAfter(delay);
					}
				}
			}
		}
	}

    /**
     * Reached on the side that sent sendVersionHandshake; after applying the partner's parameters
     * it starts the ping phase.
     */
    private void handleVersionHandshakeResponse(UdpFlowControlCommand handshake) {
		Logging.logInfo("ConnectionManager", "UDP flowUDPVersionHandshakeResponse(): version=" + (int) handshake.flag +
				" sv=" + (int) handshake.window + " sf=" + Integer.toHexString(handshake.sequence));
		applyHandshakeParams(handshake);
		startPings();
	}
	
	/**
	 * Points the UDP connection at the external address and first port the partner saw a punch
	 * arrive on, then runs MTU tests; details.ports must not be empty. The limit then becomes 448
	 * - 12 = 436, and handleMtuTestReceived can only raise it.
	 */
	private void handlePunchReceived(UdpFlowControlDetails details) {
		UdpConnection con = udpConnection;
		if (con == null) {
			Logging.logError("ConnectionManager", "flowPunchReceived(): udpConnection is null");
		} else {
			con.setSendAddress(new InetSocketAddress(details.name, details.ports.get(0) & 0xffff));

			sendMtuTests();
			this.setMaxPacketSize(448);
		}
	}

	/**
	 * A newer partner version is only logged, never refused. Flag 2048 in the partner's flags
	 * turns on the UDP packet cache, and the state is forced to UDP_initactive on both handshake
	 * paths.
	 */
	private void applyHandshakeParams(UdpFlowControlCommand handshake) {
		if (handshake.flag > protocolVersion.getValue()) {
			Logging.logWarning("ConnectionManager", "UDP flowUDPVersionHandshakeResponse(): Partner UDP Version not supported - using fallback");
		}

		this.partnerFlags = handshake.sequence;
		if (BitFlags.hasFlag(handshake.sequence, 2048)) {
			UdpConnection con = udpConnection;
			if (con != null) {
				con.setUpPacketCache();
			} else {
				Logging.logError("ConnectionManager", "processHandshake(): udpConnection is null");
			}
		}

		if (getUdpState() != UdpState.UDP_initactive) {
			setUdpState(UdpState.UDP_initactive);
		}		
	}

	/**
	 * Punches every address the partner listed: each comma-separated local IP at the partner's
	 * internal port, then the external IP at each external port. Two local entries and three
	 * external ports give five pings. Each ping names its own target so the receiver can echo it
	 * back; an empty description or name skips that group.
	 */
	private void sendPunchPings(UdpFlowControlDetails details) {
		String description = details.description;
		if (description.length() > 0) {
			String[] adresses = description.split(",");
			for (String address : adresses) {
				UdpPingCommand ping = new UdpPingCommand(PingType.UDPPING_PUNCH, settings.sessionId);
				ping.pingText = address;
				ping.ports.add(details.window);
				sendPing(ping, new InetSocketAddress(address, details.window & 0xffff));
			}
		}

		if (details.name.length() > 0) {
			ArrayList<Short> ports = details.ports;
			for (short port : ports) {
				UdpPingCommand ping = new UdpPingCommand(PingType.UDPPING_PUNCH,settings.sessionId);
				ping.pingText = details.name;
				ping.ports.add(port);
				sendPing(ping, new InetSocketAddress(details.name, port & 0xffff));
			}
		}
	}

	

	final Connection getActiveConnection() {
		Connection result = null;
		// Any carrier other than UDP or TCP yields null, which getState() reports as Disconnected
		// and sendPacket() logs as an error.
		switch (carrier) {
		case UDP:
			result = udpConnection;
			break;
		case TCP:
			result = routerConnection;
			break;
		}
		return result;
	}

	private UdpState getUdpState() {
		return udpState;
	}

	/**
	 * Heartbeats use only the UDP connection and are skipped when it is missing or not Ok.
	 */
	final void sendHeartbeat() {
		UdpConnection con = udpConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.send(new UdpHeartbeatCommand());
		} else {
			Logging.logError("ConnectionManager", "UDP sendHeartbeat(): con is invalid");
		}
	}

	/**
	 * Keep-alives always go to the router, whatever the current carrier.
	 */
	final void sendKeepAliveBeep() {
		Connection con = routerConnection;
		if (con != null && con.getState() == ConnectionStatus.Ok) {
			con.send(new CmdKeepAliveBeep());
		} else {
			Logging.logError("ConnectionManager", "sendKeepAliveBeep(): con is invalid");
		}
	}

	/**
	 * The old reference and partner flags are cleared first, so if the socket cannot be created
	 * udpConnection stays null and every UDP send path logs and skips. The source value is the
	 * same one the handshakes carry in their window field.
	 */
	final void initUdpConnection() {
			udpConnection = null;
			partnerFlags = 0;
			try {
				short sv = PlainCommandPacket.addUnsigned16(DeviceSettings.getInstance().getClientId(), settings.sessionId);
				Logging.logInfo("ConnectionManager", "UDP initUdpConnection(): sv=" + (int) sv);
				
				udpConnection = new UdpConnection(sv);
			} catch (IOException e) {
				Logging.logError("ConnectionManager", "UDP initUdpConnection(): IOException: " + e.getMessage());
				e.printStackTrace();
			}
	}

	/**
	 * The UDP listener is installed before sending so the ping servers' replies are dispatched.
	 * PING0 goes to the first address and PING to the second, both on port 5938, and the 2 s timer
	 * watches for the answer.
	 */
	final void startPings() {
		UdpConnection con = udpConnection; // Cache
		if (pingAddress == null || pingAddress.length() == 0 ||
				secondPingAddress == null || secondPingAddress.length() == 0 ||
				con == null) {
			return;
		}

		Logging.logInfo("ConnectionManager", "UDP start pings");

		con.setListener(udpListener);

		UdpPingCommand ping = new UdpPingCommand(PingType.UDPPING_PING0, settings.sessionId);
		sendPing(ping, new InetSocketAddress(pingAddress, 5938));
		
		ping = new UdpPingCommand(PingType.UDPPING_PING, settings.sessionId);
		sendPing(ping, new InetSocketAddress(secondPingAddress, 5938));

		pingTimer.scheduleAfter(2000L);
	}

	final void resetCarrierSwitch() {
		carrierSwitchTimer.cancel();
		pendingCarrierSwitch= CarrierType.Invalid;
	}

	/**
	 * Both this message and UDP_PREPARE_SWITCHTOUDP end the same way through endUdpSwitch.
	 */
	private void handleDisconnectSwitchedToUdp() {
		Logging.logInfo("ConnectionManager", "UDP flowDisconnectSwitchedToUDP()");
		endUdpSwitch();
	}
	

	private void handlePrepareSwitchToUdp() {
		Logging.logInfo("ConnectionManager", "UDP flowUDPPrepareSwitchToUDP()");
		endUdpSwitch();
	}
	

	/**
	 * Counterpart of handleMtuTestReceived: if this side already knows it can send, the partner is
	 * told to prepare the switch; otherwise this side records that it can receive. Nothing happens
	 * while mtuTestReceived is false.
	 */
	private void handleUdpSendPossible() {
		if (mtuTestReceived) {
			if (getUdpState() == UdpState.UDP_sendpossible) {
				sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_UDP_PREPARE_SWITCHTOUDP));
			} else if (getUdpState() != UdpState.UDP_running) {
				setUdpState(UdpState.UDP_receivepossible);
			}
		}	
	}

	/**
	 * The source verifier is set before the carrier changes, so received UDP packets are checked
	 * from the first one. If both sides support running UDP beside the router, the router stays
	 * open and heartbeats start every 4 s; otherwise the router is closed for reading, its timeout
	 * cancelled and a 10 s receive timer started.
	 */
	final void switchToUdp() {
		Logging.logInfo("ConnectionManager", "UDP switchToUdp()");
		
		UdpConnection con = udpConnection;
		if (con == null) {
			Logging.logError("ConnectionManager", "switchToUdp(): udpConnection is null");
		} else {
			con.setSourceVerifier(PlainCommandPacket.addUnsigned16(settings.routeNumber,punchFlags));
			setUdpState(UdpState.UDP_running);
			setCarrier(TransportType.UDP);
			if (isConnected()) {
				udpSwitchStartTime  = SystemClock.uptimeMillis();
				heartbeatTimer.scheduleRepeating(4000L);
			} else {
				routerConnection.close(CloseMode.ReadOnly);
				routerTimeoutTimer.cancel();
				udpSwitchTimer.scheduleRepeating(10000L);
			}
			statistics.setSessionLong(StatisticField.ConnectionType, 7L);
		}
	}


	/*
	 * Moves back to the router connection and hands over the commands still cached by the UDP connection
	 */
	final void switchToRouter() {
		Logging.logInfo("ConnectionManager", "UDP switchToRouter()");
		// The carrier is switched first so that getActiveConnection() and sendPacket() use the router
		// from here on.
		setCarrier(TransportType.TCP);
		setUdpState(UdpState.UDP_none);
		setMaxPacketSize(32744);

		heartbeatTimer.cancel();
		udpSwitchTimer.cancel();

		UdpConnection udp = udpConnection;
		Connection router = routerConnection; // Cache copy on stack
		if (udp != null) {

			// Captured before the flush so the cache state at the moment of switching is kept.
			routerStatus = udp.getSendCacheState();
			if (router != null) {
				ConnectionStatus state = router.getState();
				if (state == ConnectionStatus.Ok) {
					// Commands still cached by UDP are sent again over the router only if it is
					// Ok; the UDP connection is closed either way.
					List<CCommand> commands = udp.getFlushSendCacheCommands();
					if (commands != null) {
						for (CCommand command : commands) {
							router.sendCommand(command);
						}
					}
				} else {
					Logging.logError("ConnectionManager", "switchToRouter(): routerConnection status=" + state);
				}
			}

			udp.close(CloseMode.Complete);
		}
	}


	/**
	 * Sends two MTU test pings of 1170 and 368 bytes (checksum is logged as the size and
	 * extraLength matches it) to the current send address, so a send address must already be set.
	 * The partner echoes each size in UDPFLOW_MTUTESTRECEIVED.
	 */
	private void sendMtuTests() {
        DeviceSettings ds = DeviceSettings.getInstance();
        UdpPingCommand cmd = new UdpPingCommand(PingType.UDPPING_MTUTEST, settings.sessionId);
        cmd.sessionId = ds.getClientId();
        cmd.timestamp = settings.sessionId;
        cmd.checksum = 1170;
        cmd.extraLength = cmd.checksum;
        sendPingCommand(cmd);

        cmd = new UdpPingCommand(PingType.UDPPING_MTUTEST, settings.sessionId);
        cmd.sessionId = ds.getClientId();
        cmd.timestamp = settings.sessionId;
        cmd.checksum = 368;
        cmd.extraLength = cmd.checksum;
        sendPingCommand(cmd);
	}

	/**
	 * Joins the host addresses of all non-loopback, non-wildcard IPv4 addresses with commas, in
	 * the order the interfaces are enumerated; the result is "" when none is found or enumeration
	 * fails.
	 */
	private static final String getLocalIps() {
		String ipString = "";
		try {
			Enumeration<NetworkInterface> enumNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (enumNetworkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = enumNetworkInterfaces.nextElement();
				Enumeration<InetAddress> enumInetAddress = networkInterface.getInetAddresses();
	    		while (enumInetAddress.hasMoreElements())
	    		{
	    			InetAddress inetAddress = enumInetAddress.nextElement();
	    			String ip = inetAddress.getHostAddress().toString();

					boolean isLocal = inetAddress.isLoopbackAddress();
					if (!isLocal) {
    					isLocal = inetAddress.isAnyLocalAddress();
    					if (!isLocal) {
    						isLocal = inetAddress instanceof Inet4Address;
    						if (isLocal) {
    							if (ipString.length() == 0) {
    								ipString = ip; // Add first IP
    							} else {
    								ipString += "," + ip; // Append subsequent IPs
    							}
    						}
						}
					}
				}
	    	}
		} catch (SocketException e) {
			Logging.logInfo("ConnectionManager", "UDP getLocalIPs(): " + e.getMessage());
		} catch (NullPointerException e) {
			Logging.logInfo("ConnectionManager", "UDP getLocalIPs(): " + e.getMessage());
		}

		return ipString;
	}


	/**
	 * Starts negotiation from this side with the same fields the reply in handleVersionHandshake
	 * uses.
	 */
	final void sendVersionHandshake() {
		Logging.logInfo("ConnectionManager", "UDP initUDPPingVersionHandshake()");
		UdpFlowControlCommand handshake = new UdpFlowControlCommand(UdpFlowType.UDPFLOW_VERSION_HANDSHAKE);
		handshake.flowType = UdpFlowType.UDPFLOW_VERSION_HANDSHAKE;
		handshake.sequence = 2493328;
		handshake.flag = protocolVersion.getValue();
		handshake.window = PlainCommandPacket.addUnsigned16(DeviceSettings.getInstance().getClientId(), settings.sessionId);
		sendHandshake(handshake);
	}


	/**
	 * The router message is sent before switchToUdp because, when parallel running is not
	 * supported, switchToUdp closes the router for reading. With parallel running the pending
	 * carrier switch is reported finished and cleared.
	 */
	private void endUdpSwitch() {
		if (isConnected()) {
			sendCarrierSwitch(new CarrierSwitchCommand(CarrierType.UDP, CarrierSwitchState.Finished));
			resetCarrierSwitch();
		} else {
			sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_DISCONNECT_SWITCHEDTOUDP));
		}
		switchToUdp();
	}


	/**
	 * Holds routerLock, then closeLock, so a reconnect neither starts twice nor starts after
	 * close; the first try comes after 1 s with the attempt count reset, and the app is told a TCP
	 * reconnect started.
	 */
	final void reconnect() {
		synchronized (routerLock) {
			if (reconnecting) {
				Logging.logInfo("ConnectionManager", "Reconnect already in progress");
			} else {
				synchronized (closeLock) {
					if (!closing) {
						reconnectAttempts = 0;
						reconnecting = true;
						reconnectTimer.scheduleAfter(1000L);

						SessionManager manager = SessionManager.getInstance();
						manager.handleConnectionState(manager.getSessionId(), ConnectionState.ACTION_TCP_RECONNECT_STARTED);
						Logging.logInfo("ConnectionManager", "Reconnect process started.");
					}
				}
			}
		}
	}
	
	
	/**
	 * Failure is reported to the app only while the carrier is not UDP, so a session that runs
	 * over UDP reports nothing.
	 */
	final void giveUpReconnect() {
		reconnecting = false;
		Logging.logError("ConnectionManager", "All reconnect attempts failed. Giving up.");

		if (getTransport() != TransportType.UDP) {
			SessionManager manager = SessionManager.getInstance();
			manager.handleConnectionState(manager.getSessionId(), ConnectionState.ACTION_TCP_RECONNECT_FAILED);
		}
	}
	
	/**
	 * The previous router connection is closed, the pending one takes its place with the UDP
	 * listener, and the old connection is flushed into the new one before the app is told the
	 * reconnect succeeded.
	 */
	private void reconnectSucceeded() {
		reconnecting = false;
		Logging.logInfo("ConnectionManager", "Reconnect successful");

		TcpConnection old = routerConnection;

		if (old != null) {
			old.close(CloseMode.Complete);
		}

		synchronized (routerLock) {
			if(pendingRouterConnection != null) {
				pendingRouterConnection.setListener(udpListener);

				routerConnection = pendingRouterConnection;
				pendingRouterConnection = null;

				// Flush old connection to new one
				old.flushTo(routerConnection);
			}
		}

		// Report state change to the app
		SessionManager manager = SessionManager.getInstance();
		manager.handleConnectionState(manager.getSessionId(), ConnectionState.ACTION_TCP_RECONNECT_SUCCEEDED);
	}

	// Stops all timers and closes both connections
    @Override
    public final void close() {
		markClosing();

		punchTimer.cancel();
		routerTimeoutTimer.cancel();
		heartbeatTimer.cancel();
		udpSwitchTimer.cancel();
		reconnectStopTimer.cancel();
		reconnectTimer.cancel();
        pingTimer.cancel();
        carrierSwitchTimer.cancel();

		synchronized(routerLock) {
			if (pendingRouterConnection != null) {
				pendingRouterConnection.close(CloseMode.Complete);
				pendingRouterConnection = null;
			}
		}

        Connection old = routerConnection; // Cache for cleanup
		routerConnection = null;

		if (old != null) {
			old.close(CloseMode.Complete);
		}

		UdpConnection ucon = udpConnection; // Cache
		udpConnection = null;
		if (ucon != null) {
			ucon.close(CloseMode.Complete);
		}

		callback = null;
	}

    @Override
    public void setTimeout(long timeout) {
        UdpConnection con = udpConnection;
        if (con != null && con.isCacheActive()) {
            return;
        }
    }

    /**
     * Handles pings arriving over UDP: PING_OK from a ping server, PUNCH from the partner, and
     * MTUTEST from the partner.
     */
    protected void receivedUdpPing(UdpPingCommand ping) {
		UdpConnection con = udpConnection;
		if (con == null) {
			Logging.logError("ConnectionManager", "received_UdpPing(): udpConnection is null");
		} else {
			InetSocketAddress src = con.getReceiveAddress();
            Logging.logInfo("ConnectionManager", "UDP received CMD_UDPPING" +
                    " type=" + ping.type + 
                    " clientIP=" + ping.pingText + 
                    " ports=" + formatPorts(ping.ports) +
                    " size=" + (int) ping.checksum +
	                " src="  + src.getAddress().getHostAddress() + ":" + src.getPort() );

            switch (ping.type) {
            case UDPPING_PING_OK:
                // The ping server reports this side's external address and ports; the active side
                // then asks the partner for UDP and the passive side starts punching with
                // PUNCHINIT.
                localIp = ping.pingText;
                externalPorts = ping.ports;
                updateRemotePacketFlags(ping.flags);

                Logging.logInfo("ConnectionManager", "UDP received_UdpPing(): pf=0x" + Integer.toHexString(ping.flags) + 
                		" mpf=0x" + Integer.toHexString(localPacketFlags));
                
                if (getUdpState() == UdpState.UDP_initactive) {
                    setUdpState(UdpState.UDP_punching);
                    sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_REQUESTUDP));
                } else if (getUdpState() == UdpState.UDP_initpassive) {
                    setUdpState(UdpState.UDP_punching);
                    sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHINIT);
                } else {
                	Logging.logError("ConnectionManager", "UDP received_UdpPing state unexpected");
                    assert false; // shouldn't get here
                }
                break;

            case UDPPING_PUNCH:
                // Only the first punch received while still punching moves the state to
                // UDP_punchreceived and punches back to the sender's observed address; later
                // punches are only reported.
                if (getUdpState() == UdpState.UDP_punching|| getUdpState() == UdpState.UDP_sending) {
                    UdpFlowControlDetails details = new UdpFlowControlDetails(UdpFlowType.UDPFLOW_PUNCHRECEIVED);
                    src = con.getReceiveAddress();
                    details.name = src.getAddress().getHostAddress();
                    int port = src.getPort();
                    details.ports.add((short)port);
                    if (getUdpState() == UdpState.UDP_punching) {
                        setUdpState(UdpState.UDP_punchreceived);
                        details.sequence = punchFlags;
                        sendPunchPings(details);
                    }
                    // The reply carries the address and port named in the ping
                    details.ports.set(0,ping.ports.get(0));
                    details.name = ping.pingText;
                    sendFlowControl(details);
                }
                break;

            case UDPPING_MTUTEST:
                UdpFlowControlDetails details = new UdpFlowControlDetails(UdpFlowType.UDPFLOW_MTUTESTRECEIVED);
                // The received size goes back in window, where the partner's handleMtuTestReceived
                // adds 80 to it.
                details.window = ping.checksum;
                sendFlowControl(details);
                break;

			default:
				Logging.logError("ConnectionManager", "UDP received_UdpPing(): unexpected " + ping.type);
				break;
            }
        }
    }



	/*
	 * RemoteConnection implementation
	 */
    @Override
	public final void sendPacket(Packet packet) {
		// Packets follow the current carrier; nothing falls back to the other connection.
		Connection con = getActiveConnection();
		if (con != null) {
			con.send(packet);
		} else {
			Logging.logError("ConnectionManager", "send(): con is null");
		}
	}

	@Override
	public final void endSession(DisconnectReason reason) {
		// If the carrier is UDP, the partner also gets CmdDisconnect over UDP. With a router the
		// end-of-session command goes there and a 5 s timer is armed; without one the manager
		// closes at once.
		markClosing();
		
		if (getTransport() == TransportType.UDP) {
			UdpConnection udpCon = udpConnection;
			if (udpCon != null) {
				udpCon.send(new CmdDisconnect());
			}
		}
		
		Connection routerCon = routerConnection; // Cache for safety
		if (routerCon != null) {
			routerCon.send(new CmdEndSession(reason));
			sessionEnding = true;

			punchTimer.scheduleAfter(5000L);
		} else {
			Logging.logWarning("ConnectionManager", "cannot send CMD_ENDSESSION since RouterConnection is null");
			close();
		}
	}

	@Override
	public final void setListener(ConnectionListener callback) {
		this.callback = callback;
	}

	@Override
	public void startUdp(ProtocolVersion protocolVersion) {
		// The parameter hides the static field of the same name; it is passed to UdpStarter and
		// the field is not changed.
		UdpStarter starter = new UdpStarter(this, protocolVersion);
		
		starter.start();
	}

	@Override
	public final void connect(String addressAndPort) throws IOException {
		// Any earlier router connection is closed first. If creating the TcpConnection throws,
		// routerConnection stays null and the 55 s timeout is not armed.
		routerAddress = addressAndPort;
		Connection old = routerConnection;
		routerConnection = null;
		if (old != null) {
			old.close(CloseMode.Complete);
		}
		
		routerConnection = new TcpConnection(addressAndPort, routerListener);
		routerConnection.setListener(udpListener);
		
		routerTimeoutTimer.scheduleRepeating(55000L);
	}
	
    @Override
    public final void setUdpAllowed(boolean allowed) {
        this.udpAllowed = allowed;
    }

    @Override
    public final int getMaxPacketSize() {
    	return maxPacketSize;
    }

    @Override
    public final void sendToRouter(Packet packet) {
    	Connection con = routerConnection; // Cache for safety
    	if (con != null) { 
    		con.send(packet);
    	} else {
    		Logging.logError("ConnectionManager", "sendToRouter(): con is null");
    	}
    }
    
    @Override
    public final TransportType getTransport() {
    	return carrier;
    }
    
    @Override
    public final ConnectionStatus getState() {
    	// No active connection is reported as Disconnected.
    	Connection con = getActiveConnection();
    	return (con != null) ? con.getState() : ConnectionStatus.Disconnected;
    }

	@Override
	public final void disconnect() {
		setCarrier(TransportType.TCP);
		heartbeatTimer.cancel();
		udpSwitchTimer.cancel();
		
		UdpConnection con = udpConnection;
		if (con != null) {
			con.close(CloseMode.Complete);
		}
		
		setUdpState(UdpState.UDP_none);
		setMaxPacketSize(32744);
	}


	// Gets local port and public address info for hole punching
	protected void initUdpPorts() {
		DeviceSettings ds = DeviceSettings.getInstance();
		MasterConnector mc = new MasterConnector();
		
		// Asks MasterConnector for the external endpoint; a result with active set is treated as
		// an unknown response. Otherwise label, items and index fill the same fields a PING_OK
		// reply does, and the state moves on exactly as in that case.
		ConnectionResult connections = mc.getUdpConnectivity(ds.getClientId(), settings.sessionId);
		if (connections.active) {
			Logging.logWarning("ConnectionManager", "UDP UDPInitPorts(): unknown address response");
		} else {
			localIp = connections.label;
			externalPorts = connections.items;
			updateRemotePacketFlags(connections.index);
			Logging.logInfo("ConnectionManager", "UDP UDPInitPorts(): " + localIp + ":" + formatPorts(externalPorts) + " pf=0x" + Integer.toHexString(connections.index) + " mpf=0x" + Integer.toHexString(localPacketFlags));
			
			if (!udpAllowed) {
				Logging.logInfo("ConnectionManager", "UDP UDPInitPorts(): UDP is not allowed");
			} else if (getUdpState() == UdpState.UDP_initactive) {
                setUdpState(UdpState.UDP_punching);
                sendFlowControl(new UdpFlowControlDetails(UdpFlowType.UDPFLOW_REQUESTUDP));
			} else if (getUdpState() == UdpState.UDP_initpassive) {
                setUdpState(UdpState.UDP_punching);
                sendUdpPunchRequest(UdpFlowType.UDPFLOW_PUNCHINIT);
			} else {
				Logging.logError("ConnectionManager", "UDP UDPInitPorts state unexpected");
				assert false; // shouldn't get here
			}
		}

	}

	// True when both sides support flag 512 and the marker bit 0x8000, if set, comes with bit 1
	@Override
	public boolean isConnected() {
		// For example, with bit 512 present in both flag sets, localPacketFlags 0x8001 gives true,
		// 0x8000 gives false, and 0 gives true because the marker is absent.
		return BitFlags.hasFlag(partnerFlags, 512) &&
				BitFlags.hasFlag(2493328, 512) &&
				  ((localPacketFlags & 0x8000) != 32768 ||  ((localPacketFlags & 1) == 1));
	}
}
