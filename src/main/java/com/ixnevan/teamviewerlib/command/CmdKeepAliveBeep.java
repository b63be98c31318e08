package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

public class CmdKeepAliveBeep implements Packet {

    public CmdKeepAliveBeep() {
    }

    @Override
    public CCommand toMessage() {
        return CCommandFactory.createEmpty(CommandType.CMD_KEEPALIVEBEEP);
    }
}
