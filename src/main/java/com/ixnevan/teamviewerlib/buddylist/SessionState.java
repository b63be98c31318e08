package com.ixnevan.teamviewerlib.buddylist;

/**
* Part of buddy status that describes how available the buddy is
*/
public enum SessionState {
	Unknown(0),
	LoggedOut(1),
	KeepAlive(2),
	WebBrowser(3),
	KeepAliveLost(4),
	AcceptIncoming(5),
	KeepAliveInactive(6);

	int id;
	private SessionState(int i) { id = i; }
	public int getId() {return id; }
	private static final SessionState[] byId = new SessionState[7];
	static {for(SessionState p : values()){ byId[p.getId()] = p; }}
	/**
	 * Out-of-range ids, including negatives, map to Unknown, so callers never get null.
	 */
	public static SessionState fromId(int type) { return ((type <= 6) && (type >=0)) ? byId[type] : Unknown; }
}
