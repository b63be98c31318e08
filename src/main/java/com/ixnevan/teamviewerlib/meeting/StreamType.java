/*
 * Stream types valued 0 to 13 in declaration order. FeatureVector and EnumSwitchMaps depend on
 * this order through index and ordinal lookups.
 */
package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.event.EnumValue;

import java.util.ArrayList;
import java.util.List;

public enum StreamType implements EnumValue{

	StreamType_Unknown(0),
	StreamType_Misc(1),
	StreamType_Screen(2),
	StreamType_Audio(3),
	StreamType_Video(4),
	StreamType_Chat(5),
	StreamType_File(6),
	StreamType_VPN(7),
	StreamType_FileBox(8),
	StreamType_DragDrop(9),
	StreamType_ScreenVideo(10),
	StreamType_RemoteAudio(11),
	StreamType_RemoteAudioControl(12),
	StreamType_Print(13);

	private static final List valueList;
	static
	{
		valueList = new ArrayList(values().length);
		for(StreamType mi: values())
		{
			valueList.add(mi);
		}
	}

	final int value;

	private StreamType(int value) {
		this.value = value;
	}

	public static StreamType fromValue(int value) {
		// For example, 11 gives StreamType_RemoteAudio, while 14 or -1 give StreamType_Unknown.
		return (value >= 0 && value < valueList.size()) ? ((StreamType)valueList.get(value)) : StreamType_Unknown;
	}

	public final int getValue() {
		return value;
	}

}
