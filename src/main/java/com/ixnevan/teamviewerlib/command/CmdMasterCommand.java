package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ccommand.BitRotator;
import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CCommandFactory;
import com.ixnevan.teamviewerlib.encryption.RsaKey;
import com.ixnevan.teamviewerlib.support.HelperFuncs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CmdMasterCommand implements Packet {
    private boolean encrypted;
    private final HashMap params;
    private byte[] binaryPayload;

    public CmdMasterCommand(boolean encrypted) {
        this.params = new HashMap();
        this.encrypted = encrypted;
    }

    public CmdMasterCommand() {
        this.params = new HashMap();
        this.encrypted = false;
    }

    @Override
    public final CCommand toMessage() {
        CommandType ct = encrypted ? CommandType.CMD_MASTERCOMMAND_ENCRYPTED : CommandType.CMD_MASTERCOMMAND;
        CCommand cmo = CCommandFactory.createEmpty(ct);
        StringBuilder body = new StringBuilder();
        for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
            Map.Entry param = (Map.Entry) i.next();
            body.append((String) param.getKey()).append('=').append((String) param.getValue()).append('&');
        }
        Logging.logInfo("Connect", "master command : " + body.toString());
 
        if (binaryPayload != null) {
            body.append("Binary=");
        }

        // Start with the ASCII text command and its parameters.
        byte[] data = HelperFuncs.toAsciiBytes(body.toString());
        
        if (binaryPayload != null) {
            // Add binary data if there is any. The format of the binary data is:
            // {"Binary=" + [binary data]}. 
            byte[] tmp = new byte[data.length + binaryPayload.length];
            System.arraycopy(data, 0, tmp, 0, data.length);
            System.arraycopy(binaryPayload, 0, tmp, data.length, binaryPayload.length);
            data = tmp;
        }
        
        // Encrypt the command, if necessary.
        if (encrypted) {
            RsaKey masterkey = RsaKey.getDefaultKey();
            if(masterkey != null) {
                byte[] cryptdata = masterkey.encryptAndSign(data);
                if(cryptdata != null)
                    data = cryptdata;
                else
                    Logging.logError("CmdMasterCommand", "crypted data is null");
            } else {
                Logging.logError("CmdMasterCommand", "masterkey is null");
            }
        }
        
        // We now have our message.
        cmo.setBody(data);

        BitRotator.rotateRight(cmo);
        return cmo;
    }

    public final void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public final void putString(String key, String value) {
        params.put(key, value);
    }
    
    /**
     * Set or change the binary data that is to be sent along with this command.
     */
    public final void setBinary(byte[] bytes) {
        binaryPayload = bytes;
    }
    
 
}
