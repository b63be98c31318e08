/*
 * Incremental reader that turns buffered UDP bytes into CCommand objects with a two-state machine.
 * In ReadHeader it waits for headerSize bytes and lets parseHeader fill command, dataLength and
 * message. It then either returns a body-less command at once or switches to ReadData. In ReadData
 * it waits for dataLength bytes, builds the command with its body, and resets. Subclasses change
 * headerSize and override parseHeader to read other header layouts.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.ccommand.CCommandReader;
import com.ixnevan.teamviewerlib.ccommand.CommandData;
import com.ixnevan.teamviewerlib.ccommand.EmptyData;

import java.security.InvalidParameterException;

public class UdpCommandParser extends CCommandReader
{

	protected ParseState		state;

	protected CommandType		command;

	protected int				dataLength;

	protected CommandData		message;

	protected int				headerSize			= 8;

	/**
	 * Zero means any source verifier is accepted.
	 */
	protected int				expectedSourceVerifier	= 0;


	public UdpCommandParser()
	{
		reset();
	}

	@Override
	public final void reset()
	{
		this.command = CommandType.UnkwownCommandType;
		this.dataLength = 0;
		this.state = ParseState.ReadHeader;
		this.message = EmptyData.EMPTY;
	}

	public final void setExpectedSourceVerifier( int sv )
	{
		Logging.logInfo( "UdpCommandParser", "UDP old_sv=" + expectedSourceVerifier+" new_sv="+ sv );
		expectedSourceVerifier = sv;
	}

	@Override
	public final CCommand readCommand()
	{
		CCommand result = null;
		boolean inProgress = true;
		while ( inProgress )
		{
			switch ( this.state )
			{
			case ReadHeader:
				if ( hasBytes( headerSize ) )
				{
					parseHeader();
					// A zero-length command returns without calling reset, so state stays
					// ReadHeader. The next parseHeader overwrites command, dataLength and message.
					if ( this.dataLength == 0 )
					{
						result = CCommandFactory.createWithPayload( this.command, this.message );
						inProgress = false;
					}
					else
					{
						this.state = ParseState.ReadData;
					}
				}
				else
				{
					inProgress = false;
				}
				break;

			case ReadData:
				if ( hasBytes( this.dataLength ) )
				{
					result = CCommandFactory.createWithPayloadAndBody( this.command, this.message,
							readBytes( this.dataLength ) );
					reset();
				}
				// One call returns at most one command. A null result means more bytes are needed,
				// and the partial state is kept for the next call.
				inProgress = false;
				break;
			}
		}

		return result;
	}

	protected void parseHeader()
	{
		// Plain layout: 2-byte verifier, flags byte, 2-byte magic, command byte and 2-byte length,
		// which adds up to the 8-byte headerSize.
		short sv = (short)( readShort() & 0xFFFF );

		if ( sv != expectedSourceVerifier && expectedSourceVerifier != 0 )
		{
			throw new InvalidParameterException( "invalid sourceverifier sv=" + sv );
		}

		readByte(); // flags

		short magicCode = (short)( readShort() & 0xFFFF );
		if ( magicCode != 0x2417 )
		{
			throw new InvalidParameterException( "invalid magic code" );
		}

		byte commandType = readByte();
		this.command = CommandType.fromByte( commandType );
		if ( this.command == CommandType.UnkwownCommandType )
		{
			Logging.logError( "UdpCommandParser", "Unknown CCommand " + commandType );
		}
		// The mask keeps lengths in 0..65535, so values above 32767 do not turn negative.
		this.dataLength = readShort() & 0xFFFF;
	}
}
