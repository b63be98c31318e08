/*
 * True only when all bits of flag are set in flags; flag 0 always passes.
 */
package com.ixnevan.teamviewerlib;

public class BitFlags {

    public final static boolean hasFlag(int flags, int flag) {

        return (flags & flag) == flag;
    }
}
