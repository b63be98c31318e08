/*
 * Produces the heartbeat message, which carries only its command type and no body fields, so there
 * is nothing to parse or configure.
 */
package com.ixnevan.teamviewerlib.udp.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.command.Packet;
import com.ixnevan.teamviewerlib.command.CommandType;

public class UdpHeartbeatCommand implements Packet {

    @Override
    public CCommand toMessage() {
        return CCommandFactory.createEmpty(CommandType.CMD_UDP_HEARTBEAT);
    }
}
