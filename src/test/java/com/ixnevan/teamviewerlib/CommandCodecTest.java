package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

/** The command codec: type, count, then per parameter key, LE length, data. */
public class CommandCodecTest {

	@Test
	public void serializesTypeCountKeyLittleEndianLengthAndData() {
		TVCommand cmd = new TVCommand((byte) 7, new java.util.HashMap());
		cmd.setInt(CommandParameter.CommandNumber, 0x01020304);
		cmd.setString(CommandParameter.StreamID, "A");
		ByteBuffer wire = ByteBuffer.wrap(cmd.serialize()).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals(7, wire.get());
		int count = wire.get();
		java.util.Map<Byte, byte[]> seen = new java.util.HashMap<Byte, byte[]>();
		for (int i = 0; i < count; i++) {
			byte key = wire.get();
			byte[] data = new byte[wire.getInt()];
			wire.get(data);
			seen.put(key, data);
		}
		assertEquals(0, wire.remaining());
		assertArrayEquals(new byte[] { 4, 3, 2, 1 }, seen.get((byte) 255));
		assertArrayEquals(new byte[] { 'A', 0, 0, 0 }, seen.get(CommandParameter.StreamID.getId()));
	}

	@Test
	public void eachValueTypeSurvivesARoundTripSplitAcrossBuffers() {
		TVCommand cmd = new TVCommand((byte) 42, new java.util.HashMap());
		cmd.setInt(CommandParameter.CommandNumber, -123456);
		cmd.setBoolean(CommandParameter.Priority, true);
		cmd.setString(CommandParameter.StreamID, "Grüße");
		cmd.setBytes(CommandParameter.TargetParticipantID, new byte[] { 9, 8, 7 });
		cmd.setByte(CommandParameter.KnownStream, (byte) -5);
		cmd.setShort(CommandParameter.StreamFlags, (short) 0x1234);
		cmd.setLong(CommandParameter.SenderParticipantID, 0x1122334455667788L);
		byte[] wire = cmd.serialize();

		CommandReader reader = new CommandReader();
		PacketEnvelope factory = new PacketEnvelope();
		reader.addData(ByteBuffer.wrap(wire, 0, 5));
		assertNull(reader.readCommand(factory));
		reader.addData(ByteBuffer.wrap(wire, 5, wire.length - 5));
		BinaryCommand back = reader.readCommand(factory);

		assertEquals(42, back.getCommandType());
		assertEquals(-123456, back.getIntParam(CommandParameter.CommandNumber).value);
		assertEquals(Boolean.TRUE, back.getBoolParam(CommandParameter.Priority).value);
		assertEquals("Grüße", back.getStringParam(CommandParameter.StreamID).value);
		assertArrayEquals(new byte[] { 9, 8, 7 }, (byte[]) back.getRawParam(CommandParameter.TargetParticipantID).value);
		assertEquals(-5, back.getByteParam(CommandParameter.KnownStream).value);
		assertEquals(0x1234, back.getShortParam(CommandParameter.StreamFlags).value);
		assertEquals(0x1122334455667788L, back.getLongParam(CommandParameter.SenderParticipantID).value);
		assertEquals(0, back.getIntParam(CommandParameter.CommandEmpty).length);
	}
}
