package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdEndSession implements Packet {

    public final short size;
    public final DisconnectReason reason;

    public CmdEndSession(DisconnectReason reason) {
        size = 4;
        this.reason = reason;
    }

    public CmdEndSession(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte[] body = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            size = buf.getShort();
            reason = DisconnectReason.fromCode(buf.getShort());
            assert (buf.remaining() == 0);
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 4);
        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_ENDSESSION, 4);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putShort(size);
        buf.putShort(reason.getCode());

        BitRotator.rotateRight(cmo);
        return cmo;
    }

}
