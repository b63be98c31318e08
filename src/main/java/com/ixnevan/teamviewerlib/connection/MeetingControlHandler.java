/*
 * Carries meeting control commands between the session and the connection listener. Outgoing
 * BinaryCommands are stamped with this side's source id, serialized, and sent as one or more
 * CmdMeetingControl packets no larger than the session's maximum packet size. Incoming CCommands
 * are unwrapped by receiveCommand, and their bytes are fed to a CommandReader that lasts across
 * calls. From that reader, processBytes hands each MeetingCommand to the session's PacketHandler.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.PacketHandler;
import com.ixnevan.teamviewerlib.command.CmdMeetingControl;
import com.ixnevan.teamviewerlib.command.ShortPacketException;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.SessionCommandHandler;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.MeetingCommand;
import com.ixnevan.teamviewerlib.meeting.MeetingCommandFactory;
import com.ixnevan.teamviewerlib.meeting.PacketHeaderField;

import java.nio.ByteBuffer;

public class MeetingControlHandler {
	private final CommandReader reader = new CommandReader();
	private final SessionCommandHandler session;
	
	public MeetingControlHandler(SessionCommandHandler session) {
		this.session = session;
	}

	/**
	 * Stops at the first null command or when the session has no listener; in the latter case the
	 * command just read is not handed on.
	 */
	private final void processBytes(byte[] data) {
		reader.addData(ByteBuffer.wrap(data));

		for (;;) {
			MeetingCommand c = (MeetingCommand) reader
					.readCommand(new MeetingCommandFactory());
			PacketHandler listener = session.getConnectionListener();
			if (c != null && listener != null) {
				listener.handle(c);
			} else {
				break;
			}
		}
	}
	
	public final void sendCommand(BinaryCommand cmd) {
		// Source is set before serialize so that it is part of the bytes sent.
		cmd.setLong(PacketHeaderField.Source,
				SessionManager.sessionInfo.toLong());

		byte[] data = cmd.serialize();

		int dataLen = data.length;
		int packetLimit = session.getMaxPacketSize();

		Logging.logInfo("CmdHandlerMeetingControl", "MCTRL- sendBCommand - " + packetLimit + "  -  "
				+ (int) cmd.getCommandType());

		int offset;
		// Example: with a limit of 1000, a 1000-byte command goes out whole, while 2500 bytes go
		// out as chunks of 1000, 1000 and 500, in order.
		if (dataLen <= packetLimit) {
			CmdMeetingControl cmdData = new CmdMeetingControl(data);
			session.sendPacket(cmdData);
		} else {
			Logging.logInfo("CmdHandlerMeetingControl",
					"MCTRL !!! sendBCommand --- slicing packets ----");
			// split the data into chunks of at most packetLimit bytes
			offset = 0;
			while (offset < dataLen) {
				int toCopy = packetLimit;
				if (offset + packetLimit > dataLen) {
					toCopy = dataLen - offset;
				}
				byte[] buf = new byte[toCopy];

				System.arraycopy(data, offset, buf, 0, toCopy);
				CmdMeetingControl cmdData = new CmdMeetingControl(buf);
				session.sendPacket(cmdData);
				offset += toCopy;
			}
		}

	}
	
	public final void receiveCommand(CCommand cmd)
	{
		try
		{
			CmdMeetingControl dir = new CmdMeetingControl(cmd);
			processBytes(dir.data);	
		}
		catch (ShortPacketException e)
		{
			Logging.logError("CmdHandlerMeetingControl","error parsing directed command:" + e.getMessage());
		}
	}
}
