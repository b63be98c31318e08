/*
 * Builds one bitmap, 40 pixels high and as wide as the display, holding a button bar. The
 * constructor draws the background stretched to full width, then the logo and a separator, each
 * centred vertically. It leaves a running x position just after the separator. Each addButton call
 * draws one resource at that position and advances it by the button width plus a 40-pixel gap, so
 * buttons line up left to right in call order. Each call returns the button's rectangle shifted
 * down by topOffset, which places it on a surface where the bar sits below that much content.
 */
package com.ixnevan.teamviewerlib.screenupdate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.DrawableIds;

/** Composites drawable resources into one bitmap in the form:
 * <p>background with logo and separator, followed by the buttons added via addButton,
 * left to right.</p><p>The height of the bar is given by the barHeight constant.</p> */
public class ButtonBarImage
{
  /**
   * Fixed bar height in pixels. getBarHeight exposes it so callers can add it to the reported
   * screen height.
   */
  private static final int barHeight = 40;

  /**
   * Only shifts the rectangles returned by addButton; drawing inside the bar always starts at y =
   * 0.
   */
  private int topOffset;
  private Bitmap barBitmap;
  /**
   * Left edge for the next addButton call; each call advances it.
   */
  private int nextButtonX;

  public ButtonBarImage(int displayWidth, int topOffset, Bitmap.Config colorConfig)
  {
    this.topOffset = topOffset;
    barBitmap = Bitmap.createBitmap(displayWidth, barHeight, colorConfig);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Turning off density scaling keeps each decoded bitmap at its resource pixel size, so the
    // widths used for layout match what is drawn.
    options.inScaled = false;
    Resources resources = TVApplication.getInstance().getResources();
    Bitmap background = BitmapFactory.decodeResource(resources,
        DrawableIds.buttonbar_background, options);
    background = Bitmap.createScaledBitmap(background, displayWidth, barHeight, false);
    Bitmap logo = BitmapFactory.decodeResource(resources,
        DrawableIds.buttonbar_logo, options);
    Bitmap separator = BitmapFactory.decodeResource(resources,
        DrawableIds.buttonbar_separator, options);
    int padding = 20;
    // Example: a 100-pixel logo gives startX = 20 + 100 + 40 = 160; with a 2-pixel separator, the
    // first button starts at 160 + 2 + 40 = 202.
    int startX = padding + logo.getWidth() + 40;
    nextButtonX = startX + separator.getWidth() + 40;
    // Example: a 30-pixel logo gives (40 - 30) / 2 = 5. Anything taller than 40 gets a negative y
    // and is clipped.
    int logoY = (barHeight - logo.getHeight()) / 2;
    int separatorY = (barHeight - separator.getHeight()) / 2;
    Canvas canvas = new Canvas(barBitmap);
    // DENSITY_NONE stops the canvas from rescaling the bitmaps, so positions stay in raw pixels.
    canvas.setDensity(Bitmap.DENSITY_NONE);
    canvas.drawBitmap(background, 0, 0, null);
    canvas.drawBitmap(logo, padding, logoY, null);
    canvas.drawBitmap(separator, startX, separatorY, null);
  }

  public static final int getBarHeight()
  {
    return barHeight;
  }

  public final Bitmap getBarBitmap()
  {
    return barBitmap;
  }

  public final Rect addButton(int resourceId)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inScaled = false;
    Bitmap button = BitmapFactory.decodeResource(
        TVApplication.getInstance().getResources(), resourceId, options);
    int buttonY = (barHeight - button.getHeight()) / 2;
    Bitmap barBitmap = this.barBitmap;
    Canvas canvas = new Canvas(barBitmap);
    canvas.setDensity(Bitmap.DENSITY_NONE);
    int buttonX = nextButtonX;
    canvas.drawBitmap(button, nextButtonX, buttonY, null);
    nextButtonX += button.getWidth() + 40;
    // Example: a 32x32 button at x 202 with topOffset 800 gives buttonY 4 and Rect(202, 804, 234,
    // 836). Per Rect.contains, its right and bottom edges are exclusive.
    return new Rect(buttonX, topOffset + buttonY, buttonX + button.getWidth(),
        topOffset + buttonY + button.getHeight());
  }
}
