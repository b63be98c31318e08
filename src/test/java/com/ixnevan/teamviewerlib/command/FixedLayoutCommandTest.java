package com.ixnevan.teamviewerlib.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.ccommand.CCommandParser;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Fixed-layout commands through the V1 framing (CCommand, CCommandParser) and BitRotator. */
public class FixedLayoutCommandTest {

	@Test
	public void identifyGoesOutRotatedAndParsesBack() throws Exception {
		CmdIdentify out = new CmdIdentify(CCommandFactory.createWithBodySize(CommandType.CMD_IDENTIFY, 32));
		out.localId = 3;
		out.localKey = -7;
		out.maxPacketSize = 400;
		out.protocolVersion = 3;
		out.buildNumber = 41;
		out.featureFlags = 0x104;
		out.capabilities = 0x260B90;
		out.reserved = new byte[] { 0, 1 };
		CCommand msg = out.toMessage();
		byte[] wire = msg.serialize().array();
		// magic 9239, type 10, body length 32, all little-endian
		assertArrayEquals(new byte[] { 0x17, 0x24, 10, 32, 0 }, Arrays.copyOf(wire, 5));
		// body rotated right by one bit: localId's low byte 0x03 becomes 0x01 and hands its low bit on
		assertArrayEquals(new byte[] { 0x01, (byte) 0x80 }, Arrays.copyOfRange(wire, 5, 7));

		CCommand[] got = sendAndParse(msg);
		assertEquals(1, got.length);
		assertEquals(CommandType.CMD_IDENTIFY, got[0].getType());
		CmdIdentify back = new CmdIdentify(got[0]);
		assertEquals(Arrays.asList(3, -7, 400, 3, 41, 0x104, 0x260B90), Arrays.asList(back.localId, back.localKey,
				back.maxPacketSize, back.protocolVersion, back.buildNumber, back.featureFlags, back.capabilities));
		assertArrayEquals(new byte[] { 0, 1 }, back.reserved);
	}

	@Test
	public void requestConnectAndAFollowingCommandParseBackFromOneStream() throws Exception {
		byte[] auth = new byte[35];
		auth[0] = 5;
		auth[34] = (byte) 0xEE;
		CmdRequestConnect out = new CmdRequestConnect(123456789, 987654321, auth, ConnectionType.MEETING_PARTICIPANT, 0x80000001);

		CCommand[] got = sendAndParse(out.toMessage(), CCommandFactory.createEmpty(CommandType.CMD_PING));
		assertEquals(2, got.length);
		assertEquals(CommandType.CMD_REQUESTCONNECT, got[0].getType());
		CmdRequestConnect back = new CmdRequestConnect(got[0]);
		assertEquals(123456789, back.localId);
		assertEquals(987654321, back.partnerId);
		assertArrayEquals(auth, back.authData);
		assertEquals(ConnectionType.MEETING_PARTICIPANT, back.partnerType);
		assertEquals(0x80000001, back.flags);
		assertEquals(CommandType.CMD_PING, got[1].getType());
		assertNull(got[1].getBody());
	}

	/** Serializes the commands into one stream and parses it back as it arrives in 7-byte pieces. */
	private static CCommand[] sendAndParse(CCommand... sent) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (CCommand c : sent) {
			ByteBuffer b = c.serialize();
			stream.write(b.array(), 0, b.limit());
		}
		byte[] bytes = stream.toByteArray();
		CCommandParser parser = new CCommandParser();
		List<CCommand> got = new ArrayList<CCommand>();
		for (int i = 0; i < bytes.length; i += 7) {
			parser.addData(ByteBuffer.wrap(bytes, i, Math.min(7, bytes.length - i)));
			for (CCommand c = parser.readCommand(); c != null; c = parser.readCommand()) {
				got.add(c);
			}
		}
		return got.toArray(new CCommand[0]);
	}
}
