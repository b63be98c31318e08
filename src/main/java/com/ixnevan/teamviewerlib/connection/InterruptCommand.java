/*
 * Marker command posted to the receive queue so a blocked receiveWait returns null.
 */
package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.command.CommandType;

public class InterruptCommand extends CCommand {
    public InterruptCommand() {
        super(CommandType.UnkwownCommandType);
    }
}
