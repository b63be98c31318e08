package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class CmdMeetingControl implements Packet {

    public CmdMeetingControl(byte[] data) {
        this.data = data;
    }
    
    public CmdMeetingControl(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte[] body = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            this.data = new byte[body.length];
            buf.get(data);
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, body.length);

        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_MEETING_CONTROL, data.length);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        
        buf.put(data);
        
        BitRotator.rotateRight(cmo);
        return cmo;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CmdMeetingControl) {
            CmdMeetingControl mc1 = (CmdMeetingControl)other;
            if (data.length == mc1.data.length) {
                for (int i = 0; i < data.length; i++) {
                    if (data[i] != mc1.data[i])
                        return false;
                }
                return true;
            } else {
                return false;
            }
        } else {
            return super.equals(other);
        }
    }
    
    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    public final byte[] data;
}
