/*
 * Video stream settings: priority 64, enabled by default, required features set to zero.
 */
package com.ixnevan.teamviewerlib.meeting;

class VideoStreamInfo extends StreamInfo {
    public VideoStreamInfo() {
        super();

        streamType = StreamType.StreamType_Video;
        priority = 64;
        defaultEnabled = true;
        requiredFeatures = 0;
    }
}
