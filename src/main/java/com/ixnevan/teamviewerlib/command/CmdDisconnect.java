package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdDisconnect implements Packet {
    public int sessionId;

    public CmdDisconnect() {
        this.sessionId = DeviceSettings.getInstance().getClientId();
    }

    @Override
    public CCommand toMessage() {
        CCommand cmd = CCommandFactory.createWithBodySize(CommandType.CMD_DISCONNECT, 4);
        ByteBuffer buf = ByteBuffer.wrap(cmd.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(sessionId);

        BitRotator.rotateRight(cmd);
        return cmd;
    }
}
