/*
 * Three resolution choices, of which fromString maps localized option labels to the first two.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.res.Resources;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

public enum PreferredResolution
{
    DontChange,
    BestFit,
    Custom;

    /**
     * Exact, locale-dependent comparison against two resource strings; only DontChange or BestFit
     * is returned, with any other text logged as a warning and treated as DontChange.
     */
    public static final PreferredResolution fromString(String paramString)
    {
        Resources localResources = TVApplication.getInstance().getResources();
        if (paramString.equals(localResources.getString(StringResourceIds.options_PreferredResolutionDontChange)))
            return DontChange;
        if (paramString.equals(localResources.getString(StringResourceIds.options_PreferredResolutionBestFit)))
            return BestFit;
        Logging.logWarning("EPreferredResolution", "Unknown string!! " + paramString);
        return DontChange;
    }
}
