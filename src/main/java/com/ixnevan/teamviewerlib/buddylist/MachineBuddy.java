/*
 * Plain data record for one device of a buddy; its display name is the dyngate id as text, so
 * sorting compares digits as strings, e.g. 123 sorts before 45.
 */
package com.ixnevan.teamviewerlib.buddylist;

/**
* One client device of a buddy
*/
public class MachineBuddy implements DisplayNameProvider {
	public int buddyId;
	public long dyngateId;
	public int machineId;
	public int sessionCount;
	public int lastSeen;
	public PresenceState presence;

	@Override
	public String getDisplayName() {
		return String.valueOf(dyngateId);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Machine ");
		sb.append("buddyID=").append(buddyId).append(" dyngateID=").append(dyngateId);
		return sb.toString();
	}
}
