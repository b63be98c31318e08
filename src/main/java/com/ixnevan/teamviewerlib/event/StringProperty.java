/*
 * EventValue holding a copy of a string; a null argument throws NullPointerException.
 */
package com.ixnevan.teamviewerlib.event;

public class StringProperty extends EventValue
{
    private final String value;

    public StringProperty(String paramString)
    {
        this.value = new String(paramString);
    }
}
