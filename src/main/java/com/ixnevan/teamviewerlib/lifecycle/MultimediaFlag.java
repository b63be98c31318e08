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
	 * Keys are the constants' codes, boxed as Integer.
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
	 * Negative codes, and codes of at least 4 (the number of constants), return MM_Nothing without
	 * a lookup; e.g. 1 gives MM_Audio.
	 */
	public static MultimediaFlag fromCode(int code)
	{
		MultimediaFlag defaultValue = MM_Nothing;
		if ((code < 0) || (code >= values().length))
		{
			return defaultValue;
		}
		return (MultimediaFlag) lookup.get(code);
	}
}
