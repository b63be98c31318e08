/*
 * Represents a group of buddies held in a concurrent map keyed by buddy id, with a fallback
 * display name and a sorted snapshot for display.
 */
package com.ixnevan.teamviewerlib.buddylist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
* Group of buddies
*/
public class BuddyList implements DisplayNameProvider {
public int id;
public String name;
public boolean hidden = false;
public boolean collapsed = false;
int sortOrder = 0;
int depth = 0;
int level = 2;
byte[] icon = null;
String alias;
/** buddies in this group, keyed by buddy id */
private final Map buddies = new ConcurrentHashMap();
private final ArrayList pendingBuddies = new ArrayList();
private final ArrayList subgroups = new ArrayList();

/**
 * Linear scan returning the first buddy with that dyngate id in the map's unspecified iteration
 * order, or null when none matches.
 */
public Buddy findByDyngateId(long dyngateId) {
	Iterator i = buddies.values().iterator();
	while (i.hasNext()) {
		Buddy b = (Buddy)i.next();
		if (b.dyngateId == dyngateId)
			return b;
	}
	return null;
}

@Override
public String getDisplayName() {
	if (name != null && name.length() > 0)
		return name;
	else
		return String.valueOf(id);
}

public void removeBuddy(int buddyId) {
	buddies.remove(Integer.valueOf(buddyId));
}

/**
 * Replaces any buddy already stored under the same id and points the buddy's group at this list;
 * removeBuddy does not clear that reference.
 */
public void addBuddy(Buddy buddy) {
	buddies.put(buddy.id, buddy);
	buddy.group = this;
}

public Buddy getBuddy(int buddyID) {
	return (Buddy)buddies.get(buddyID);
}

/**
 * Sorts a fresh copy by case-insensitive display name, leaving the map untouched.
 */
public ArrayList getSortedBuddies() {
	ArrayList result = new ArrayList(buddies.values());
	Collections.sort(result, new BuddyListElementComparator());
	return result;
}

@Override
public String toString() {
	return getDisplayName();
}

}
