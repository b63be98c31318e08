package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdReconnectToSessionAnswer implements Packet {

    public final short size;
    public final ReconnectResult result;

    public CmdReconnectToSessionAnswer(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte[] body = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            size = buf.getShort();
            result = ReconnectResult.fromCode(buf.getShort());
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 4);
        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_RECONNECT_TO_SESSION_ANSWER, 4);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putShort(size);
        buf.putShort(result.getCode());

        BitRotator.rotateRight(cmo);
        return cmo;
    }

}
