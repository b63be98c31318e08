/*
 * Builds a protocol command from a CommandType or a file-transfer command and sets its KnownStream
 * parameter at construction. Commands aimed at one participant carry PrivateStream plus that
 * participant's id bytes. Untargeted ones use the misc stream unless a StreamKind is passed.
 * getCommandClass maps the stored code back through CommandType.fromCode.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.meeting.DyngateSessionId;
import com.ixnevan.teamviewerlib.meeting.StreamKind;
import java.util.Map;

public class TVCommand extends BinaryCommand {

    @SuppressWarnings("unused")
    private TVCommand(byte commandType) {
        super(commandType);
    }

    /**
     * Passes the raw parameter map straight to the base class and sets no KnownStream, unlike the
     * other public constructors.
     */
    public TVCommand(byte commandType, Map params) {
        super(commandType, params);
    }

    public TVCommand(FileTransferCommand command, DyngateSessionId targetDyngateId) {
        super(command.getCode());
        setByte(CommandParameter.KnownStream, (byte) StreamKind.PrivateStream.getValue());
        setBytes(CommandParameter.TargetParticipantID, targetDyngateId.toBytes());
    }

    public TVCommand(CommandType tvCmd) {
        super(tvCmd.getCode());
        setByte(CommandParameter.KnownStream, (byte) StreamKind.DefaultStream_Misc.getValue());
    }

    public TVCommand(CommandType tvCmd, DyngateSessionId targetDyngateId) {
        super(tvCmd.getCode());
        setByte(CommandParameter.KnownStream, (byte) StreamKind.PrivateStream.getValue());
        setBytes(CommandParameter.TargetParticipantID, targetDyngateId.toBytes());
    }

    public TVCommand(CommandType tvCmd, StreamKind stream) {
        super(tvCmd.getCode());
        setByte(CommandParameter.KnownStream, (byte) stream.getValue());
    }

    public CommandType getCommandClass() {
        // A code that no constant uses, such as 0x45, gives null, and one above 0x51, read as
        // unsigned, gives TVCmdEmpty.
        return CommandType.fromCode(m_commandType);
    }

    public byte getCommandCode() {
        return m_commandType;
    }

    @Override
    public String toString() {
        return "TVCommand cmdtype=" + getCommandClass() + "(" + (int) getCommandType() + ") " + paramsToString();
    }
}
