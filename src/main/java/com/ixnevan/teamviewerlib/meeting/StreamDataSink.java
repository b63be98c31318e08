package com.ixnevan.teamviewerlib.meeting;

/**
 * this interface represents the output of stream data
 */
public interface StreamDataSink {

    /**
     * pushes a chunk of data to the stream
     */
    void pushData(byte[] data);

    /**
     * marks the stream as ended
     */
    void markStreamEnd();

    /**
     * marks the stream as started
     */
    void markStreamStart();
}
