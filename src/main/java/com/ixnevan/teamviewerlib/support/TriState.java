package com.ixnevan.teamviewerlib.support;

/**
 * Similar to a boolean but the third instance Unknown is added.
 */
public enum TriState
{
    /**
     * Unknown is declared first, so its ordinal and default position is 0.
     */
    Unknown, Yes, No
}
