/*
 * Runs a capture thread that grabs the screen through the native wrapper and sends JPEG update
 * commands over the session. A FrameThrottle allows at most five unacknowledged update numbers and
 * 200 ms between captures. A full update happens on the first frame, after a reconnect, or when
 * the wrapper asks for one. It sends display parameters (and the cursor once), the whole
 * screenshot, and optionally a button bar below it. Otherwise only the changed regions are sent.
 * Every completed frame ends with an update number, which the remote acknowledges through
 * onFrameAcknowledged to free throttle slots.
 */
package com.ixnevan.teamviewerlib.screenupdate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.ScreenCap.JNICaptureScreenWrapper;
import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.EncodingType;
import com.ixnevan.teamviewerlib.CursorHandler;
import com.ixnevan.teamviewerlib.DrawableIds;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.CommandType;
import com.ixnevan.teamviewerlib.CursorField;
import com.ixnevan.teamviewerlib.ScreenField;
import com.ixnevan.teamviewerlib.ScreenUpdateField;
import com.ixnevan.teamviewerlib.event.EventHub;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScreenUpdateSender extends Thread
{
  /**
   * Starts true so the first frame is full. ReconnectListener also sets it; volatile makes that
   * write visible to the capture loop.
   */
  volatile boolean needFullUpdate = true;
  final FrameThrottle frameThrottle;
  private boolean hasButtonBar;
  private boolean stopped = false;
  private Rect buttonBackRect;
  private Rect buttonHomeRect;
  private Rect buttonMenuRect;
  /**
   * Cleared after the first display parameters, so the cursor bitmap is sent once per sender.
   */
  private boolean cursorPending = true;
  private boolean buttonBarShown = false;
  private final EventListener reconnectListener = new ReconnectListener(this);

  public ScreenUpdateSender(boolean hasButtonBar)
  {
    this.hasButtonBar = hasButtonBar;
    // At most 5 update numbers unacknowledged, and at least 200 ms between captures.
    frameThrottle = new FrameThrottle(5, 200);
    // Registered here and unregistered in stopSending.
    EventHub.getInstance().register(reconnectListener, EventType.EVENT_RECONNECT_SUCCEEDED);
  }

  private void sendDisplayParams(int screenWidth, int screenHeight, int bpp)
  {
    TVCommand displayParamsCommand = new TVCommand(CommandType.TVCmdDisplayParams);
    displayParamsCommand.setInt(ScreenField.Width, screenWidth);
    displayParamsCommand.setInt(ScreenField.Height, screenHeight);
    displayParamsCommand.setInt(ScreenField.Monitors, 1);
    displayParamsCommand.setBoolean(ScreenField.IsSingleWindow, false);
    displayParamsCommand.setInt(ScreenField.MaxBPP, bpp);
    displayParamsCommand.setInt(ScreenField.Bpp, bpp);
    displayParamsCommand.setInt(ScreenField.Quality, 80);
    displayParamsCommand.setInt(ScreenField.CurrentMonitor, 0);
    SessionManager.getInstance().sendCommand(displayParamsCommand);

    if (cursorPending)
    {
      sendCursor();
      cursorPending = false;
    }
  }

  private void sendBitmap(Bitmap screen, int destX, int destY)
  {
    TVCommand updateCommand = new TVCommand(CommandType.TVCmdUpdate);
    updateCommand.setByte(ScreenUpdateField.Encoding, EncodingType.EncodingJPEG.getValue());

    // Sixteen bytes hold four little-endian ints: left, top, and inclusive right and bottom.
    // Example: a 480x40 bar at (0, 800) encodes 0, 800, 479, 839.
    byte[] rect = new byte[4 * 4];
    ByteBuffer bb = ByteBuffer.wrap(rect);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    bb.putInt(destX);
    bb.putInt(destY);
    bb.putInt(screen.getWidth() + destX - 1);
    bb.putInt(screen.getHeight() + destY - 1);
    updateCommand.setBytes(ScreenUpdateField.Rect, rect);

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // JPEG quality 80, the same value announced as Quality in the display parameters.
    screen.compress(Bitmap.CompressFormat.JPEG, 80, baos);
    updateCommand.setBytes(ScreenUpdateField.Data, baos.toByteArray());

    SessionManager.getInstance().sendCommand(updateCommand);
  }

  private void sendRegion(Rect region)
  {
    Bitmap bitmap = JNICaptureScreenWrapper.getInstance().getScreenshot();
    // Region edges are treated as inclusive: left 10 and right 19 give width 10. A zero or
    // negative size is only logged.
    int width = region.right - region.left + 1;
    int height = region.bottom - region.top + 1;
    if (width > 0 && height > 0)
    {
      int[] array = new int[width * height];
      // Stride equals width, so the region's rows are packed one after another into the array.
      bitmap.getPixels(array, 0, width, region.left, region.top, width, height);
      sendBitmap(Bitmap.createBitmap(array, width, height, bitmap.getConfig()), region.left, region.top);
    }
    else
    {
      Logging.logError("ScreenUpdateSender", "sendPartialupdate(): invalid rect: r=" + region);
    }
  }

  private void captureFrame()
  {
    JNICaptureScreenWrapper wrapper = JNICaptureScreenWrapper.getInstance();
    if (wrapper.captureScreen())
    {
      int width = wrapper.getScreenWidth();
      int height = wrapper.getScreenHeight();
      if (width > 0 && height > 0)
      {
        boolean fullUpdateRequired = wrapper.isFullUpdateRequired();
        if(fullUpdateRequired || needFullUpdate)
        {
          needFullUpdate = false;
          if (hasButtonBar)
            sendDisplayParams(wrapper.getScreenWidth(), height + ButtonBarImage.getBarHeight(), 16);
          else
            sendDisplayParams(wrapper.getScreenWidth(), height, 16);

          if (wrapper.copyScreenshotData())
          {
            sendFullFrame();

            // The bar and its button rectangles are rebuilt on every full update.
            if (hasButtonBar)
              sendButtonBar(width, height);

            /** While fewer than 2 frames have been issued, send a few extra update numbers. */
            if (frameThrottle.getIssuedCount() < 2)
            {
              // On the very first full frame, the issued count goes from 0 to 5 here and reaches 6
              // with the closing number. The loop then waits until the remote has acknowledged at
              // least 2.
              for(int ignored = 0; ignored < 5; ignored++)
                sendUpdateNumber();
            }
          }
          else
          {
            // Re-arms the full update so the next pass retries. Returning early skips the update
            // number, so no throttle slot is used.
            needFullUpdate = true;
            Logging.logError("ScreenUpdateSender", "copyScreenshotData() failed");
            return;
          }
        }
        else
        {
          int numRegions = wrapper.getChangedRegionCount();
          // Nothing changed: no update number is sent, but markSent has already started the 200 ms
          // interval.
          if (0 == numRegions)
            return;
          else if (wrapper.copyScreenshotData())
          {
            // A negative count means the changed areas are not listed, so the whole screenshot is
            // sent.
            if (numRegions < 0)
            {
              sendFullFrame();
            }
            else
            {
              Rect[] regions = wrapper.getChangedRegions();
              for(Rect region : regions)
                sendRegion(region);
            }
          }
          else
          {
            Logging.logError("ScreenUpdateSender", "copyScreenshotData() failed");
            return;
          }
        }
        // Every frame that gets this far ends with exactly one update number, and only these
        // numbers use up throttle capacity.
        sendUpdateNumber();
        wrapper.releaseScreenshot();
      }
      else
      {
        Logging.logError("ScreenUpdateSender", "invalid screenshot size: width=" + width +
            ", height=" + height);
      }
    }
    else
    {
      Logging.logError("ScreenUpdateSender", "captureScreen() failed. CaptureError=" +
          wrapper.getCaptureError());
    }
  }

  private void sendButtonBar(int width, int height)
  {
    if (width > 0 && height > 0)
    {
      Bitmap screen = JNICaptureScreenWrapper.getInstance().getScreenshot();

      // Passing the screen height as topOffset puts the button rectangles in the same coordinates
      // as the bar, which is drawn at (0, height).
      ButtonBarImage buttonBar = new ButtonBarImage(width, height, screen.getConfig());
      buttonBackRect = buttonBar.addButton(DrawableIds.button_back);
      buttonHomeRect = buttonBar.addButton(DrawableIds.button_home);
      buttonMenuRect = buttonBar.addButton(DrawableIds.button_nenu);

      sendBitmap(buttonBar.getBarBitmap(), 0, height);
      buttonBarShown = true;
    }
    else
    {
      Logging.logError("ScreenUpdateSender",
          "sendVirtualButtonBarUpdate(): invalid screen size: width=" +
              width + ", height=" + height);
    }
  }

  private void sendFullFrame()
  {
    sendBitmap(JNICaptureScreenWrapper.getInstance().getScreenshot(), 0, 0);
  }

  /**
   * Takes the next frame number from the throttle; the remote is expected to acknowledge it.
   */
  private void sendUpdateNumber()
  {
    TVCommand screenUpdate = new TVCommand(CommandType.TVCmdUpdate);
    screenUpdate.setInt(ScreenUpdateField.Number, frameThrottle.issue());
    SessionManager.getInstance().sendCommand(screenUpdate);
  }

  private void sendCursor()
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    Bitmap cursorBitmap = BitmapFactory.decodeResource(
        TVApplication.getInstance().getResources(), DrawableIds.cursor, options);
    // The cursor is placed at 0, 0 and reported as not grabbing.
    TVCommand command = CursorHandler.createCursorPacket(cursorBitmap, 0, 0);
    command.setInt(CursorField.X, 0);
    command.setInt(CursorField.Y, 0);
    command.setBoolean(CursorField.Grabbing, false);
    SessionManager.getInstance().sendCommand(command);
  }

  /**
   * Coordinates are on the combined surface of screen plus bar. Points inside the screenshot
   * always win. Example: with a 480x800 screen and the back button at (202, 804, 234, 836), the
   * point (210, 820) returns ButtonBack. A point below the screen that misses every button returns
   * Unknown.
   */
  public HitRegion hitTest(int x, int y)
  {
    Bitmap screen = JNICaptureScreenWrapper.getInstance().getScreenshot();
    if (x >= 0 && y >= 0 && screen != null)
    {
      if (x < screen.getWidth() && y < screen.getHeight())
        return HitRegion.Screen;
      else if (buttonBarShown)
      {
        if (buttonBackRect.contains(x, y))
          return HitRegion.ButtonBack;
        else if (buttonHomeRect.contains(x, y))
          return HitRegion.ButtonHome;
        else if (buttonMenuRect.contains(x, y))
          return HitRegion.ButtonMenu;
      }
    }
    return HitRegion.Unknown;
  }

  /**
   * The flag and the interrupt together wake and end the loop, even from a throttle wait or sleep.
   * join then blocks until run returns, and throws if the caller is interrupted while waiting.
   */
  public void stopSending() throws InterruptedException
  {
    stopped = true;
    EventHub.getInstance().unregister(reconnectListener);
    interrupt();
    join();
  }

  /**
   * A number at or below the last acknowledged one is ignored by the throttle.
   */
  public final void onFrameAcknowledged(int num)
  {
    frameThrottle.acknowledge(num);
  }

  @Override
  public void run()
  {
    Logging.logInfo("ScreenUpdateSender", "capture thread started");
    Thread.currentThread().setName("CaptureThread");
    // On Android a negative nice value raises priority above the default of 0.
    android.os.Process.setThreadPriority(-4);
    while(!isInterrupted() && !stopped)
    {
      if (frameThrottle.canSend())
      {
        // The timestamp is set before capturing, so the interval is measured from the start of
        // each capture.
        frameThrottle.markSent();
        captureFrame();
      }
      else
      {
        try
        {
          frameThrottle.waitForSlot();
        }
        catch (InterruptedException ex)
        {
          // this is how we exit from this thread's main loop
          interrupt();
        }
      }
    }
    Logging.logInfo("ScreenUpdateSender", "capture thread ended");
  }
}
