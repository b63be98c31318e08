package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorHandlerTest {

	/** The cursor sent to the partner has its colours blue first, as handleCursorPacket reads them. */
	@Test
	public void cursorColoursGoBlueFirst() {
		Bitmap cursor = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		cursor.setPixel(0, 0, 0xFF112233);
		assertArrayEquals(new byte[] { 0x33, 0x22, 0x11, (byte) 0xFF }, CursorHandler.createColorData(cursor));
	}
}
