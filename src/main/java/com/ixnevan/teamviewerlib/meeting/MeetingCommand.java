/*
 * A binary command whose type byte is read as a MeetingCommandType; toString prints that type's
 * name, the raw type and the parameters.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;

import java.util.Map;

public class MeetingCommand extends BinaryCommand {
    public MeetingCommand(byte type) {
        super(type);
    }

    public MeetingCommand(MeetingCommandType type) {
        super(type.getCode());
    }

    public MeetingCommand(byte type, Map<Byte, Object> params) {
        super(type, params);
    }

    @Override
    public String toString() {
        return "TVCommand cmdtype=" + getCommandClass() + "(" + getCommandType() + ") " + paramsToString();
    }

    public MeetingCommandType getCommandClass() {
        // Codes outside the enum's range, negative bytes included, fall back to MeetingCmdEmpty
        // through fromCode.
        return MeetingCommandType.fromCode(m_commandType);
    }
}
