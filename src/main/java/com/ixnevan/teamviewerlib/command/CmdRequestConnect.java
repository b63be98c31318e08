package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdRequestConnect implements Packet {
    public final int localId;
    public final int partnerId;
    public final ConnectionType partnerType;
    public final byte[] authData;
    public final int flags;

    public CmdRequestConnect(int partnerId, int flags) {
        this.localId = DeviceSettings.getInstance().getClientId();
        this.partnerId = partnerId;
        this.authData = new byte[35];
        this.partnerType = ConnectionType.TEAMVIEWER;
        this.flags = flags;
    }

    public CmdRequestConnect(int partnerId, int flags, ConnectionType partnerType) {
        this.localId = DeviceSettings.getInstance().getClientId();
        this.partnerId = partnerId;
        this.authData = new byte[35];
        this.partnerType = partnerType;
        this.flags = flags;
    }

    public CmdRequestConnect(int localId, int partnerId, byte authData[], ConnectionType partnerType, int flags) {
        this.localId = localId;
        this.partnerId = partnerId;
        this.authData = authData;
        this.partnerType = partnerType;
        this.flags = flags;
    }

    public CmdRequestConnect(CCommand cmo) throws ShortPacketException {
        BitRotator.rotateLeft(cmo);
        byte body[] = cmo.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            localId = buf.getInt();
            partnerId = buf.getInt();
            authData = new byte[35];
            buf.get(authData);
            partnerType = ConnectionType.fromValue(buf.get());
            flags = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 48);
        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmo = CCommandFactory.createWithBodySize(CommandType.CMD_REQUESTCONNECT, 48);
        ByteBuffer buf = ByteBuffer.wrap(cmo.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putInt(localId);
        buf.putInt(partnerId);
        buf.put(authData);
        buf.put(partnerType.getValue());
        buf.putInt(flags);

        BitRotator.rotateRight(cmo);
        return cmo;
    }
}
