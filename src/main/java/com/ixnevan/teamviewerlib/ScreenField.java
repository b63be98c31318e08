/*
 * Parameter keys for screen and monitor layout, numbered 0 to 14, with DevModes alone at 24 and 15
 * to 23 unused.
 */
package com.ixnevan.teamviewerlib;

public enum ScreenField implements ParameterKey {

    Width(0), Height(1), Bpp(2), Monitors(3), IsSingleWindow(4), MaxBPP(5), Quality(6), CurrentMonitor(7), Palette(8), VDesktopOffsetX(
            9), VDesktopOffsetY(10), DisplayNames(11), TileSize(12), TileFeatures(13), VideoStreamID(14), DevModes(24);
    private final byte code;

    private ScreenField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
