/*
 * Parameter keys 1 to 0xd, with no gaps, for data cache commands such as storing and restoring
 * windows and scrolled lines and clearing the cache.
 */
package com.ixnevan.teamviewerlib;

public enum CacheField implements ParameterKey {

    Version(1), MinDataSize(2), RemoveEntries(3), StoreWindow(4), RestoreWindow(5), WindowHandle(6), Rectangle(7), StoreScrolledLines(8),
    RestoreScrolledLines(9),
    ClearCache(0xa), CacheType(0xb), ExistingLines(0xc), AdjustCleanupSize(0xd);
    private final byte code;

    private CacheField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
