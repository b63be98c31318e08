package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.Logging;

import java.util.Comparator;

/**
 * Raw Comparator: elements must implement DisplayNameProvider, or compare throws
 * ClassCastException.
 */
public class BuddyListElementComparator implements Comparator {
	/** Comparator for friendly names, simplifies general sorting of buddies and groups. */
	public int compareDisplayNames(DisplayNameProvider object1, DisplayNameProvider object2) {
		int result = 1;
		String displayName_obj1;
		String displayName_obj2;
	  
		// A null first element or null name returns 1, so it sorts after the other.
		// Two null elements or names compare equal.
		if (object1 == null || object1.getDisplayName() == null) {
			Logging.logError("BuddyListElement", "object1 or displayname is null");
			result = (object2 == null || object2.getDisplayName() == null) ? 0 : 1;
		} else if (object2 == null || object2.getDisplayName() == null) {
			Logging.logError("BuddyListElement", "object2 or displayname is null");
			result = -1;
		} else {
			displayName_obj1 = object1.getDisplayName();
			displayName_obj2 = object2.getDisplayName();
			// Case is ignored, so "anna" and "Anna" compare equal.
			result = displayName_obj1.compareToIgnoreCase(displayName_obj2);
		}
	
		return result;
	}
	@Override
	public int compare(Object object1, Object object2) {
		return compareDisplayNames((DisplayNameProvider)object1, (DisplayNameProvider)object2);
	}
}
