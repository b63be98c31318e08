/*
 * Session kinds with integer codes 0 to 9, one code per constant, plus a lookup table from code to
 * type.
 */
package com.ixnevan.teamviewerlib.connection;

public enum SessionType {
    CM_Unknown(0),
	RemoteControl(1),
	CM_Undefined1(2),
	CM_Undefined2(3),
	Presentation(4),
	Filetransfer(5),
	VPN(6),
	SessionPlayer(7),
	Incoming_Presentation(8),
    Meeting(9);

    /**
     * Indexed by code, so its length of 10 only holds codes 0 to 9; a larger code would throw
     * during class initialisation.
     */
    private static final SessionType[] SESSION_TYPES_BY_CODE = new SessionType[10];

    static {
        for (final SessionType type : SessionType.values()) {
            SESSION_TYPES_BY_CODE[type.getCode()] = type;
        }
    }

	private final int code;

	SessionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}    
}
