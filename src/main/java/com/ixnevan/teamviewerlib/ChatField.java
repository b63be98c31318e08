/*
 * Parameter keys 0 to 5 for a chat message: text, type, sender, destination, color and version.
 */
package com.ixnevan.teamviewerlib;

public enum ChatField implements ParameterKey {

    Message(0), MessageType(1), Sender(2), Destination(3), Color(4), Version(5);
    private final byte code;

    private ChatField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
