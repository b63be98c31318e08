package com.ixnevan.teamviewerlib.meeting;

/**
 * Not default-enabled, unlike the others; priority -64, loss not tolerated.
 */
class RemoteAudioStreamInfo extends StreamInfo {
    public RemoteAudioStreamInfo() {
        super();

        streamType = StreamType.StreamType_RemoteAudio;
        priority = -64;
        tolerateLoss = false;
        requiredFeatures = 1L;
    }
}
