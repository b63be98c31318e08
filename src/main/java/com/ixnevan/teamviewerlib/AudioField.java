/*
 * Parameter keys 1 to 5 describing an audio stream, from the codec through frames per packet.
 */
package com.ixnevan.teamviewerlib;

public enum AudioField implements ParameterKey {

    Codec(1), FrameSize(2), Channels(3), SampleRate(4), FramesPerPacket(5);
    private final byte code;

    private AudioField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
