/*
 * Decodes commands incrementally from the bytes buffered in the inherited reader. It keeps its
 * progress in state, so it can resume when more bytes arrive. Each command is read as a 2-byte
 * magic code, then the header, then the body. The magic code picks V2, which gives an
 * ExtendedHeader payload, or V1, which gives EmptyData. After each complete command reset clears
 * the fields, ready for the next one.
 */
package com.ixnevan.teamviewerlib.ccommand;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.command.CommandType;

import java.security.InvalidParameterException;

public class CCommandParser extends CCommandReader {
    protected CommandType commandType;
    protected short magic;
    /**
     * The body length from the header; V1 limits it to 0..65535, and V2 rejects negative values.
     */
    protected int bodyLength;
    /**
     * Header bytes that follow the magic code; this is set by parseMagic before the ReadHeader
     * state checks hasBytes.
     */
    protected int headerSize;
    protected CommandData payload;
    protected ParseState state;
    /**
     * An optional hook that runs when a V2 magic code is read, before that command's header bytes
     * are available.
     */
    private Runnable headerCallback = null;

    public CCommandParser() {
        reset();
    }

    private void parseMagic() {
        // remaining header bytes after the 2-byte magic code
        if (magic == 12305) {
            if (headerCallback != null) {
                headerCallback.run();
            }

            // 22 bytes follow the magic: 2 for the type, 4 for the length and four 4-byte values.
            // With the magic this gives the 24 bytes CCommand writes for V2.
            headerSize = 22;
        } else if (magic == 9239) {
            // 3 bytes follow the magic: 1 for the type and 2 for the length, 5 bytes in all with
            // the magic.
            headerSize = 3;
        } else {
            // The two magic bytes are already consumed when this throws, and the state stays
            // ReadMagicCode.
            throw new InvalidParameterException("invalid magic code " + magic);
        }
    }

    private void parseV1Header() {
        byte typeByte = readByte();
        commandType = CommandType.fromByte(typeByte);
        // An unknown type is only logged; the length is still read so the body is consumed and the
        // stream stays aligned.
        if (commandType == CommandType.UnkwownCommandType) {
            Logging.logError("CCommandParser", "Unknown CCommand " + typeByte);
        }
        // Masking with 0xFFFF reads the length as unsigned, so a raw short of -1 means 65535.
        bodyLength = readShort() & 0xFFFF;
    }

    private void parseV2Header() {
        short typeShort = (short) (readShort() & 0xFFFF);
        commandType = CommandType.fromShort(typeShort);
        if (commandType == CommandType.UnkwownCommandType) {
            Logging.logError("CCommandParser", "Unknown CCommand " + typeShort);
        }
        bodyLength = readInt();
        if (bodyLength < 0) {
            throw new InvalidParameterException("invalid body length " + bodyLength);
        }

        int session = readInt();
        int primaryBuffer = readInt();
        int secondaryBuffer = readInt();
        int tertiaryBuffer = readInt();
        payload = new ExtendedHeader(session, primaryBuffer, secondaryBuffer, tertiaryBuffer);
    }

    @Override
    public final void reset() {
        magic = 0;
        commandType = CommandType.UnkwownCommandType;
        bodyLength = 0;
        headerSize = 0;
        payload = EmptyData.EMPTY;

        state = ParseState.ReadMagicCode;
    }

    public final void setHeaderCallback(final Runnable runnable) {
        headerCallback = runnable;
    }

    /**
     * Returns at most one command per call, or null when too few bytes are buffered; call again to
     * drain any further buffered commands. The cases have no breaks, so after one stage completes,
     * control falls into the next stage in the same call.
     */
    @Override
    public final CCommand readCommand() {
        CCommand out = null;
        main: while (true) {
            switch (state) {
                case ReadMagicCode: {
                    if (hasBytes(2)) {
                        magic = (short) (readShort() & 0xFFFF);
                        parseMagic();

                        state = ParseState.ReadHeader;
                    } else {
                        break main;
                    }
                }
                case ReadHeader: {
                    if (hasBytes(headerSize)) {
                        readHeader();

                        // A command with a zero-length body is returned without a body array and
                        // without entering ReadData.
                        if (bodyLength == 0) {
                            out = CCommandFactory.createWithPayload(commandType, payload);
                            reset();
                            break main;
                        } else {
                            state = ParseState.ReadData;
                        }
                    } else {
                        break main;
                    }
                }
                case ReadData: {
                    // If the body is not yet fully buffered, the state stays ReadData and the next
                    // call resumes here.
                    if (hasBytes(bodyLength)) {
                        final byte[] body = readBytes(bodyLength);
                        out = CCommandFactory.createWithPayloadAndBody(commandType, payload, body);
                        reset();
                    }

                    break main;
                }
            }
        }

        return out;
    }

    /**
     * Relies on magic, which was validated earlier in the same command.
     */
    protected final void readHeader() {
        if (magic == 12305) {
            parseV2Header();
        } else if (magic == 9239) {
            parseV1Header();
        } else {
            throw new InvalidParameterException("invalid magic code " + magic);
        }
    }
}
