/*
 * Builds CCommand instances, since the CCommand constructor is protected. The methods differ in
 * whether they set a payload, a body or both. A command with no payload set keeps EmptyData and so
 * serializes with the V1 header.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.command.CommandType;

public class CCommandFactory {
    public static final CCommand createEmpty(final CommandType commandType) {
        return new CCommand(commandType);
    }

    public static final CCommand createWithBodySize(final CommandType commandType, int bodySize) {
        final CCommand command = new CCommand(commandType);

        // A zero or negative size leaves the body null, so getSize counts only the header.
        if (bodySize > 0) {
            command.setBody(new byte[bodySize]);
        }

        return command;
    }

    public static final CCommand createWithPayload(final CommandType commandType, final CommandData data) {
        final CCommand command = new CCommand(commandType);
        command.setPayload(data);
        return command;
    }

    /**
     * The given array is stored as the body; a null array gives a command with no body.
     */
    public static final CCommand createWithPayloadAndBody(final CommandType commandType, final CommandData data, byte[] body) {
        final CCommand command = new CCommand(commandType);
        command.setPayload(data);
        command.setBody(body);
        return command;
    }
}
