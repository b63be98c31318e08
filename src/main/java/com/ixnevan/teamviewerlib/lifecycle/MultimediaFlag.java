/*
 * Maps multimedia flag codes to constants through a map from code to constant, filled once when
 * the enum class loads.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import java.util.HashMap;
import java.util.Map;

public enum MultimediaFlag
{
	MM_Nothing (0),
	MM_Audio (1),
	MM_Video (2),
	MM_End (128);

	int code;
	/**
	 * A map is used rather than a position lookup because MM_End's code 128 is not its position 3.
	 */
	private static Map lookup = new HashMap();

	static
	{
		MultimediaFlag[] multimediaFlags = values();
		for (MultimediaFlag flag : multimediaFlags)
		{
			lookup.put(flag.code, flag);
		}
	}

	MultimediaFlag(int codeValue)
	{
		code = codeValue;
	}

	/**
	 * Codes that match no constant's code return MM_Nothing; e.g. 1 gives MM_Audio and 128 gives
	 * MM_End.
	 */
	public static MultimediaFlag fromCode(int code)
	{
		MultimediaFlag defaultValue = MM_Nothing;
		if ((code < 0) || !lookup.containsKey(code))
		{
			return defaultValue;
		}
		return (MultimediaFlag) lookup.get(code);
	}
}
