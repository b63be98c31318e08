/*
 * Decodes incoming remote-screen update commands into a local bitmap through native code, on a
 * dedicated thread. create builds the current instance, which initialises the native decoder and
 * starts a CompressThread. handleUpdate queues commands from the caller's thread, and that thread
 * feeds each one to processUpdate, which validates the fields and calls the matching
 * NativeCompress routine. Changed areas collect in dirtyRect until an update-complete ping hands
 * them to the listener and produces an acknowledgement. close stops the thread and frees the
 * bitmap; release frees the native state separately.
 */
package com.ixnevan.teamviewerlib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.display.UpdateListener;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ScreenCompressor {
    /**
     * Zero means no stream check; a nonzero id is compared with the StreamID of combined commands.
     */
    private int streamId = 0; //in case of given streamId check it!

    /**
     * Unbounded queue shared with CompressThread: handleUpdate produces into it and that thread is
     * the only consumer.
     */
    final BlockingQueue commandQueue = new LinkedBlockingQueue();
    private static ScreenCompressor sInstance;

    private final int screenWidth;
    private final int screenHeight;
    private final int bitsPerPixel;
    private final int tileMode;
    private final long encodingFlags;

    /**
     * Null when the instance is created with jpegOnly; otherwise it is sized to the screen.
     */
    private Bitmap bitmap;
    /**
     * Union of the areas changed since the last update-complete ping; only the compress thread
     * touches it.
     */
    private Rect dirtyRect;

    /**
     * Replaced on every handleUpdate call, so the compress thread uses whichever listener was
     * stored last.
     */
    UpdateListener updateListener;

    /**
     * Volatile because close writes it from another thread while CompressThread polls it.
     */
    volatile boolean running = false;
    protected Thread compressThread;

    private ScreenCompressor(int screenWidth, int screenHeight,
                             int bitsPerPixel, int tileMode, long encodingFlags,
                             boolean jpegOnly, int streamId) {

        compressThread = new CompressThread(this);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.bitsPerPixel = bitsPerPixel;
        this.tileMode = tileMode;
        this.encodingFlags = encodingFlags;
        this.streamId = streamId;

        // The pixel format follows the depth: 16 bits gives RGB_565 and any other value gives
        // ARGB_8888.
        if (jpegOnly == false) {
            if (bitsPerPixel == 16) {
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                        Bitmap.Config.RGB_565);
            } else {
                bitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                        Bitmap.Config.ARGB_8888);
            }
        }

        dirtyRect = new Rect();

        // The thread starts only after Init, so no command is decoded before the native side has
        // the dimensions and the bitmap.
        NativeCompress.Init(screenWidth, screenHeight, bitsPerPixel, tileMode,
                encodingFlags, bitmap);
        compressThread.start();

    }

    /**
     * Create a NEW instance of ScreenCompressor, discarding any existing one.
     */
    public static synchronized ScreenCompressor create(int screenWidth,
                                                        int screenHeight, int bitsPerPixel, int tileMode,
                                                        long encodingFlags, boolean jpegOnly, int streamId) {
        // An existing instance is logged but not closed here.
        if (sInstance != null) {
            Logging.logError("Compress", "create() s_Instance!=null");
        }
        try {
            sInstance = new ScreenCompressor(screenWidth, screenHeight,
                    bitsPerPixel, tileMode, encodingFlags, jpegOnly, streamId);
        } catch (LinkageError e) {
            Logging.logError("Compress",
                    "could not load NativeCompress lib: " + e.getMessage());
            TVApplication.showToastById(StringResourceIds.errorMessage_LoadingNativeScreenshotLibrary_Caption);
            SessionManager sessionManager = SessionManager.getInstance();
            int sessionId = sessionManager.getSessionId();
            sessionManager.handleConnectionState(sessionId, ConnectionState.ERROR_LOADING_NATIVE_LIBRARY);
        } catch (Throwable e) {
            e.printStackTrace();
            Logging.logError("Compress", "create Bitmap throwable: " + e.getMessage());
            Resources res = TVApplication.getInstance().getResources();
            if (res != null) {
                TVApplication.showToastOnUiThread(
                        (res.getString(StringResourceIds.errorMessage_InternalAndroidError) + e.getMessage()), null);
            } else {
                TVApplication.showToastOnUiThread("Internal Android error: " + e.getMessage(),
                        null);
            }
        }

        return sInstance;
    }

    /**
     * Returns a TVCmdUpdateReceived reply only for update-complete pings; every other path returns
     * null, including rejected input.
     */
    final TVCommand processUpdate(final TVCommand command,
                                  UpdateListener updateListener) {
        TVCommand retCmd = null;

        // Combined commands carry a vector of commands that is decoded natively in one call; they
        // give no reply and leave dirtyRect unchanged.
        if (command.getCommandClass() == CommandType.TVCmdCombinedCommands) {

            // With streamId 5, for example, a combined command with StreamID 5 is decoded with
            // check set to true; any other id, or a streamId of 0, gives false.
            boolean check = false;
            if (streamId != 0
                    && streamId == command.getIntParam(CommandParameter.StreamID).value) {
                check = true;
            }

            BytesResult combinedCommandVector = command
                    .getRawParam(CommandVectorField.BCommandVector);
            if (combinedCommandVector.length > 0) {
                NativeCompress.DecodeTilesCombinedCommand(
                        (byte[]) combinedCommandVector.value, check);
            } else {
                Logging.logError("Compress",
                        "received_Update(): TVCmdCombinedCommands empty!");
            }

        } else {
            Rect rect = new Rect();

            // tile mode: check for Number field
            IntResult updatePingNumber_I = command
                    .getIntParam(ScreenUpdateField.Number);
            // A Number field marks the end of an update rather than pixel data.
            if (updatePingNumber_I.length > 0) {
                // Tile completion is signalled only in tile mode with bit 0x2 of the encoding
                // flags set; flags 0x3 qualify, while 0x1 does not.
                if ((tileMode > 0) && ((encodingFlags & 0x2) != 0)) {
                    NativeCompress.TileUpdateComplete();
                }
                if (updateListener != null) {
                    // Grows the area by 4 pixels on each side before reporting it, so
                    // (10,10,50,50) becomes (6,6,54,54); the result is not clipped to the screen.
                    dirtyRect.inset(-4, -4);
                    updateListener.onUpdate(dirtyRect.left, dirtyRect.top,
                            dirtyRect.right, dirtyRect.bottom);
                    dirtyRect.setEmpty();
                }
                int updatePingNumber = updatePingNumber_I.value;

                retCmd = new TVCommand(CommandType.TVCmdUpdateReceived,
                        StreamDefaults.defaultSettings);
                // The reply carries the same number as the ping.
                retCmd.setInt(NumberField.Number, updatePingNumber);

            } else {
                // ... else: update command

                // 1. encoding type
                ByteResult encoding_I = command
                        .getByteParam(ScreenUpdateField.Encoding);
                // A missing or unknown encoding becomes EncodingUndefined and reaches the default
                // branch.
                EncodingType encoding = EncodingType.fromValue(encoding_I.value);

                // 2. screen area (rectangle), if given, must be valid

                BytesResult tmpRectB = command
                        .getRawParam(ScreenUpdateField.Rect);
                // Without a Rect field, rect stays (0,0,0,0), which is empty and adds nothing to
                // dirtyRect.
                if (tmpRectB.length > 0) {
                    // The field holds four little-endian int32s (left, top, right, bottom), so it
                    // must be exactly 16 bytes.
                    if (tmpRectB.length != 16) {
                        Logging.logError("Compress",
                                "TVCmdUpdate.Rect wrong length");
                        return null;
                    }
                    // copy byte array to Java rectangle
                    // signed little endian int32s
                    ByteBuffer bb = ByteBuffer.wrap((byte[]) tmpRectB.value);
                    bb.order(ByteOrder.LITTLE_ENDIAN);
                    rect.left = bb.getInt();
                    rect.top = bb.getInt();
                    rect.right = bb.getInt();
                    rect.bottom = bb.getInt();
                    // Rejects inverted rectangles and any edge past the screen; right and bottom
                    // may equal the width and height because Rect edges on that side are
                    // exclusive.
                    if (!isInsideScreen(rect)) {
                        Logging.logError("Compress",
                                "TVCmdUpdate.Rect outside of screen");
                        return null;
                    }
                }

                // 2.5. DataCachedField
                IntResult dataCached_I = command
                        .getIntParam(ScreenUpdateField.DataCached);
                // A DataCached field turns the whole command into a no-op apart from the log
                // entry, and dirtyRect is not updated.
                if (dataCached_I.length > 0) {
                    // cached data is not supported
                    Logging.logError("Compress", "TVCmdUpdate invalid cache command");

                } else {
                    // 3. don't cache: process data field right away

                    BytesResult dataBR = command
                            .getRawParam(ScreenUpdateField.Data);
                    byte[] data = (byte[]) dataBR.value;

                    switch (encoding) {
                        case EncodingRLE256:
                            ByteResult line = command
                                    .getByteParam(ScreenUpdateField.Line);
                            BytesResult imageTable = command
                                    .getRawParam(ScreenUpdateField.ColorsPal);
                            NativeCompress.SetEncoding256Params(rect.left, rect.top, rect.right,
                                    rect.bottom, line.value, (byte[]) imageTable.value);
                            break;

                        case EncodingRLE256Line:
                            ByteResult emptyM_R = command
                                    .getByteParam(ScreenUpdateField.Line);
                            ByteResult finalM_R = command
                                    .getByteParam(ScreenUpdateField.SameMarker);
                            if (finalM_R.length > 0) {
                                NativeCompress.RleDecodeByte(data, emptyM_R.value,
                                        finalM_R.value);
                            } else {
                                NativeCompress.RleDecodeByte128(data,
                                        emptyM_R.value);
                            }
                            break;

                        case EncodingRLE:
                            BytesResult table = command.getRawParam(ScreenUpdateField.ColorsPal);
                            // The palette size is derived from its bytes: a 64-byte table holds 16
                            // entries at 32 bits per pixel or 32 entries at 16. An empty table
                            // takes the plain DecodeInt path.
                            int tableEntries = table.length * 8 / bitsPerPixel;
                            if ((bitsPerPixel != 16) && (bitsPerPixel != 32)) {
                                assert (false); // only 16 and 32 bits per pixel are implemented
                                break;
                            } else if (tableEntries == 0) {
                                NativeCompress.DecodeInt(rect.left, rect.top, rect.right, rect.bottom,
                                        data);
                            } else {
                                NativeCompress.DecodeIntWithTable(rect.left, rect.top, rect.right, rect.bottom,
                                        data, tableEntries, (byte[]) table.value);
                            }
                            break;

                        case EncodingCopyRect:
                            IntResult oldLeft_I = command
                                    .getIntParam(ScreenUpdateField.OldLeft);
                            int oldLeft = oldLeft_I.value;
                            IntResult oldTop_I = command
                                    .getIntParam(ScreenUpdateField.OldTop);
                            int oldTop = oldTop_I.value;

                            // The source must lie wholly on screen; with a screen width of 1920
                            // and a rect 100 pixels wide, oldLeft may be at most 1820.
                            if (oldLeft < 0 || oldTop < 0
                                    || oldLeft > screenWidth - rect.width()
                                    || oldTop > screenHeight - rect.height()) {
                                Logging.logError("Compress",
                                        "TVCmdUpdate CopyRect source outside of screen");
                                return null;
                            }

                            NativeCompress.CopyRectangle(oldLeft, oldTop, rect.left, rect.top,
                                    rect.right, rect.bottom);

                            Rect old = new Rect(oldLeft, oldTop, oldLeft + rect.width(),
                                    oldTop + rect.height());

                            // Both the source and the destination are marked dirty; the
                            // destination is added by the union after the switch.
                            dirtyRect.union(old);
                            break;

                        case EncodingJPEG:
                            NativeCompress.DecodeJPEG(rect.left, rect.top, rect.right, rect.bottom,
                                    data);
                            break;

                        case EncodingXOR_RLE_ZIP:
                            NativeCompress.DecodeXor(rect.left, rect.top, rect.right, rect.bottom, data);

                            break;

                        default:
                            Logging.logError("Compress", "encoding " + encoding + " not implemented!");
                            break;

                    }

                    // Rect.union ignores an empty rect and adopts rect when dirtyRect is still
                    // empty.
                    dirtyRect.union(rect);
                }

            }

        }

        return retCmd;
    }

    /**
     * The thread is interrupted and joined before the bitmap handed to NativeCompress.Init is
     * recycled, so no decode is still running when it is recycled. This method does not call
     * NativeCompress.Release; release does that.
     */
    public synchronized void close() {
        sInstance = null;
        running = false;
        try {
            if (compressThread != null) {
                compressThread.interrupt();
                compressThread.join();
            }
        } catch (InterruptedException e) {
            Logging.logError("Compress",
                    "interrupted in close " + e.getMessage());
            e.printStackTrace();
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        updateListener = null;
    }

    /**
     * If the calling thread is interrupted during put, the command is still queued with offer,
     * which cannot fail on this unbounded queue, and the interrupt status is restored for the
     * caller.
     */
    public final void handleUpdate(TVCommand cmd, UpdateListener updateListener) {
        this.updateListener = updateListener;
        try {
            commandQueue.put(cmd);
        } catch (InterruptedException e) {
            Logging.logWarning("Compress", "handleUpdate: InterruptedException caught " + e.getMessage());
            commandQueue.offer(cmd);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Frees the native decoder without touching the thread or the bitmap.
     */
    public synchronized void release() {
        NativeCompress.Release();
    }

    private boolean isInsideScreen(Rect r) {
        return r.left >= 0 && r.top >= 0 && r.left <= r.right && r.top <= r.bottom
                && r.right <= screenWidth && r.bottom <= screenHeight;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

}
