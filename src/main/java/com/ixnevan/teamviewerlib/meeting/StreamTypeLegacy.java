/*
 * An older numbering of stream types, valued 0 to 16 in declaration order. Its numbers differ from
 * StreamType above 7: here 8 is StreamType_PRESENTATION_MARKER, while in StreamType 8 is FileBox.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.event.EnumValue;

import java.util.ArrayList;
import java.util.List;

public enum StreamTypeLegacy implements EnumValue {
	StreamType_UNKNOWN(0),
	StreamType_MISC(1),
	StreamType_SCREEN(2),
	StreamType_AUDIO(3),
	StreamType_VIDEO(4),
	StreamType_CHAT(5),
	StreamType_FILETRANSFER(6),
	StreamType_VPN(7),
	StreamType_PRESENTATION_MARKER(8),
	StreamType_WHITEBOARD_SHOW(9),
	StreamType_WHITEBOARD_DRAW(10),
	StreamType_FILEBOX(11),
	StreamType_DRAGDROP(12),
	StreamType_WHITEBOARD_ACTIVATION(13),
	StreamType_REMOTE_AUDIO(14),
	StreamType_REMOTE_AUDIO_CONTROL(15),
	StreamType_PRINT(16);

	private static final List valueList;
	static
	{
		valueList = new ArrayList(values().length);
		for(StreamTypeLegacy st: values())
		{
			valueList.add(st);
		}
	}

	private final int value;

	StreamTypeLegacy(int value) {
		this.value = value;
	}

	public final static StreamTypeLegacy fromValue(int value) {
		// For example, 9 gives StreamType_WHITEBOARD_SHOW, while 17 or -1 give StreamType_UNKNOWN.
		return (value > -1 && value < values().length) ? ((StreamTypeLegacy)valueList.get(value)) : StreamType_UNKNOWN;
	}

}
