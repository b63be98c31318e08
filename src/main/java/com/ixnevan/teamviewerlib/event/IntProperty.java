/*
 * Immutable EventValue holding the int given to EventProperties.setInt.
 */
package com.ixnevan.teamviewerlib.event;

public class IntProperty extends EventValue
{
    private final int value;

    public IntProperty(int paramInt)
    {
        this.value = paramInt;
    }
}
