package com.ixnevan.teamviewerlib.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.ccommand.EmptyData;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.Data3ResendPacket;
import com.ixnevan.teamviewerlib.command.Data4Packet;
import com.ixnevan.teamviewerlib.command.Packet;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PacketQueueTest {

	@Test
	public void deliversData4PacketsInPacketIdOrderWhenTheyArriveOutOfOrder() throws Exception {
		List<Packet> sent = new ArrayList<Packet>();
		PacketQueue queue = new PacketQueue(udpSender(sent));

		queue.onPacketReceived(data4(2));
		assertNull(queue.pollReceived());
		queue.onPacketReceived(data4(3));
		assertNull(queue.pollReceived());
		assertEquals(1, ((Data3ResendPacket) sent.get(0)).firstPacketId); // the gap is asked for

		queue.onPacketReceived(data4(1));
		for (int id = 1; id <= 3; id++) {
			assertEquals(id, queue.pollReceived().getPayload()[0]);
		}
		assertNull(queue.pollReceived());
	}

	/** A DATA4 packet as it comes off the wire: packet id, ack id, encryption flag, encoding, padding, payload. */
	private static Data4Packet data4(int id) throws Exception {
		ByteBuffer body = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
		body.putInt(id).putInt(0).put((byte) 0).put((byte) 0).putShort((short) 0).put((byte) id);
		return new Data4Packet(CCommandFactory.createWithPayloadAndBody(CommandType.CMD_DATA4, EmptyData.EMPTY, body.array()));
	}

	/**
	 * The session's command handler without its constructor (which dials the router), over a UDP
	 * connection that records what is sent.
	 */
	private static SessionCommandHandler udpSender(final List<Packet> sent) throws Exception {
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		SessionCommandHandler handler = (SessionCommandHandler) unsafeClass.getMethod("allocateInstance", Class.class)
				.invoke(theUnsafe.get(null), SessionCommandHandler.class);
		Field connection = SessionCommandHandler.class.getDeclaredField("connectionManager");
		connection.setAccessible(true);
		connection.set(handler, Proxy.newProxyInstance(RemoteConnection.class.getClassLoader(),
				new Class<?>[] { RemoteConnection.class }, (proxy, method, args) -> {
					if (method.getName().equals("sendPacket")) {
						sent.add((Packet) args[0]);
					}
					return method.getName().equals("getTransport") ? TransportType.UDP : null;
				}));
		return handler;
	}
}
