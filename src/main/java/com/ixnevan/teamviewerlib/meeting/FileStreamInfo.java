package com.ixnevan.teamviewerlib.meeting;

/**
 * Priority 64 and no required features, so requiredFeatures is sent as 0.
 */
class FileStreamInfo extends StreamInfo {
    public FileStreamInfo() {
        super();

        streamType = StreamType.StreamType_File;
        priority = 64;
        defaultEnabled = true;
        requiredFeatures = 0;
    }
}
