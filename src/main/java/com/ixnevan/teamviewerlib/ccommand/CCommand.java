/*
 * Holds one command: its type, an optional body and a payload. The payload's class decides the
 * wire format: an ExtendedHeader payload gives the 24-byte V2 header, and any other payload gives
 * the 5-byte V1 header. serialize writes the header and then the body into one little-endian
 * buffer, ready to be read.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.command.CommandType;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CCommand {
    private final CommandType commandType;
    private CommandData payload = EmptyData.EMPTY;
    /**
     * Stays null until setBody is called; a null body and an empty body both count as length 0.
     */
    private byte[] body = null;

    protected CCommand(final CommandType cmdType) {
        commandType = cmdType;
    }

    private boolean isV2() {
        return payload instanceof ExtendedHeader;
    }

    public final CommandType getType() {
        return commandType;
    }

    public final void setPayload(final CommandData newPayload) {
        payload = newPayload;
    }

    public final void setBody(final byte[] bodyData) {
        body = bodyData;
    }

    public final byte[] getBody() {
        return body;
    }

    /**
     * For example, a V1 command with a 10-byte body reports 15.
     */
    public final int getSize() {
        // header: 24 bytes for V2, 5 bytes for V1
        int size = isV2() ? 24 : 5;
        size += (body != null) ? body.length : 0;

        return size;
    }

    public final ByteBuffer serialize() {
        final int headerSize = isV2() ? 24 : 5;
        // This is the body length alone; the header length field never includes the header itself.
        final int size = body != null ? body.length : 0;
        final ByteBuffer data = ByteBuffer.allocate(headerSize + size);

        data.order(ByteOrder.LITTLE_ENDIAN);

        // V2 layout: 2-byte magic, 2-byte type, 4-byte body length, then the session and three
        // buffer values at 4 bytes each, 24 bytes in all.
        if (isV2()) {
            // V2 magic code
            data.putShort((short) 12305);
            data.putShort(commandType.getByteValue());
            data.putInt(size);

            final ExtendedHeader payload = (ExtendedHeader) this.payload;
            data.putInt(payload.getSession());
            data.putInt(payload.getPrimaryBuffer());
            data.putInt(payload.getSecondaryBuffer());
            data.putInt(payload.getTertiaryBuffer());
        } else {
            // V1 magic code
            data.putShort((short) 9239);
            data.put(commandType.getByteValue());
            data.putShort((short) size);
        }

        if (body != null && body.length > 0) {
            data.put(body);
        }

        ((Buffer) data).flip();
        return data;
    }

    public final CommandData getPayload() {
        return payload;
    }

    @Override
    public final String toString() {
        final int size = body == null ? 0 : body.length;
        final String version = isV2() ? "V2" : "V1";
        return "CCommand " + version + " " + commandType + " len=" + size;
    }
}
