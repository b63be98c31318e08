/*
 * Stand-in for the device's native screen-capture library (JNI: screenshots through
 * SurfaceFlinger/the framebuffer with the system permissions, or through root access), which is
 * not part of these sources.
 * Only the members MainActivity, ScreenUpdateSender and ButtonBarImage call. A capture draws what
 * the app shows, the window of the current activity (ActivityTracker), into a Bitmap of the display
 * size; without an activity the frame stays blank. Views are drawn on the main thread: from another
 * thread the drawing is posted there and awaited. The first frame after init is a full update;
 * later frames are sent whole when they differ from the previous one (region count -1), else not
 * (0).
 */
package com.ixnevan.teamviewerlib.ScreenCap;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixnevan.teamviewerlib.lifecycle.ActivityTracker;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class JNICaptureScreenWrapper {

    private static final int ERROR_NONE = 0;
    private static final int ERROR_NO_DISPLAY = 1;
    private static final int ERROR_INTERRUPTED = 2;
    private static final int ERROR_DRAW_FAILED = 3;

    /** How long a capture from a background thread waits for the main thread to draw. */
    private static final long DRAW_TIMEOUT_MS = 1000;

    private static JNICaptureScreenWrapper instance;

    private CaptureMode captureMode = CaptureMode.Cert;
    private boolean fullUpdateRequired = true;
    private int captureError = ERROR_NONE;
    private Bitmap captured;
    private Bitmap screenshot;
    private boolean changed = true;

    public static synchronized JNICaptureScreenWrapper getInstance() {
        if (instance == null) {
            instance = new JNICaptureScreenWrapper();
        }
        return instance;
    }

    /** The su binary stands for root access; the device has it when device.rooted is true (host's Device). */
    public static String findRootAccess() {
        return Boolean.getBoolean("device.rooted") ? "su" : null;
    }

    public synchronized void init(CaptureMode mode) {
        captureMode = mode;
        fullUpdateRequired = true;
        captureError = ERROR_NONE;
        captured = null;
        screenshot = null;
        changed = true;
    }

    public synchronized CaptureMode getCaptureMode() {
        return captureMode;
    }

    public int getScreenWidth() {
        return displayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    /** Not synchronized while drawing, so the main thread can read the screenshot meanwhile. */
    public boolean captureScreen() {
        final int width = getScreenWidth();
        final int height = getScreenHeight();
        if (width <= 0 || height <= 0) {
            return failed(ERROR_NO_DISPLAY);
        }

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Bitmap target = frame;
        Runnable draw = new Runnable() {
            @Override
            public void run() {
                drawCurrentActivity(target);
            }
        };

        if (Looper.myLooper() == Looper.getMainLooper()) {
            draw.run();
        } else {
            FutureTask<Void> task = new FutureTask<Void>(draw, null);
            new Handler(Looper.getMainLooper()).post(task);
            try {
                task.get(DRAW_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // the main thread is busy: send a blank frame, the late drawing goes to the old one
                task.cancel(false);
                frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (ExecutionException e) {
                return failed(ERROR_DRAW_FAILED);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return failed(ERROR_INTERRUPTED);
            }
        }

        synchronized (this) {
            changed = (screenshot == null) || !frame.sameAs(screenshot);
            captured = frame;
            captureError = ERROR_NONE;
        }
        return true;
    }

    private synchronized boolean failed(int error) {
        captureError = error;
        return false;
    }

    public synchronized int getCaptureError() {
        return captureError;
    }

    public synchronized boolean isFullUpdateRequired() {
        final boolean result = fullUpdateRequired;
        fullUpdateRequired = false;
        return result;
    }

    /** -1: the whole frame changed; 0: nothing changed. */
    public synchronized int getChangedRegionCount() {
        return changed ? -1 : 0;
    }

    /** Right and bottom are inclusive. */
    public synchronized Rect[] getChangedRegions() {
        return new Rect[] { new Rect(0, 0, getScreenWidth() - 1, getScreenHeight() - 1) };
    }

    public synchronized boolean copyScreenshotData() {
        if (captured == null) {
            return false;
        }
        screenshot = captured;
        return true;
    }

    public synchronized Bitmap getScreenshot() {
        return screenshot;
    }

    /** The screenshot stays readable (hit tests, button bar) until the next copy. */
    public synchronized void releaseScreenshot() {
        captured = null;
    }

    private static DisplayMetrics displayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static void drawCurrentActivity(Bitmap frame) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().peekDecorView();
        if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
            decor.draw(new Canvas(frame));
        }
    }
}
