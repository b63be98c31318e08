/*
 * Parameter keys 1 to 5 for what a session allows: video, audio, chat, conference and arrow.
 */
package com.ixnevan.teamviewerlib;

public enum AllowField implements ParameterKey {

    Allow_Video(1), Allow_Audio(2), Allow_Chat(3), Allow_Conference(4), Allow_Arrow(5);
    private final byte code;

    private AllowField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
