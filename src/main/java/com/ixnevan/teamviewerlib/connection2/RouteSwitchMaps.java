/*
 * Maps each listed RouteType ordinal to a small case number from 1 to 5, leaving 0 for any
 * constant not listed.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.connection.RouteType;

// Ordinal lookup table used by switch statements over RouteType
class RouteSwitchMaps {
    /**
     * Sized from RouteType.values() when the class loads, so every ordinal indexes within bounds
     * even if the enum grows.
     */
    static final int[] $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType = new int[RouteType.values().length];

    static {
        try {
            // Each entry sits in its own try: a constant missing at run time raises
            // NoSuchFieldError, which is ignored, leaving only that slot at 0.
            $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType[RouteType.ROUTE_CONNECTTO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType[RouteType.ROUTE_LANCONNECTION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType[RouteType.ROUTE_NOROUTE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType[RouteType.ROUTE_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }

    static {
        try {
            $SwitchMap$com$teamviewer$teamviewerlib$connection$RouteType[RouteType.ROUTE_INVALID_RESPONSE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
