/*
 * Accepts a partner's encryption request on its own thread, using the request and the key type and
 * length passed in. The outcome then switches the protocol handler's data encryption on or off and
 * sends a confirm or failure packet through the session handler. Both the result and the reply
 * rely on that handler's protocol handler being set.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CmdEncryptionRequestFailed;
import com.ixnevan.teamviewerlib.command.CmdRequestEncryption;
import com.ixnevan.teamviewerlib.command.ConfirmEncryptionPacket;
import com.ixnevan.teamviewerlib.connection2.PacketInfo;

class EncryptionThread extends Thread {
    final SessionCommandHandler handler;
    final CmdRequestEncryption request;
    final PacketInfo keys;

    EncryptionThread(final SessionCommandHandler session, final CmdRequestEncryption request, final PacketInfo keys) {
        this.handler = session;
        this.request = request;
        this.keys = keys;
    }

    @Override
    public void run() {
        Logging.logInfo("CCommandHandler", "activate encryption thread started");
        // Acceptance runs before the protocol-handler check, so it happens even when no reply can
        // be sent.
        final boolean success = handler.encryption.acceptEncryptionRequest(request, keys.type, keys.length);
        if (handler.protocolHandler != null) {
            // The handler's data encryption state follows the result in both cases, so a failure
            // switches it off.
            handler.protocolHandler.setDataEncryption(success);
            if (success) {
                handler.sendPacket(new ConfirmEncryptionPacket());
            } else {
                handler.sendPacket(new CmdEncryptionRequestFailed());
            }
            Logging.logInfo("CCommandHandler", "activate encryption thread ended");
        } else {
            // Without a protocol handler, neither the confirm packet nor the failure packet is
            // sent.
            Logging.logError("CCommandHandler", "processRequestEncryption: handler is null");
        }
    }
}
