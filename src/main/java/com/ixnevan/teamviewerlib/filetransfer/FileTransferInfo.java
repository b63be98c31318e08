/*
 * Mutable record of one file transfer's name, session, timing, sizes, position, speed, data,
 * priority and completion. The setters store values without checks, and only size, offset and
 * speed can be read back.
 */
package com.ixnevan.teamviewerlib.filetransfer;

public class FileTransferInfo {
    private String name;
    private int sessionId;
    private long startTime;
    private long totalBytes;
    private long size;
    private long offset;
    private long speed;
    private byte[] data;
    private int priority;
    private boolean completed;

    public long getSize() {
        return size;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Stores the caller's array itself, not a copy, so later writes to that array show through.
     */
    public void setData(byte[] data) {
        this.data = data;

    }

    public long getOffset() {
        return offset;
    }

    public void setPriority(int priority) {
        this.priority = priority;

    }

    public void setSize(long size) {
        this.size = size;

    }

    public long getSpeed() {
        return speed;
    }

    public void setOffset(long offset) {
        this.offset = offset;

    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

}
