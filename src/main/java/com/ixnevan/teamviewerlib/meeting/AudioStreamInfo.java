/*
 * Audio stream settings: priority -64, enabled by default, required features set to 1.
 */
package com.ixnevan.teamviewerlib.meeting;

class AudioStreamInfo extends StreamInfo {
    public AudioStreamInfo() {
        super();

        streamType = StreamType.StreamType_Audio;
        priority = -64;
        defaultEnabled = true;
        requiredFeatures = 1L;
    }
}
