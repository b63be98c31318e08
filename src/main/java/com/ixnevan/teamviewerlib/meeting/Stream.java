/*
 * Plain mutable state shared by inbound and outbound streams. settings starts as
 * DyngateSessionId.NONE and streamId starts at 0.
 */
package com.ixnevan.teamviewerlib.meeting;

public class Stream {
    public StreamType streamType;
    public DyngateSessionId settings = DyngateSessionId.NONE;
    public boolean isReady;
    public boolean isActive;
    public boolean isPrivate;
    public CompressionType compression;
    public long lastTimestamp;
    public byte priority;
    public int streamId = 0;
    public boolean isRemote;

}
