package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdMeetingAuthentication implements Packet {
    
    public CmdMeetingAuthentication(byte[] data) {
        this.data = data;
    }
    
    public CmdMeetingAuthentication(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte[] body = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        
        try {
            this.data = new byte[body.length];
            buf.get(data);
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 0);
        }
    } 

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_MEETING_AUTHENTICATION, data.length);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        
        buf.put(data);
        
        BitRotator.rotateRight(cmo);
        return cmo;
    }

    public final byte[] data;
}
