package com.ixnevan.teamviewerlib.meeting;

/**
 * Keeps the default priority -128; default-enabled, requires feature value 1.
 */
class ScreenStreamInfo extends StreamInfo {
    public ScreenStreamInfo() {
        super();

        streamType = StreamType.StreamType_Screen;
        defaultEnabled = true;
        requiredFeatures = 1L;
    }
}
