package com.ixnevan.resources;

public final class AppMenu
{
    /**
     * The two values are consecutive, 2131558400 and 2131558401.
     */
    public static final int empty_menu = 2131558400;
    public static final int qs_menu = 2131558401;
}
