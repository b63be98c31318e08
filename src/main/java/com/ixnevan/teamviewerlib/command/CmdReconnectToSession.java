package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdReconnectToSession implements Packet {

    public final short size;
    public final short sessionId;
    public final int sessionKey;

    public CmdReconnectToSession(short sessionId, int sessionKey) {
        size = 8;
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_RECONNECT_TO_SESSION, 8);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putShort(size);
        buf.putShort(sessionId);
        buf.putInt(sessionKey);

        BitRotator.rotateRight(cmo);
        return cmo;
    }

}
