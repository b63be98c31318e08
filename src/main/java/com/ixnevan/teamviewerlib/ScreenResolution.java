/*
 * Immutable display mode of width, height, bits per pixel and refresh rate. It round-trips through
 * a text form and can be sent to a session as a resolution change command. serialize writes text
 * such as 1920X1080X32X60, which the String constructor parses back.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.connection2.SessionHandler;
import com.ixnevan.teamviewerlib.meeting.StreamDefaults;

public class ScreenResolution
{
	public final int width;
	public final int height;
	public final int bitsPerPixel;
	public final int frequency;

	public ScreenResolution()
	{
		width = 0;
		height = 0;
		bitsPerPixel = 0;
		frequency = 0;
	}

	public ScreenResolution(int width, int height, int bitsPerPixel, int frequency)
	{
		this.width = width;
		this.height = height;
		this.bitsPerPixel = bitsPerPixel;
		this.frequency = frequency;
	}

	/**
	 * Needs at least four 'X'-separated numbers. Fewer parts throw ArrayIndexOutOfBoundsException,
	 * and non-numeric parts throw NumberFormatException.
	 */
	public ScreenResolution(String serialization)
	{
		String[] dimensions = serialization.split("X");
		width = Integer.valueOf(dimensions[0]);
		height = Integer.valueOf(dimensions[1]);
		bitsPerPixel = Integer.valueOf(dimensions[2]);
		frequency = Integer.valueOf(dimensions[3]);
	}

	public String serialize()
	{
		return width + "X" + height + "X" + bitsPerPixel + "X" + frequency;
	}

	public void sendResolution(SessionHandler handler)
	{
		final TVCommand answer = new TVCommand(CommandType.TVCmdChangeScreenResolution, StreamDefaults.defaultSettings);
		answer.setInt(DisplayProperty.Width, width);
		answer.setInt(DisplayProperty.Heigth, height);
		answer.setInt(DisplayProperty.BPP, bitsPerPixel);
		answer.setInt(DisplayProperty.Frequency, frequency);

		handler.onMessage(answer, false);
	}

	/**
	 * Shows only width and height, joined by a lowercase x.
	 */
	public String toDisplayString()
	{
		return width + "x" + height;
	}
}
