/*
 * Holds the 40-byte Windows bitmap info header used by the cursor code and converts it to and from
 * bytes. Both directions use little-endian order and the same field sequence: nine ints and two
 * shorts, 9 × 4 + 2 × 2 = 40 bytes.
 */
package com.ixnevan.teamviewerlib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class BitmapInfoHeader
{
	public int biSize;
	public int biWidth;
	public int biHeight;
	public short biPlanes;
	public short biBitCount;
	public int biCompression;
	public int biSizeImage;
	public int biXPelsPerMeter;
	public int biYPelsPerMeter;
	public int biClrUsed;
	public int biClrImportant;

	/**
	 * Reads the fields in declaration order from the start of the array. Fewer than 40 bytes makes
	 * ByteBuffer throw BufferUnderflowException, and any bytes after the first 40 are ignored.
	 */
	public static BitmapInfoHeader fromBytes(byte[] bytes)
	{
		BitmapInfoHeader result = new BitmapInfoHeader();

		ByteBuffer bbuf = ByteBuffer.wrap(bytes);
		bbuf.order(ByteOrder.LITTLE_ENDIAN);

		result.biSize = bbuf.getInt();
		result.biWidth = bbuf.getInt();
		result.biHeight = bbuf.getInt();
		result.biPlanes = bbuf.getShort();
		result.biBitCount = bbuf.getShort();
		result.biCompression = bbuf.getInt();
		result.biSizeImage = bbuf.getInt();
		result.biXPelsPerMeter = bbuf.getInt();
		result.biYPelsPerMeter = bbuf.getInt();
		result.biClrUsed = bbuf.getInt();
		result.biClrImportant = bbuf.getInt();

		return result;
	}

	public final byte[] toBytes()
	{
		byte[] result = new byte[40];

		ByteBuffer bb = ByteBuffer.wrap(result);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		bb.putInt(biSize);
		bb.putInt(biWidth);
		bb.putInt(biHeight);
		bb.putShort(biPlanes);
		bb.putShort(biBitCount);
		bb.putInt(biCompression);
		bb.putInt(biSizeImage);
		bb.putInt(biXPelsPerMeter);
		bb.putInt(biYPelsPerMeter);
		bb.putInt(biClrUsed);
		bb.putInt(biClrImportant);

		return result;
	}

}
