/*
 * Maps authentication step codes 1 to 5 to constants via a six-slot table; fromId returns Unknown
 * for any other byte, e.g. 0 hits the empty slot while -3 or 9 fall outside the array and the
 * exception is caught.
 */
package com.ixnevan.teamviewerlib.buddylist;

import java.util.NoSuchElementException;

/** Authentication step */
enum AuthStep {
	Challenge(1),
	ChallengeResponse(2),
	Legacy(3),
	Finished(4),
	Unknown(5);

	byte id;
	public byte getId() { return id; }
	private AuthStep(int i) { id = (byte)i; }
	static AuthStep[] byId = new AuthStep [values().length+1];
	static {for(AuthStep p : values()){ byId[p.getId()] = p; }}
	/** Convert enum ID to enum instance. */
	public static final AuthStep fromId(byte type) { AuthStep t; try{t = byId[type];} catch (ArrayIndexOutOfBoundsException e) {t = Unknown;} catch(NoSuchElementException e) {t = Unknown;} return t != null ? t : Unknown; } 
}
