/*
 * Three screen block modes, each carrying an int code, with a table mapping codes back to
 * constants.
 */
package com.ixnevan.teamviewerlib.settings;

public enum ScreenBlockMode
{
    NotBlocked(0),
    InputBlocked(1),
    BlackScreen(2),;

    private static final int enumCount = ScreenBlockMode.values().length;
    private static final ScreenBlockMode[] valuesByOrdinal = new ScreenBlockMode[enumCount];
    private final int value;

    private ScreenBlockMode(int i)
    {
        this.value = i;
    }

    /**
     * Indexes the table by code, so codes must be distinct and within 0 to enumCount - 1.
     */
    static
    {
        ScreenBlockMode[] arrayOfScreenBlockMode = values();
        int i = arrayOfScreenBlockMode.length;
        for (int j = 0; j < i; ++j)
        {
            ScreenBlockMode localMode = arrayOfScreenBlockMode[j];
            valuesByOrdinal[localMode.value] = localMode;
        }
    }

    /**
     * fromValue(2) gives BlackScreen; -1 or 3 gives NotBlocked.
     */
    public static ScreenBlockMode fromValue(int i)
    {
        if ((i >= 0) && (i < enumCount))
            return valuesByOrdinal[i];
        return NotBlocked;
    }

    public int getValue()
    {
        return this.value;
    }
}
