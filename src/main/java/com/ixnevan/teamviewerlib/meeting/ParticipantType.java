/*
 * Participant roles encoded as bit combinations from 0 to 7. isOrganizer tests bit 0x4, and
 * fromCode resolves codes through a map built once.
 */
package com.ixnevan.teamviewerlib.meeting;

import java.util.HashMap;
import java.util.Map;

public enum ParticipantType {
	ParticipantType_UNKNOWN(0),
	ParticipantType_PRESENTER(0x01),
	ParticipantType_SPECTATOR(0x02),
	ParticipantType_PRESENTER_SPECTATOR(0x03),
	ParticipantType_ORGANIZER(0x04),
	ParticipantType_ORGANIZER_PRESENTER(0x05),
	ParticipantType_ORGANIZER_SPECTATOR(0x06),
	ParticipantType_ORGANIZER_PRESENTER_SPECTATOR(0x07);

	final int code;

	public static final ParticipantType fromCode(int code) {
		// Codes not in the map, such as 8, give ParticipantType_UNKNOWN.
		ParticipantType t = (ParticipantType) codeMap.get(code);
		return t == null ? ParticipantType_UNKNOWN : t;
	}

	private static final Map codeMap;

	static {
		codeMap = new HashMap(values().length);
		for (ParticipantType e : values()) {
			codeMap.put(e.code, e);
		}
	}

	private ParticipantType(int code) {
		this.code = ((byte) code);
	}

	public final int getCode() {
		return code;
	}

	public final boolean isOrganizer() {
		// For example, code 5 or 6 gives true, while 3 gives false.
		return (code & 0x4) == 4;
	}
}
