/*
 * EventValue that keeps the byte array reference passed to EventProperties.setBytes.
 */
package com.ixnevan.teamviewerlib.event;

public class ByteArrayProperty extends EventValue
{
    private final byte[] bytes;

    public ByteArrayProperty(byte[] paramArrayOfByte)
    {
        this.bytes = paramArrayOfByte;
    }
}
