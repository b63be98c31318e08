/*
 * Builds a datagram for the protected UDP path: a 16-byte little-endian header of send and receive
 * sequence numbers, source verifier, flags, magic, command byte and length, then the body. The
 * sequence fields and flags are public, and UdpConnection passes each instance to
 * writeAdditionalHeaderContent before calling toByteBuffer. Meeting-control commands are wrapped.
 * Their outer header names CMD_UDP_PROTECTED_CCOMMAND, and a 9-byte inner header of controlInfo,
 * magic, real command and real length comes before the body. This mirrors what
 * ProtectedCommandParser unwraps.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import com.ixnevan.teamviewerlib.command.CmdMeetingControl;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.StreamPacket;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SecuredCommandPacket
{


	public final CCommand message;

	public SequenceNumber sendInfo = SequenceNumber.NULL;

	public SequenceNumber recvInfo = SequenceNumber.NULL;

	public SequenceNumber controlInfo = SequenceNumber.NULL;

	public byte flags = 0;

	private final short sourceVerifier;


	public SecuredCommandPacket( CCommand message, short sv )
	{
		this.message = message;
		sourceVerifier = sv;
	}

	/**
	 * Stream packets carry their priority both in a payload header and in the flags byte.
	 * Meeting-control packets get a payload header with the value 8, and their flags stay 0.
	 */
	public SecuredCommandPacket( Packet packet, short sv )
	{
		this.message = packet.toMessage();
		if ( packet instanceof StreamPacket )
		{
			StreamPacket streamPacket = (StreamPacket) packet;
			message.setPayload( new CommandHeader( this.message.getType(), streamPacket.priority ) );
			flags = streamPacket.priority;
		}
		else if ( packet instanceof CmdMeetingControl )
		{
			message.setPayload( new CommandHeader( this.message.getType(), (byte) 8 ) );
		}
		sourceVerifier = sv;
	}

	public final CommandType getCommand()
	{
		return this.message.getType();
	}

	final boolean isMeetingControl( CommandType command )
	{
		return command == CommandType.CMD_MEETING_CONTROL;
	}

	public final ByteBuffer toByteBuffer()
	{
		byte[] body = message.getBody();
		int length = ( body != null ) ? body.length : 0;
		boolean commandChanged = isMeetingControl( message.getType() );

		int originalLength = length;
		// size of the inner header wrapped into a protected command
		int headerLength = 9;

		// Example: a 20-byte meeting-control body gives 9 + 20 + 16 = 45 bytes, while any other
		// 20-byte body gives 36.
		int bufferLength = ( commandChanged ? headerLength : 0 ) + ( length + 16 );

		ByteBuffer buffer = ByteBuffer.allocate( bufferLength );
		buffer.order( ByteOrder.LITTLE_ENDIAN );
		buffer.putInt( sendInfo.toInt() );
		buffer.putInt( recvInfo.toInt() );
		buffer.putShort( sourceVerifier );
		buffer.put( flags );
		buffer.putShort( (short) 9239 );

		if ( commandChanged )
		{
			buffer.put( CommandType.CMD_UDP_PROTECTED_CCOMMAND.getByteValue() );
		}
		else
		{
			buffer.put( message.getType().getByteValue() );
		}
		// In the wrapped case the outer length includes the inner header, for example 29 for a
		// 20-byte body. The inner length written below is the bare body length.
		buffer.putShort( (short) ( originalLength + ( commandChanged ? headerLength : 0 ) ) );
		if ( message.getType() == CommandType.CMD_MEETING_CONTROL )
		{
			buffer.putInt( controlInfo.toInt() );
			buffer.putShort( (short) 9239 );
			buffer.put( getCommand().getByteValue() );
			buffer.putShort( (short) originalLength );
		}
		else if ( message.getType() == CommandType.CMD_DISCONNECT )
		{
		}

		if ( length > 0 )
		{
			buffer.put( body );
		}

		( (Buffer) buffer ).flip();

		return buffer;
	}
}
