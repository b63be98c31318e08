package com.ixnevan.resources;

public final class AppString
{
    /**
     * Declaration order carries no meaning; logLevel holds the highest value, 2131165187.
     */
    public static final int logLevel = 2131165187;
    public static final int options_QualitySettings = 2131165184;
    public static final int options_InputMethod = 2131165185;
    public static final int options_PreferredResolution = 2131165186;
}
