package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdRequestEncryption implements Packet {
    public final int version;
    public final int sessionId;
    public final int keyLength;
    public final byte[] publicKey;
    public final byte[] extra;

    public CmdRequestEncryption(int sessionId, byte[] publicKey, byte[] extra) {
        this.version = 1;
        this.sessionId = sessionId;
        this.publicKey = publicKey;
        this.keyLength = publicKey.length;
        this.extra = extra;
        assert extra.length == 5;
    }

    public CmdRequestEncryption(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte[] body = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            version = buf.getInt();
            sessionId = buf.getInt();
            keyLength = buf.getInt();
            publicKey = new byte[0x200];
            buf.get(publicKey);
            buf.position(buf.position() + 76 + 436 - publicKey.length);
            this.extra = new byte[5];
            buf.get(extra);
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 0x211);

        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_REQUESTENCRYPTION, 0x211);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putInt(version);
        buf.putInt(sessionId);
        buf.putInt(keyLength);
        buf.put(publicKey);
        buf.position(buf.position() + 76 + 436 - publicKey.length);
        buf.put(extra);

        BitRotator.rotateRight(cmo);
        return cmo;
    }

}
