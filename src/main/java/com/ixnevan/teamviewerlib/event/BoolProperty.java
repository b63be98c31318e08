/*
 * Immutable EventValue holding one boolean, written by EventProperties.setBool and read by
 * getBool.
 */
package com.ixnevan.teamviewerlib.event;

public class BoolProperty extends EventValue
{
    private final boolean value;

    public BoolProperty(boolean paramBoolean)
    {
        this.value = paramBoolean;
    }

    public final boolean getValue()
    {
        return this.value;
    }
}
