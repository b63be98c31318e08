package com.ixnevan.teamviewerlib.meeting;

/**
 * Keeps the default priority -128; default-enabled, requires feature value 1.
 */
class MiscStreamInfo extends StreamInfo {
    public MiscStreamInfo() {
        super();

        streamType = StreamType.StreamType_Misc;
        defaultEnabled = true;
        requiredFeatures = 1L;
    }
}
