package com.ixnevan.resources;

public final class AppAttr
{
    /**
     * The five values, 2130771968 to 2130771972, never repeat, so all fit one switch.
     */
    public static final int actionbarCompatItemStyle = 2130771969;
    public static final int actionbarCompatTitleStyle = 2130771968;
    public static final int actionbarCompatTitleRemoteStyle = 2130771970;
    public static final int actionbarCompatProgressIndicatorStyle = 2130771972;
    public static final int actionbarCompatItemHomeStyle = 2130771971;
}
