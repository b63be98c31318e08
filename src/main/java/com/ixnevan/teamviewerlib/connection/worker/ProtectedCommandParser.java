/*
 * Parses the 16-byte header of a protected UDP datagram: send and receive sequence ints, source
 * verifier, flags, magic, command byte and length. When the outer command is
 * CMD_UDP_PROTECTED_CCOMMAND, it also reads a 9-byte inner header of control int, magic, command
 * and length. It then ORs 8 into flags and reports the inner command and inner length to
 * readCommand.
 */
package com.ixnevan.teamviewerlib.connection.worker;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CommandType;
import com.ixnevan.teamviewerlib.ccommand.CommandHeader;

import java.security.InvalidParameterException;

public class ProtectedCommandParser extends UdpCommandParser
{

	public ProtectedCommandParser()
	{
		headerSize = 16;
	}

	@Override
	protected final void parseHeader()
	{
		int sendInfo = readInt();
		int recvInfo = readInt();
		short sv = (short) readShort();
		byte flags = readByte();

		// An expected verifier of zero disables this check.
		if ( sv != expectedSourceVerifier && expectedSourceVerifier != 0 )
		{
			Logging.logError( "CommandParser", "sv ex: " + expectedSourceVerifier + " sv rec: " + sv );
			throw new InvalidParameterException( "invalid sourceverifier" );
		}

		short magicCode = (short)( readShort() & 0xFFFF );
		if ( magicCode != 0x2417 )
		{
			throw new InvalidParameterException( "invalid magic code" );
		}

		int controlInfo = 0;
		byte commandType = readByte();
		this.command = CommandType.fromByte( commandType );
		this.dataLength = readShort() & 0xFFFF;
		if ( this.command == CommandType.CMD_UDP_PROTECTED_CCOMMAND )
		{
			controlInfo = readInt();
			flags |= 8;
			readShort(); // magic
			commandType = readByte();
			// The inner length replaces the outer one, so the data phase reads only the bare body.
			this.dataLength = readShort() & 0xFFFF;
		}

		// The header is built while this.command still holds the outer type; the switch to the
		// inner type happens only afterwards.
		this.message = new CommandHeader( sendInfo, recvInfo, flags, this.command, controlInfo );

		if ( this.command == CommandType.CMD_UDP_PROTECTED_CCOMMAND )
		{
			this.command = CommandType.fromByte( commandType );
			if ( this.command == CommandType.UnkwownCommandType )
			{
				Logging.logError( "UdpCommandParser", "Unknown CCommand " + commandType );
			}
		}
	}
}
