/*
 * Converts cursor images between Android bitmaps and the bottom-up Windows bitmap layout carried
 * in cursor commands. The static methods build an outgoing cursor command from a Bitmap: 32-bit
 * BGRA color data, a 1-bit transparency mask and a header for each. handleCursorPacket decodes an
 * incoming command into ARGB pixels and a hot spot for the Mouse. If remote cursor display is on
 * or forced for the session, it then moves the cursor and updates its grabbing state.
 */
package com.ixnevan.teamviewerlib;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.e.Mouse;
import com.ixnevan.teamviewerlib.lifecycle.SessionManager;

import java.nio.ByteBuffer;

public class CursorHandler
{
	private final Mouse	mouse;
	private int hotSpotX, hotSpotY;

	/**
	 * With no Mouse, handleCursorPacket decodes images but never applies them or moves the cursor.
	 */
	public CursorHandler()
	{
		mouse = null;
	}

	public CursorHandler(Mouse mouse)
	{
		this.mouse = mouse;
		if (this.mouse == null)
		{
			Logging.logError("Cursor", "Mouse null on creation");
		}
	}

	/**
	 * Both headers use the bitmap's size. The color header says 32 bits per pixel and the mask
	 * header 1, matching the arrays built here.
	 */
	public static TVCommand createCursorPacket(Bitmap data, int hotSpotX, int hotSpotY)
	{
		TVCommand cursorPacket = new TVCommand(CommandType.TVCmdCursor);

		byte colorData[] = createColorData(data);
		byte maskData[] = createMask(data);

		cursorPacket.setBytes(CursorField.Color, colorData);
		cursorPacket.setBytes(CursorField.ColorInfo, createBitmapInfo(data.getWidth(), data.getHeight(), (short) 32));
		cursorPacket.setBytes(CursorField.Mask, maskData);
		cursorPacket.setBytes(CursorField.MaskInfo, createBitmapInfo(data.getWidth(), data.getHeight(), (short) 1));
		cursorPacket.setInt(CursorField.XHotSpot, hotSpotX);
		cursorPacket.setInt(CursorField.YHotSpot, hotSpotY);
		
		return cursorPacket;
	}

	/**
	 * biSizeImage is the row size rounded up to 32 bits, in bytes, times the height. For width 20
	 * at 1 bit, (20 + 31) & ~31 = 32 bits, so 4 bytes per row; at 32 bits a row is 640 bits, or 80
	 * bytes.
	 */
	public static byte[] createBitmapInfo(int width, int height, short bitCount)
	{
		BitmapInfoHeader bitmapInfo = new BitmapInfoHeader();
		bitmapInfo.biSize = 40;
		bitmapInfo.biWidth = width;
		bitmapInfo.biHeight = height;
		bitmapInfo.biPlanes = 1;
		bitmapInfo.biBitCount = bitCount;
		bitmapInfo.biCompression = 0;
		bitmapInfo.biSizeImage = ((width * bitCount + 31) & ~31) >> 3;
		bitmapInfo.biSizeImage *= height;
		bitmapInfo.biXPelsPerMeter = 0;
		bitmapInfo.biYPelsPerMeter = 0;
		bitmapInfo.biClrUsed = 0;
		bitmapInfo.biClrImportant = 0;

		return bitmapInfo.toBytes();
	}

	/**
	 * Builds the 1-bit mask with rows padded to 32 bits and stored bottom-up. A set bit means a
	 * fully transparent pixel, because bits are set for non-zero alpha and each byte is inverted
	 * when stored. For width 20 each row takes 4 bytes: 3 are written, and the padding byte stays
	 * 0. The unused low bits of a partial last byte end up set by the inversion.
	 */
	public static byte[] createMask(Bitmap data)
	{
		int W = data.getWidth();
		int H = data.getHeight();

		int pixels[] = new int[W * H];

		data.getPixels(pixels, 0, W, 0, 0, W, H);

		byte mask[] = new byte[(((W + 31) & ~31) >> 3) * H];

		int pixelPos = 0;
		
		for (int h = 0; h < H; ++h)
		{
			int currentBit = 0;
			byte b = 0;
			// The first source row goes to the last mask row, which gives the bottom-up order.
			int maskPos = (((W + 31) & ~31) >> 3) * (H - h - 1);
			for (int w = 0; w < W; ++w)
			{
				byte alpha = (byte) Color.alpha(pixels[pixelPos++]);

				if (alpha != 0)
				{
					b |= 1 << (7 - currentBit);
				}
				++currentBit;
				if (currentBit == 8)
				{
					mask[maskPos++] = (byte) ~b;
					currentBit = 0;
					b = 0;
				}
			}

			if (currentBit != 0)
			{
				mask[maskPos++] = (byte) ~b;
			}
		}

		return mask;
	}

	/**
	 * Writes each pixel as blue, green, red and alpha bytes, with the first source row stored
	 * last. Rows need no padding because 4 bytes per pixel always fill whole 32-bit words.
	 */
	public static byte[] createColorData(Bitmap data)
	{
		int W = data.getWidth();
		int H = data.getHeight();

		int[] pixels = new int[W * H];
		data.getPixels(pixels, 0, W, 0, 0, W, H);

		byte colorData[] = new byte[W * H * 4];

		int pixelPos = 0;
		
		for (int h = 0; h < H; ++h)
		{
			int colorPos = W * (H - h - 1) * 4;
			for (int w = 0; w < W; ++w)
			{
				int color = pixels[pixelPos++];
				colorData[colorPos++] = (byte) Color.blue(color);
				colorData[colorPos++] = (byte) Color.green(color);
				colorData[colorPos++] = (byte) Color.red(color);
				colorData[colorPos++] = (byte) Color.alpha(color);
			}
		}

		return colorData;
	}

	/**
	 * Without mask info the image is left as is and only the positioning part runs. A missing
	 * mask, or sizes that do not fit the data, make the method return before the cursor is moved.
	 * Color info selects the 32- or 16-bit path; without it, the mask alone describes the cursor.
	 */
	public final void handleCursorPacket(TVCommand packet)
	{
		BytesResult maskInfoRes = packet.getRawParam(CursorField.MaskInfo);
		if (maskInfoRes.length > 0)
		{
			BitmapInfoHeader maskinfo = BitmapInfoHeader.fromBytes((byte[]) maskInfoRes.value);

			byte[] mask = {};
			{
				BytesResult res = packet.getRawParam(CursorField.Mask);

				if (res.length != 0)
				{
					mask = (byte[]) res.value;
				}
				else
				{
					Logging.logError("Cursor", "received_Cursor: mask is missing");
					return;
				}
			}

			int cursorWidth = 0;
			int cursorHeight = 0;

			int[] cursorData = {};
			{
				BytesResult res = packet.getRawParam(CursorField.ColorInfo);

				if (res.length > 0)
				{
					BitmapInfoHeader colorinfo = BitmapInfoHeader.fromBytes((byte[]) res.value);
					if (colorinfo.biBitCount != 32)
					{
						Logging.logWarning("Cursor", "received_Cursor colorinfo.biBitCount" + colorinfo.biBitCount);
					}
					if (colorinfo.biWidth <= 0)
					{
						Logging.logWarning("Cursor", "received_Cursor width invalid" + colorinfo.biWidth);
					}
					if (colorinfo.biHeight <= 0)
					{
						Logging.logWarning("Cursor", "received_Cursor height invalid" + colorinfo.biHeight);
					}

					cursorWidth = colorinfo.biWidth;
					cursorHeight = colorinfo.biHeight;

					byte[] colorBytes = (byte[]) packet.getRawParam(CursorField.Color).value;
					// Rejects negative sizes, pixel counts beyond int range and color data shorter
					// than width × height × bits per pixel, so the reads below stay inside the
					// buffer.
					if ((cursorWidth < 0) || (cursorHeight < 0) || (colorinfo.biBitCount <= 0)
							|| ((long) cursorWidth * cursorHeight > Integer.MAX_VALUE)
							|| ((long) cursorWidth * cursorHeight * colorinfo.biBitCount > (long) colorBytes.length * 8))
					{
						Logging.logError("Cursor", "received_Cursor: color data does not match color info");
						return;
					}

					ByteBuffer linput = ByteBuffer.wrap(colorBytes);

					cursorData = new int[cursorWidth * cursorHeight];

					// mask rows are padded to whole color words
					int wordsPerRow = cursorWidth / colorinfo.biBitCount;
					// For 32 bits and width 20: 20 / 32 = 0 whole words, plus one partial word,
					// times 4 bytes gives 4 bytes per mask row. For 16 bits and width 20: 1 + 1
					// words times 2 bytes also gives 4.
					int maskRowBytes = ((cursorWidth % colorinfo.biBitCount > 0 ? 1 : 0) + wordsPerRow)
							* (colorinfo.biBitCount / 8);

					// Mask reads use bit offsets of row × maskRowBytes × 8, so the total must fit
					// in the mask and stay within int range. Other bit counts skip both loops and
					// leave cursorData all zeros, which is a fully transparent image.
					if (((colorinfo.biBitCount == 32) || (colorinfo.biBitCount == 16))
							&& (((long) maskRowBytes * cursorHeight > mask.length)
									|| ((long) maskRowBytes * cursorHeight * 8 > Integer.MAX_VALUE)))
					{
						Logging.logError("Cursor", "received_Cursor: mask does not match color info");
						return;
					}

					if (colorinfo.biBitCount == 32)
					{
						// Color rows arrive bottom-up, so the first row read fills the last output
						// row. The mask row index counts from the start of the mask.
						for (int y = cursorHeight - 1; y >= 0; --y)
						{
							int offset = y * cursorWidth;

							for (int x = 0; x < cursorWidth; ++x)
							{

								int masklayoffset = (cursorHeight - y - 1) * maskRowBytes * 8 + x;

								final int b = linput.get() & 0xFF;
								final int g = linput.get() & 0xFF;
								final int r = linput.get() & 0xFF;
								int a = linput.get() & 0xFF;
								byte argb = mask[masklayoffset >> 3];
								// A set mask bit makes the pixel transparent; otherwise a zero
								// alpha is taken as fully opaque.
								if ((argb & (1 << (7 - (masklayoffset % 8)))) != 0)
								{
									a = 0;
								}
								else if (a <= 0)
								{
									a = 0xFF;
								}
								cursorData[offset++] = (a << 24) | (r << 16) | (g << 8) | b;
							}
						}
					}
					else if (colorinfo.biBitCount == 16)
					{
						for (int y = cursorHeight - 1; y >= 0; --y)
						{
							int offset = y * cursorWidth;

							for (int x = 0; x < cursorWidth; ++x)
							{
								int masklayoffset = (cursorHeight - y - 1) * maskRowBytes * 8 + x;

								// Two bytes are read high byte first and split as 5-6-5 bits,
								// scaled up by shifting: 0xFFFF gives red 248, green 252 and blue
								// 248. Alpha comes only from the mask, where a clear bit means
								// opaque.
								final int argb = ((linput.get() & 0xFF) << 8) | (linput.get() & 0xFF);
								final int b = (argb & 31) << 3;
								final int g = ((argb >> 5) << 2) & (255);
								final int r = ((argb >> 11) << 3) & (255);
								
								final int a = ((mask[masklayoffset >> 3] & (1 << (7 - (masklayoffset % 8)))) == 0) ? 255 : 0;

								cursorData[offset++] = (a << 24) | (r << 16) | (g << 8) | b;
							}
						}
					}
				}
				else
				{
					// With no color info the mask holds two bit planes of w × h bits each, so the
					// header height is twice the cursor height. A 32 × 64 header gives a 32 × 32
					// cursor, with 128 bytes per plane.
					int w = maskinfo.biWidth;
					int h = maskinfo.biHeight / 2;

					if (w <= 0)
					{
						Logging.logWarning("Cursor", "received_Cursor width invalid" + w);
					}
					if (h <= 0)
					{
						Logging.logWarning("Cursor", "received_Cursor height invalid" + h);
					}

					if ((w < 0) || (h < 0) || ((long) w * h > Integer.MAX_VALUE)
							|| (mask.length < (((long) w * h + 7) >> 3)))
					{
						Logging.logError("Cursor", "received_Cursor: mask does not match mask info");
						return;
					}

					boolean monochrome = true;
					
					// Byte offset of the second plane. If every byte of that plane is 0xFF, the
					// cursor is treated as monochrome. If the mask ends inside the scan, the
					// exception stops it with monochrome still true.
					int andOffset = (w * h) >> 3;

					for (int i = 0; i < andOffset; ++i)
					{
						try
						{
							if (((int)mask[i + andOffset] & 0xFF) != 0xFF)
							{
								monochrome = false;
								break;
							}
						}
						catch (final ArrayIndexOutOfBoundsException e)
						{
							Logging.logError("Cursor", "received_Cursor: ArrayIndexOutOfBoundsException - andmask_offset"
									+ e.getMessage());
							Logging.logError("Cursor", "received_Cursor: " + maskinfo);
							break;
						}
					}

					// now we should know if we have to deal with monochrome and
					// invert/mask cursor

					if (!monochrome && (mask.length < (long) andOffset + (((long) w * h + 7) >> 3)))
					{
						Logging.logError("Cursor", "received_Cursor: mask does not match mask info");
						return;
					}

					cursorWidth = w;
					cursorHeight = h;

					cursorData = new int[w * h];

					// Bits are packed without row padding and read bottom-up. In the monochrome
					// case a set first-plane bit gives opaque black and a clear one gives
					// transparent. Otherwise the first plane picks white or black, and a clear
					// second-plane bit makes the pixel opaque.
					for (int y = 0; y < h; ++y)
					{
						int pos = y * w;
						int andMaskPos = (h - y - 1) * w;

						for (int x = 0; x < w; ++x, ++andMaskPos, ++pos)
						{
							int color;
							if (monochrome)
							{
								if ((mask[andMaskPos >> 3] & (1 << (7 - (andMaskPos % 8)))) != 0)
								{
									color = 0xFF000000;
								}
								else
								{
									color = 0x00000000;
								}
							}
							else
							{
								if ((mask[andMaskPos >> 3] & (1 << (7 - (andMaskPos % 8)))) != 0)
								{
									color = 0x00FFFFFF;
								}
								else
								{
									color = 0x00000000;
								}
								if ((mask[(andMaskPos >> 3) + andOffset] & (1 << (7 - (andMaskPos % 8)))) == 0)
								{
									color |= 0xFF000000;
								}
							}
							cursorData[pos] = color;
						}
					}
				}
			}

			{
				IntResult res = packet.getIntParam(CursorField.XHotSpot);
				hotSpotX = res.value;
			}

			{
				IntResult res = packet.getIntParam(CursorField.YHotSpot);
				hotSpotY = res.value;
			}

			if ((mouse != null) && (cursorData != null))
			{
				mouse.setBitmap(cursorWidth, cursorHeight, hotSpotX, hotSpotY, cursorData);
			}
		}

		// Positioning runs for every command that did not return early, including ones without
		// mask info, and needs both a Mouse and an active session.
		SessionHandler client = SessionManager.getSession();
		if ((mouse != null) && (client != null))
		{
			RemoteSettings settings = client.getRemoteSettings();
			if (settings == null)
			{
				Logging.logError("Cursor", "received_Cursor:RemoteSettings is null");
			}
			else
			{
				if ((settings.isRemoteCursorActive()) || (client.isCursorForced()))
				{
					int x, y;
					{
						IntResult res = packet.getIntParam(CursorField.X);
						x = res.value;
					}
					{
						IntResult res = packet.getIntParam(CursorField.Y);
						y = res.value;
					}
					mouse.moveCursor(x, y);
					{
						// Grabbing changes only when the command carries that field.
						BoolResult res = packet.getBoolParam(CursorField.Grabbing);
						if (res.length > 0)
						{
							mouse.setGrabbing(((Boolean) res.value).booleanValue());
						}
					}
				}
			}
		}
		else
		{
			Logging.logError("Cursor", "received_Cursor: mouse or client is null");
		}
	}
}
