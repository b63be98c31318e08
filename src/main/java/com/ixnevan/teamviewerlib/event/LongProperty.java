/*
 * Immutable EventValue holding a long; EventProperties.getLong unwraps it, returning 0 when
 * absent.
 */
package com.ixnevan.teamviewerlib.event;

public class LongProperty extends EventValue
{
    private final long value;

    public LongProperty(long paramLong)
    {
        this.value = paramLong;
    }

    public final long getValue()
    {
        return this.value;
    }
}
