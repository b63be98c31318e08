/*
 * Wraps a non-blocking DatagramChannel as an AbstractConnection bound to a random high local port
 * and registered for reads with ConnectionHandler. Packets go out with plain framing until
 * setUpPacketCache installs a PacketLossController. After that, sendTo wraps them as
 * SecuredCommandPacket, incoming headers are parsed by ProtectedCommandParser, and matches routes
 * incoming commands through the controller. dispatchCommand hands resend and ack commands to the
 * controller. closeImmediately drops the controller and closes the channel.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.udp.command.UdpAckPacketsCommand;
import com.ixnevan.teamviewerlib.udp.command.UdpResendPacketsCommand;
import com.ixnevan.teamviewerlib.connection.AbstractConnection;
import com.ixnevan.teamviewerlib.connection.AddressedBuffer;
import com.ixnevan.teamviewerlib.connection.CloseMode;
import com.ixnevan.teamviewerlib.connection.ConnectionHandler;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFilter;
import com.ixnevan.teamviewerlib.packetloss.PacketLossController;
import com.ixnevan.teamviewerlib.packetloss.SequenceNumber;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.util.List;
import java.util.Random;

public class UdpConnection extends AbstractConnection implements CCommandFilter
{


	private InetSocketAddress	sendAddress;

	private InetSocketAddress	receiveAddress;

	private short				sessionId;

	private int					localPort;

	private PacketLossController packetCache = null;

	public UdpConnection( short sessionId ) throws IOException
	{
		super( new UdpCommandParser() );

		logTag = "TV_UdpConnection";

		localPort = -1;

		this.sessionId = sessionId;
		// channelRead treats a datagram that fills this whole buffer as invalid.
		bufferSize = 1300;

		DatagramChannel channel = DatagramChannel.open();
		channel.configureBlocking( false );
		this.channel = channel;

		// The start port lies in 49152..65434, because nextInt(16283) yields 0..16282.
		localPort = new Random().nextInt( 16283 ) + 49152;

		// try ports in steps of 10 until one can be bound or the range is exhausted
		boolean succeeded = false;
		// Allows up to 11 bind attempts. For example, a start of 50000 tries 50000, 50010 and so
		// on up to 50100. A failure at 50100 closes the channel and rethrows.
		int quitPort = localPort + 100;
		while ( !succeeded )
		{
			try
			{
				InetSocketAddress socketAddress = new InetSocketAddress( localPort );
				channel.socket().bind( socketAddress );
				succeeded = true;
			}
			catch ( SocketException e )
			{
				if ( localPort < quitPort )
				{
					localPort += 10;
				}
				else
				{
					channel.close();
					throw e;
				}
			}
		}
		ConnectionHandler.getInstance().setOperations( this, SelectionKey.OP_READ );
		notifyEnabled = true;
	}

	@Override
	public final void send( Packet packet )
	{
		sendTo( packet, sendAddress );
	}

	public final void sendTo( Packet packet, InetSocketAddress target )
	{
		// The field is read once into a local, so a closeImmediately that clears it cannot take
		// effect between the null check and the use.
		PacketLossController plc = this.packetCache;
		if ( plc != null )
		{
			SecuredCommandPacket command = new SecuredCommandPacket( packet, sessionId );
			plc.writeAdditionalHeaderContent( command );
			enqueue( target, command.toByteBuffer() );
		}
		else
		{
			// Without a controller the datagram uses the 8-byte plain header, with sessionId as
			// its id.
			enqueue( target, new PlainCommandPacket( packet, sessionId ).toByteBuffer() );
		}
	}

	@Override
	public final void sendCommand( CCommand command )
	{
		sendMessage( command, sendAddress );
	}

	public final void sendMessage( CCommand message, InetSocketAddress target )
	{
		SecuredCommandPacket command = new SecuredCommandPacket( message, sessionId );
		// Unlike sendTo, this path needs setUpPacketCache to have run first, since packetCache is
		// used without a check.
		packetCache.writeAdditionalHeaderContent( command );
		enqueue( target, command.toByteBuffer() );
	}

	public final void setSendAddress( InetSocketAddress target )
	{
		this.sendAddress = target;
	}

	public final void setSourceVerifier( short sv )
	{
		if ( this.parser instanceof ProtectedCommandParser )
		{
			( (ProtectedCommandParser) this.parser ).setExpectedSourceVerifier( sv );
		}
		else
		{
			( (UdpCommandParser) this.parser ).setExpectedSourceVerifier( sv );
		}
	}

	@Override
	protected final int channelWrite( AddressedBuffer buffer )
	{
		DatagramChannel cast = (DatagramChannel) this.channel;

		try
		{
			// Returns the bytes sent, which can be 0 on a non-blocking channel that could not send
			// now. An I/O error is logged and turned into -1.
			int result = cast.send( buffer.buffer, buffer.address );
			return result;
		}
		catch ( IOException e )
		{
			Logging.logError( this.logTag, "channelWrite exception " + e.getMessage() );
		}
		return -1;
	}

	@Override
	protected final int channelRead( ByteBuffer buffer )
	{
		DatagramChannel cast = (DatagramChannel) channel;
		try
		{
			InetSocketAddress address = (InetSocketAddress) cast.receive( buffer );

			// receive writes from the buffer's current position, so the position afterwards counts
			// the bytes received, assuming the buffer was empty at entry.
			int receivedBytes = buffer.position();
			// A datagram that fills all 1300 bytes may have been truncated. It is reported as 0
			// bytes and its sender is not recorded.
			if ( receivedBytes < bufferSize )
			{
				receiveAddress = address;
			}
			else
			{
				receivedBytes = 0;
			}
			return receivedBytes;

		}
		catch ( IOException e )
		{
			Logging.logError( logTag, "channelRead exception " + e.getMessage() );
			return -1;
		}
	}

	@Override
	protected void finishConnect()
	{
		assert false : "never called for UDP";
		Logging.logError( logTag, "operationConnect on UDP" );

	}

	@Override
	protected void onDisconnect()
	{
		close( CloseMode.Complete );
	}

	@Override
	public void closeImmediately( boolean mayWrite )
	{
		DatagramChannel channel = (DatagramChannel) this.channel;

		Logging.logInfo( this.logTag, "UDP closeImmediately(): isOpen=" + channel.isOpen() );
		// Clearing the controller first makes sendTo, matches and isCacheActive take their
		// no-controller paths.
		this.packetCache = null;

		try
		{
			channel.close();
		}
		catch ( IOException e )
		{
			Logging.logError( this.logTag, "closeImmediately(): close " + e.getMessage() );
		}
		ConnectionHandler.getInstance().setOperations( this, 0, true );
	}

	public final int getLocalPort()
	{
		return this.localPort;
	}

	public final InetSocketAddress getReceiveAddress()
	{
		return this.receiveAddress;
	}


	private void handleResendPackets( CCommand fakeCommand )
	{
		try
		{
			UdpResendPacketsCommand command = new UdpResendPacketsCommand( fakeCommand );
			PacketLossController plc = this.packetCache;
			if ( plc != null )
			{
				plc.resendLostPackets( command.firstResend, command.lastResend );
			}
		}
		catch ( ShortPacketException ex )
		{
			Logging.logError( this.logTag, "handleResendPackets " + ex.getMessage() );
			ex.printStackTrace();
		}
	}

	public final void setUpPacketCache()
	{
		Logging.logInfo( this.logTag, "UDP setup plc" );
		// Swaps in the 16-byte protected parser and creates the controller keyed by sessionId. It
		// then installs this object as the filter so that matches consults the controller.
		this.parser = new ProtectedCommandParser();
		this.packetCache = new PacketLossController( this.sessionId, this );
		setFilter( this );
	}

	@Override
	public boolean matches( CCommand command )
	{
		// With no controller every command passes; otherwise processPacket decides.
		return packetCache != null ? packetCache.processPacket( command ) : true;
	}

	public final void dispatchCommand( CCommand command )
	{
		// Only resend and ack requests are acted on; every other type is ignored here.
		switch ( command.getType() )
		{
		case CMD_UDP_RESENDPACKETS:
			handleResendPackets( command );
			break;

		case CMD_UDP_ACKPACKETS:
			handleAckPackets( command );
			break;

		default:
			break;
		}
	}

	private void handleAckPackets( CCommand fakeCommand )
	{
		try
		{
			UdpAckPacketsCommand command = new UdpAckPacketsCommand( fakeCommand );
			PacketLossController plc = this.packetCache;
			if ( plc != null )
			{
				plc.acknowledgeUpTo( command.firstAck, command.lastAck );
			}
		}
		catch ( ShortPacketException ex )
		{
			Logging.logError( this.logTag, "handleAckPackets " + ex.getMessage() );
			ex.printStackTrace();
		}
	}

	public final boolean isCacheActive()
	{
		// Reports false whenever no controller exists.
		return packetCache != null ? packetCache.sendResendRequests() : false;
	}

	public SequenceNumber getSendCacheState()
	{
		PacketLossController plc = this.packetCache;
		return plc != null ? plc.getAckSequence() : SequenceNumber.NULL;
	}

	public final List getFlushSendCacheCommands()
	{
		PacketLossController plc = this.packetCache;
		if ( plc != null )
		{
			List commands = plc.getPendingCommands();

			return commands;
		}
		else
		{
			Logging.logError( this.logTag, "getFlushSendCacheCommands(): plc is null" );
		}

		// Callers get null, not an empty list, when no controller exists.
		return null;
	}
}
