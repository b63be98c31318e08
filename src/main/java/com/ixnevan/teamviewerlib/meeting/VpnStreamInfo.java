/*
 * VPN stream settings: base priority Byte.MIN_VALUE, enabled by default, no required features.
 */
package com.ixnevan.teamviewerlib.meeting;

class VpnStreamInfo extends StreamInfo {
    public VpnStreamInfo() {
        super();

        streamType = StreamType.StreamType_VPN;
        defaultEnabled = true;
        requiredFeatures = 0;
    }
}
