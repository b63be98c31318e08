/*
 * Settings for private streams: enabled by default, privateFlag true, required features 1.
 */
package com.ixnevan.teamviewerlib.meeting;

class UnknownStreamInfo extends StreamInfo {
    public UnknownStreamInfo() {
        super();

        streamType = StreamType.StreamType_Unknown;
        defaultEnabled = true;
        privateFlag = true;
        requiredFeatures = 1L;
    }
}
