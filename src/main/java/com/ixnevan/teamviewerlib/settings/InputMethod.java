/*
 * Two input modes, Mouse and Touch, that fromString maps from their localized option labels.
 */
package com.ixnevan.teamviewerlib.settings;

import android.content.res.Resources;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.StringResourceIds;
import com.ixnevan.teamviewerlib.TVApplication;

public enum InputMethod
{
    Mouse,
    Touch;

    /**
     * Exact comparison with the labels of the active locale; any other text logs a warning and
     * yields Mouse, and null throws NullPointerException.
     */
    public static final InputMethod fromString(String paramString)
    {
        Resources localResources = TVApplication.getInstance().getResources();
        if (paramString.equals(localResources.getString(StringResourceIds.options_InputMethodMouse)))
            return Mouse;
        if (paramString.equals(localResources.getString(StringResourceIds.options_InputMethodTouch)))
            return Touch;
        Logging.logWarning("EInputMethod", "Unknown string!! " + paramString);
        return Mouse;
    }
}
