/*
 * Rotates a byte array, or a command's body, in place by one bit, treating the array as one
 * big-endian bit string. The bit that leaves one end wraps around to the other end. rotateRight
 * and rotateLeft undo each other.
 */
package com.ixnevan.teamviewerlib.ccommand;

/**
 * Rotates a whole byte array by one bit across byte boundaries.
 */
public class BitRotator {
    /**
     * The command's body array itself is rotated, so the command must already have a body set.
     */
    public static final void rotateRight(final CCommand command) {
        final byte[] data = command.getBody();
        rotateRight(data);
    }

    /**
     * An empty array is left unchanged.
     */
    public static final void rotateRight(final byte[] data) {
        final int size = data.length;

        if (size != 0) {
            final int first = data[0] & 0xFF;

            // rotate right
            int carry = first & 1;
            // Each byte takes the previous byte's low bit as its new top bit, so bits move toward
            // higher indexes. For example, {0x01, 0x02} becomes {0x00, 0x81}.
            for (int i = 1; i < size; i++) {
                int value = data[i] & 0xFF;

                data[i] = (byte) ((carry << 7) | (value >>> 1));

                carry = value & 1;
            }

            // Byte 0 is written last, because its low bit had to be read first as the starting
            // carry; its new top bit is the last byte's low bit.
            data[0] = (byte) ((first >>> 1) | (carry << 7));
        }
    }

    public static final void rotateLeft(final CCommand command) {
        final byte[] data = command.getBody();
        rotateLeft(data);
    }

    public static final void rotateLeft(final byte[] data) {
        final int length = data.length;
        if (length != 0) {
            // Starts with the last byte's top bit, which wraps into the low bit of the byte before
            // it.
            int carry = data[length - 1] & 0x80;
            // rotate left
            for (int j = length - 2; j >= 0; j--) {
                byte v = data[j];
                data[j] = (byte) ((carry >> 7) | ((v & 0x7F) << 1));
                carry = v & 0x80;
            }
            // The last byte is shifted last, taking byte 0's original top bit as its new low bit.
            data[length - 1] = (byte) ((carry >> 7) | ((data[length - 1] & 0x7F) << 1));
        }
    }
}
