/*
 * Integer flag constants. FLAG_ALL is the complement of 0, so it has every bit set (-1).
 */
package com.ixnevan.teamviewerlib.meeting;

public class StreamFlags {


    public static int FLAG_NONE = 0x0;
    public static int FLAG_DEFAULT = 0x0;
    public static int FLAG_ALL = ~FLAG_DEFAULT;

    public static int FLAG_BIT1 = 0x01;
    public static int FLAG_BIT2 = 0x02;
    public static int FLAG_BIT3 = 0x04;


}
