package com.ixnevan.teamviewerlib.command;

/**
 * Command codes are stored in one signed byte, so every code must stay within 0..127.
 */
public enum CommandType {
	/** used when a received command is unknown */
	UnkwownCommandType(0),
	CMD_IDENTIFY(10),
	CMD_REQUESTCONNECT(11),
	CMD_DISCONNECT(13),
	CMD_TVCONNECTIONFAILED(15),
	CMD_VNCDISCONNECT(14),
	/** Ping Packet */
	CMD_PING(16),
	/** Answer to a Ping Command */
	CMD_PINGOK(17),
	CMD_MASTERCOMMAND(18),
	CMD_MASTERRESPONSE(19),
	/** command to change the connection type of a connection */
	CMD_CHANGECONNECTION(20),
	CMD_NOPARTNERCONNECT(21),
	/** Command to establish a connection to a waiting thread */
	CMD_CONNECTTOWAITINGTHREAD(22),
	CMD_SESSIONMODE(23),
	/** command to create a routing session */
	CMD_REQUESTROUTINGSESSION(24),
	CMD_TIMEOUT(25),
	CMD_JAVACONNECT(26),
	CMD_KEEPALIVEBEEP(27),
	CMD_REQUESTKEEPALIVE(28),
	CMD_MASTERCOMMAND_ENCRYPTED(29),
	CMD_MASTERRESPONSE_ENCRYPTED(30),
	CMD_REQUESTRECONNECT(31),
	CMD_RECONNECTTOWAITINGTHREAD(32),
	CMD_STARTLOGGING(33),
	CMD_SERVERAVAILABLE(34),
	CMD_KEEPALIVEREQUEST(35),
	CMD_OK(36),
	CMD_FAILED(37),
	CMD_PING_PERFORMANCE(38),
	CMD_PING_PERFORMANCE_RESPONSE(39),
	/**
	 * Request to send keep-alive packets to maintain an established connection.
	 */
	CMD_REQUESTKEEPALIVE2(40),
	CMD_DISCONNECT_SWITCHEDTOUDP(41),
	CMD_SENDMODE_UDP(42),
	CMD_KEEPALIVEREQUEST_ANSWER(43),
	CMD_ROUTE_CMD_TO_CLIENT(44),
	CMD_NEW_MASTERLOGIN(45),
	CMD_BUDDY(46),
	CMD_ACCEPTROUTINGSESSION(47),
	CMD_NEW_MASTERLOGIN_ANSWER(48),
	/** Encrypted version of CMD_BUDDY. */
	CMD_BUDDY_ENCRYPTED(49),
	CMD_REQUESTROUTE_BUDDY(50),
	CMD_CONTACT_OTHER_MASTER(51),
	CMD_REQUESTROUTE_ENCRYPTED(52),
	CMD_ENDSESSION(53),
	CMD_SESSIONID(54),
	CMD_RECONNECT_TO_SESSION(55),
	CMD_RECONNECT_TO_SESSION_ANSWER(56),
	CMD_MEETING_CONTROL(57),
	CMD_CARRIER_SWITCH(58),
	CMD_MEETING_AUTHENTICATION(59),
	CMD_ROUTERCMD(60),
	CMD_PARTNERRECONNECT(61),
	/** congestion control */
	CMD_CONGESTION_CONTROL(62),
	/** Acknowledgement */
	CMD_ACK(63),
	CMD_BANDWIDTH_TEST(64),
	CMD_UDPREQUESTCONNECT(70),
	CMD_UDPPING(71),
	CMD_UDPREQUESTCONNECT_VPN(72),
	/** data transfer */
	CMD_DATA(90),
	/** data transfer */
	CMD_DATA2(91),
	/** encrypted data transfer */
	CMD_DATA_ENCRYPTED(92),
	/** request encryption */
	CMD_REQUESTENCRYPTION(93),
	/** encryption confirmed */
	CMD_CONFIRMENCRYPTION(94),
	/** encryption request failed */
	CMD_ENCRYPTIONREQUESTFAILED(95),
	/** request to disable encryption */
	CMD_REQUESTNOENCRYPTION(96),
	CMD_UDPFLOWCONTROL(97),
	CMD_DATA3(98),
	CMD_DATA3_ENCRYPTED(99),
	/** a command to request the resend of missing packets */
	CMD_DATA3_RESENDPACKETS(100),
	/** a command to acknowledge a single packet */
	CMD_DATA3_ACKPACKET(101),
	CMD_AUTH_CHALLENGE(102),
	CMD_AUTH_RESPONSE(103),
	CMD_AUTH_RESULT(104),
	CMD_RIP_MESSAGES(105),
	/** next gen data protocol */
	CMD_DATA4(106),
	CMD_DATA_STREAM(107),
	CMD_UDP_HEARTBEAT(108),
	CMD_DATA_DIRECTED(109),
	CMD_UDP_RESENDPACKETS(110),
	CMD_UDP_ACKPACKETS(111),
	CMD_UDP_PROTECTED_CCOMMAND(112),
	CMD_UDP_FLUSH_SENDBUFFER(113),
	/** delimiter for range checking */
	LAST_COMMAND(114);

	/**
	 * A code above 127 goes negative here, e.g. 200 becomes -56, and can then never be looked up.
	 */
	private final byte code;

	/**
	 * One slot per code below LAST_COMMAND, indexes 0..113; LAST_COMMAND itself has no slot.
	 */
	private static final CommandType[] commandsByCode = new CommandType[LAST_COMMAND
			.getShortValue()];

	static {
		// Every slot starts as UnkwownCommandType so gaps in the code list, such as 12 or 65..69,
		// decode as unknown.
		int unknownId = commandsByCode.length;

		for (int i = 0; i < unknownId; ++i) {
			commandsByCode[i] = UnkwownCommandType;
		}

		// Table is indexed by code, so declaration order does not matter; if two constants shared
		// a code, the later one would win.
		for (CommandType type : CommandType.values()) {
			// A negative code becomes a large value here, e.g. -56 becomes 65480, and is skipped
			// by the range check.
			int code = type.getShortValue() & 0xffff;
			if (code < unknownId)
				commandsByCode[code] = type;
		}
	}

	private CommandType(int code) {
		this.code = (byte) code;
	}

	public final static CommandType fromByte(byte code) {
		// Masking makes the byte unsigned, so byte -1 reads as 255 and falls into the unknown
		// range instead of a negative index.
		int unsignedCode = code & 0xff;
		// Codes at or above 114, including LAST_COMMAND, decode as UnkwownCommandType.
		if (unsignedCode >= (LAST_COMMAND.getShortValue() & 0xffff))
			return UnkwownCommandType;
		return commandsByCode[unsignedCode];
	}

	public final static CommandType fromShort(short code) {
		int unsignedCode = code & 0xffff;
		if (unsignedCode >= (LAST_COMMAND.getShortValue() & 0xffff))
			return UnkwownCommandType;
		return commandsByCode[unsignedCode];
	}

	public final byte getByteValue() {
		return code;
	}

	/**
	 * Sign-extended from the stored byte; callers mask with 0xffff when they need the unsigned
	 * value.
	 */
	public final short getShortValue() {
		return code;
	}
}
