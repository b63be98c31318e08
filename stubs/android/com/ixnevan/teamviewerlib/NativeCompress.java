/*
 * Stand-in for the app's native screen decoder library (JNI: the viewer side decodes the
 * partner's screen updates into a Bitmap), which is not part of these sources.
 * Only the members ScreenCompressor and SessionRemoteControl call. Every call is a plain answer
 * (nothing is decoded; results are unused), so the callers' paths run.
 */
package com.ixnevan.teamviewerlib;

import android.graphics.Bitmap;

public class NativeCompress {

    public static void Init(int width, int height, int bitsPerPixel, int tileMode, long encodingFlags, Bitmap bitmap) {
    }

    public static void DecodeTilesCombinedCommand(byte[] data, boolean check) {
    }

    public static void TileUpdateComplete() {
    }

    public static void SetEncoding256Params(int left, int top, int right, int bottom, byte line, byte[] palette) {
    }

    public static void RleDecodeByte(byte[] data, byte emptyMarker, byte sameMarker) {
    }

    public static void RleDecodeByte128(byte[] data, byte emptyMarker) {
    }

    public static void DecodeInt(int left, int top, int right, int bottom, byte[] data) {
    }

    public static void DecodeIntWithTable(int left, int top, int right, int bottom, byte[] data, int tableEntries, byte[] table) {
    }

    public static void CopyRectangle(int oldLeft, int oldTop, int left, int top, int right, int bottom) {
    }

    public static void DecodeJPEG(int left, int top, int right, int bottom, byte[] data) {
    }

    public static void DecodeXor(int left, int top, int right, int bottom, byte[] data) {
    }

    public static void Release() {
    }

    public static void RemoveElementsFromTileCache(byte[] elements) {
    }

    public static void ClearTileCache() {
    }
}
