/*
 * Immutable EventValue holding one EnumValue, which EventProperties.getEnumValue returns, or null
 * when absent.
 */
package com.ixnevan.teamviewerlib.event;

public class EnumProperty extends EventValue
{
    private final EnumValue value;

    public EnumProperty(EnumValue paramEnumValue)
    {
        this.value = paramEnumValue;
    }

    public final EnumValue getValue()
    {
        return this.value;
    }
}
