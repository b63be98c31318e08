/*
 * Inflates a zlib-compressed byte stream chunk by chunk and hands each decompressed piece to a
 * CommandReader as it is produced. One Inflater keeps its state across pushData calls, so a
 * compressed block can span several buffers. markStreamStart resets that state for a new stream,
 * and markStreamEnd makes later pushData calls drop their data. Every method that touches this
 * state is synchronized on the instance, so inflating never interleaves with a start or end
 * marker.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The CompressedStreamBufferInput inflates compressed stream data.
 * Decompressed data is directly put into the CommandReader part for processing.
 */
public class CompressedStreamBufferInput implements StreamDataSink {
    private boolean streamStarted = true;


    private boolean streamEnded = false;

    /**
     * With nowrap false, the Inflater expects the zlib header and checksum around the deflate
     * data.
     */
    private final Inflater inflater = new Inflater(false);
    /**
     * Scratch space reused by every inflate call; its 10000-byte size sets the largest chunk
     * passed to the reader.
     */
    private final byte[] outputBuffer = new byte[10000];
    private final CommandReader output;

    public CompressedStreamBufferInput(CommandReader output) {
        this.output = output;
    }

    @Override
    public synchronized void pushData(byte[] buffer) {
        // Data that arrives after markStreamEnd is only logged and dropped until markStreamStart
        // clears the flag.
        if (!isStreamEnded()) {

            inflater.setInput(buffer);
            try {
                // Keeps inflating until this buffer's input is used up and no output is pending,
                // so a 25000-byte result arrives as 10000, 10000 and 5000.
                int resultLength;
                do {
                    resultLength = inflater.inflate(outputBuffer);
                    if (resultLength > 0) {
                        // The bytes are copied out because outputBuffer is overwritten by the next
                        // inflate; wrapping it directly would let the reader see later output.
                        byte[] data = new byte[resultLength];
                        System.arraycopy(outputBuffer, 0, data, 0, resultLength);
                        output.addData(ByteBuffer.wrap(data));
                    }
                } while (!inflater.needsInput() || resultLength == outputBuffer.length);
            } catch (DataFormatException e) {
                // On corrupt input, the rest of this buffer is discarded and the session manager
                // is told about the current session's format error.
                Logging.logError("CompressedStreamBufferInput", "cmdDataToBCommand(): " +  e.getMessage());
                SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.handleConnectionState(sessionManager.getSessionId(),ConnectionState.ERROR_STREAM_DATA_FORMAT_EXCEPTION);
            }
        } else {
            Logging.logInfo("CompressedStreamBufferInput", "pushData: stream end");
        }
    }

    public synchronized boolean isStreamEnded() {
        return streamEnded;
    }

    @Override
    public synchronized void markStreamEnd() {
        streamEnded = true;
    }

    @Override
    public synchronized void markStreamStart() {
        streamStarted = true;
        streamEnded = false;
        // Clears the dictionary and position left by the previous stream, so the new stream's zlib
        // header is parsed from a clean state.
        inflater.reset();
    }


    @Override
    public String toString() {
        return "Is stream start: " + streamStarted + " is stream end: " + streamEnded;
    }
}
