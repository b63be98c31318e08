package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdIdentify implements Packet {
    public int localId;
    public int localKey;
    public int maxPacketSize;
    public int protocolVersion;
    public int buildNumber;
    public int featureFlags;
    public int capabilities;
    public byte[] reserved = new byte[2];

    public CmdIdentify() {
        DeviceSettings ds = DeviceSettings.getInstance();
        this.localId = ds.getClientId();
        this.localKey = ds.getInterval();
        this.maxPacketSize = 400;
        this.protocolVersion = 3;
        this.buildNumber = 41;
        this.featureFlags = 0x104;
        this.capabilities = 0x260B90;
    }

    public CmdIdentify(int swVersion) {
        DeviceSettings ds = DeviceSettings.getInstance();
        this.localId = ds.getClientId();
        this.localKey = ds.getInterval();
        this.maxPacketSize = 400;
        this.protocolVersion = 3;
        this.buildNumber = swVersion;
        this.featureFlags = 0x104;
        this.capabilities = 0x260B90;
    }

    public CmdIdentify(CCommand cmd) throws ShortPacketException {
        BitRotator.rotateLeft(cmd);
        byte[] body = cmd.getBody();
        ByteBuffer buf = ByteBuffer.wrap(body);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        try {
            this.localId = buf.getInt();
            this.localKey = buf.getInt();
            this.maxPacketSize = buf.getInt();
            this.protocolVersion = buf.getInt();
            this.buildNumber = buf.getInt();
            this.featureFlags = buf.getInt();
            this.capabilities = buf.getInt();
            buf.get(reserved);
        } catch (BufferUnderflowException e) {
            throw new ShortPacketException(body.length, 32);

        }
    }

    @Override
    public CCommand toMessage() {
        CCommand cmd = CCommandFactory.createWithBodySize(CommandType.CMD_IDENTIFY, 32);
        ByteBuffer buf = ByteBuffer.wrap(cmd.getBody());
        buf.order(ByteOrder.LITTLE_ENDIAN);

        buf.putInt(localId);
        buf.putInt(localKey);
        buf.putInt(maxPacketSize);
        buf.putInt(protocolVersion);
        buf.putInt(buildNumber);
        buf.putInt(featureFlags);
        buf.putInt(capabilities);
        buf.put(reserved);

        BitRotator.rotateRight(cmd);
        return cmd;
    }
}
