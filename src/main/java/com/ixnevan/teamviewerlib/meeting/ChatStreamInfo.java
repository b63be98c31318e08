/*
 * Chat stream settings: base priority Byte.MIN_VALUE, enabled by default, required features 1.
 */
package com.ixnevan.teamviewerlib.meeting;

class ChatStreamInfo extends StreamInfo {
    public ChatStreamInfo() {
        super();

        streamType = StreamType.StreamType_Chat;
        defaultEnabled = true;
        requiredFeatures = 1L;
    }
}
