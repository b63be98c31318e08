/*
 * Platforms, Windows or Mac, that select which path separators are used.
 */
package com.ixnevan.teamviewerlib.filetransfer;

public enum FilePlatform {
    Windows,
    Mac
}
