/*
 * Maps one-byte flow codes 0 to 12 to named steps, using a lookup array indexed by code.
 */
package com.ixnevan.teamviewerlib.connection.worker;

public enum UdpFlowType
{
	UnkwownFlowType(0), UDPFLOW_REQUESTUDP(1), UDPFLOW_PUNCHINIT(2), UDPFLOW_PUNCHREQUEST(3),
	UDPFLOW_PUNCHREQUEST2(4), UDPFLOW_PUNCHRECEIVED(5), UDPFLOW_MTUTESTRECEIVED(6),
	UDPFLOW_UDPSENDPOSSIBLE(7), UDPFLOW_UDP_PREPARE_SWITCHTOUDP(8), UDPFLOW_DISCONNECT_SWITCHEDTOUDP(9),
	UDPFLOW_SENDMODE_UDP_OK(10), UDPFLOW_VERSION_HANDSHAKE(11), UDPFLOW_VERSION_HANDSHAKE2(12);

	/**
	 * Indexing by code works because the 13 constants use codes 0..12 with no gaps.
	 */
	private static final UdpFlowType[] flowTypesByCode = new UdpFlowType[values().length];

	static
	{
		for (final UdpFlowType flowType : UdpFlowType.values())
		{
			flowTypesByCode[flowType.getCode()] = flowType;
		}
	}

	public static UdpFlowType fromCode(final byte inCode)
	{
		// Out-of-range codes, for example 13 or -1, yield UnkwownFlowType.
		return inCode >= 0 && inCode < flowTypesByCode.length ? flowTypesByCode[inCode] : UnkwownFlowType;
	}

	private final byte code;

	private UdpFlowType(final int inCode)
	{
		code = (byte)inCode;
	}

	public byte getCode()
	{
		return code;
	}

}
