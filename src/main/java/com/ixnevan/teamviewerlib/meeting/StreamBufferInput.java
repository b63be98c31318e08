package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.CommandReader;
import com.ixnevan.teamviewerlib.Logging;

import java.nio.ByteBuffer;

/**
 * passes incoming stream data on to a command reader
 */
public class StreamBufferInput implements StreamDataSink {

    /**
     * Starts true and is only read by toString.
     */
    private boolean streamStart;
    private boolean streamEnd;

    private final CommandReader sink;

    public StreamBufferInput(CommandReader sink) {
        this.streamStart = true;
        this.streamEnd = false;
        this.sink = sink;
    }

    /**
     * try to push data
     *
     * @param data data
     */
    @Override
    public synchronized void pushData(byte[] data) {
        // Once markStreamEnd has run, every further chunk is dropped with a debug log until
        // markStreamStart clears the end flag.
        if (!isStreamEnded()) {
            // ByteBuffer.wrap does not copy, so the buffer shares the caller's array.
            sink.addData(ByteBuffer.wrap(data));
        } else {
            Logging.logDebug("StreamBufferInput", "pushData: stream end");
        }
    }

    /**
     * mark the stream as ended
     */
    @Override
    public synchronized void markStreamEnd() {
        streamEnd = true;
    }

    /**
     * mark stream as started
     */
    @Override
    public synchronized void markStreamStart() {
        streamStart = true;
        streamEnd = false;
    }

    /**
     * returns whether the stream has been marked as ended
     *
     * @return whether the stream has been marked as ended
     */
    public synchronized boolean isStreamEnded() {
        return streamEnd;
    }

    /**
     * returns this object as a string
     *
     * @return this object as a string
     */
    @Override
    public String toString() {
        return "Is stream start: " + streamStart + " is stream end: " + streamEnd;
    }
}
