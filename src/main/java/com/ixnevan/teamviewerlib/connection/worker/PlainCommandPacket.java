/*
 * Serializes a packet's command as an unprotected UDP datagram. The datagram is an 8-byte
 * little-endian header followed by the body. The header holds the id, a zero flags byte, the magic
 * value, the command byte and the body length.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.ccommand.CCommand;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PlainCommandPacket
{


	/**
	 * Wraps the sum into 16 bits. For example, 65535 + 2 gives 1.
	 */
	public static final short addUnsigned16( int base, int toAdd )
	{
	    return (short) ((base + toAdd) & 0xFFFF);
	}

	private CCommand message;


	private short id;


	public PlainCommandPacket( Packet packet, short id )
	{
		this.message = packet.toMessage();
		this.id = id;
	}

	public final CommandType getCommand()
	{
		return this.message.getType();
	}

	public final ByteBuffer toByteBuffer()
	{
		byte[] body = this.message.getBody();
		int length = body != null ? body.length : 0;

		ByteBuffer buffer = ByteBuffer.allocate( 8 + length );
		buffer.order( ByteOrder.LITTLE_ENDIAN );
		buffer.putShort( this.id );
		buffer.put( (byte) 0 );
		// 9239 is 0x2417, the magic code that UdpCommandParser checks.
		buffer.putShort( (short) 9239 );
		buffer.put( getCommand().getByteValue() );
		buffer.putShort( (short) length );

		if ( length > 0 )
		{
			buffer.put( body );
		}

		( (Buffer) buffer ).flip();

		// The buffer was flipped above, so readers start at position 0 and stop at the last
		// written byte.
		return buffer;
	}
}
