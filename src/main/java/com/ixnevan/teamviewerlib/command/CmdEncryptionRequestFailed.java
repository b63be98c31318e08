package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

public class CmdEncryptionRequestFailed implements Packet {

    public CmdEncryptionRequestFailed() {
    }

    @Override
    public CCommand toMessage() {
        return CCommandFactory.createWithBodySize(CommandType.CMD_ENCRYPTIONREQUESTFAILED, 0);
    }
}
