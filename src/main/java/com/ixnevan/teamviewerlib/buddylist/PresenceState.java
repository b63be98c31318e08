/*
 * Maps presence codes 0 to 4 to constants through a five-slot table; fromId checks the range first
 * and returns AOS_Unknown for anything else, e.g. -1 or 7.
 */
package com.ixnevan.teamviewerlib.buddylist;

/**
* Presence state of client
*/
enum PresenceState {
			AOS_Unknown(0),
			AOS_Online(1),
			AOS_Busy(2),
			AOS_Away(3),
			AOS_Invisible(4);

	int id;
	private PresenceState(int i) { id = i; }
	public int getId() {return id; }
	private static final PresenceState[] byId = new PresenceState[5];
	static {for(PresenceState p : values()){ byId[p.getId()] = p; }}
	public static PresenceState fromId(int type) { return ((type <= 4) && (type >=0)) ? byId[type] : AOS_Unknown; }
}
