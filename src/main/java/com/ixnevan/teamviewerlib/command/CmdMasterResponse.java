package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.DeviceSettings;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CmdMasterResponse implements Packet {
    public final MasterResponseCode result;
    public final byte[] binary;
    public final String body;
    private String[] bodyParts = null;

    public CmdMasterResponse(MasterResponseCode result) {
        this.result = result;
        this.body = "";
        this.binary = null;
    }

    public CmdMasterResponse(CCommand cmo) {
        byte[] data;
        boolean encrypted = false;
        if (cmo.getType() == CommandType.CMD_MASTERRESPONSE_ENCRYPTED) {
            encrypted = true;
        }
        BitRotator.rotateLeft(cmo);
        data = cmo.getBody();
        if (encrypted) {
            data = decrypt(data);
        }

        String text = HelperFuncs.toAsciiString(data);
        int splitPos = text.indexOf('@');

        result = MasterResponseCode.fromValue(Integer.parseInt(text.substring(0, splitPos)));
        int binaryPos = text.indexOf("&Binary=", splitPos);
        if (binaryPos > 0) {
            body = text.substring(splitPos + 1, binaryPos);
            // Skip the "&Binary=".
            int p = binaryPos + 8;
            binary = new byte[data.length - p];
            System.arraycopy(data, p, binary, 0, binary.length);
        } else {
            body = text.substring(splitPos + 1);
            binary = null;
        }
        bodyParts = body.split("_");
    }

    public String getPart(int index1b) {
        int index = index1b - 1;
        if (bodyParts == null || index >= bodyParts.length) {
            return "";
        }
        return bodyParts[index];
    }

    @Override
    public CCommand toMessage() {
        assert false : "never used";
        return null;
    }

    private byte[] decrypt(byte[] encrypted) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(encrypted);
            buf.order(ByteOrder.LITTLE_ENDIAN);

            int cryptlen = buf.getInt();
            if(cryptlen % 128 != 0 || cryptlen < 0 || cryptlen > buf.remaining()) {
                Logging.logError("TV_CmdMasterResponse", "decrypt invalid cryplen=" + cryptlen);
                return encrypted;
            }
            byte[] cryptdata = new byte[cryptlen];
            buf.get(cryptdata);
            int signlen = buf.getInt();
            if (signlen < 0 || signlen > buf.remaining()) {
                throw new BufferUnderflowException();
            }

            byte[] signdata = new byte[signlen];
            buf.get(signdata);

            DeviceSettings ds = DeviceSettings.getInstance();
            byte[] decrypteddata = ds.getPublicKey().decrypt(cryptdata);
            return decrypteddata;

        } catch (BufferUnderflowException e) {
            Logging.logError("TV_CmdMasterResponse", "wrong length" + encrypted.length);
        }

        return encrypted;
    }
}
