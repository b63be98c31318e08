/*
 * Common name source by which BuddyListElementComparator sorts buddies, groups and machines.
 */
package com.ixnevan.teamviewerlib.buddylist;

public interface DisplayNameProvider {
	public String getDisplayName();
}
