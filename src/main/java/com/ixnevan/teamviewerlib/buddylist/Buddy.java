/*
 * Holds one buddy's account data and its devices, stored in a concurrent map keyed by machine id,
 * and derives a cached display name that the comparator sorts by. Fields are public and set
 * directly by callers; group is the back-reference that BuddyList.addBuddy fills in.
 */
package com.ixnevan.teamviewerlib.buddylist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
* Buddy entry with its machines.
* @see MachineBuddy
*/
public class Buddy implements DisplayNameProvider {
public int id = 0;
public long dyngateId = 0;
public int accountId = 0;
public String alias;
public BuddyList group = null;
public int flags = 0;
public int sharedFlags = 0;
public int lastSeen = 0;
public int lastLogin = 0;
public String note = "";
public String publicName;
public String email;
public boolean visible = true;
public boolean blocked = false;
public SessionState state;
public ClientType clientType = ClientType.Undefined;
public AccountType accountType = AccountType.Undefined;
public String cachedName = null; // cached display name
private byte[] publicKey;

private Map machines = new ConcurrentHashMap();

/**
 * Returns the machine stored under mid, creating and storing an empty MachineBuddy on first use;
 * the new entry keeps default field values, so its machineId stays 0 until the caller sets it.
 */
public MachineBuddy getOrCreateMachine(int mid) {
	MachineBuddy result = (MachineBuddy)machines.get(mid);
	if (result == null) {
		result = new MachineBuddy();
		machines.put(mid, result);
	}
	return result;
}

@Override
public String getDisplayName() {
	// Computed once: the first non-empty of alias, note and email, else a non-zero dyngateId, else
	// accountId, e.g. empty alias, null note and email, dyngateId 0 and accountId 42 give "42".
	// Later field changes are not seen until cachedName is set back to null.
	if (cachedName == null) {
		if (alias != null && alias.length() > 0)
			cachedName = alias;
		else if (note != null && note.length() > 0)
			cachedName = note;
		else if (email != null && email.length() > 0)
			cachedName = email;
		else if (dyngateId != 0)
			cachedName = String.valueOf(dyngateId);
		else
			cachedName = String.valueOf(accountId);
	}
	return cachedName;
}

public void addMachine(MachineBuddy machine) {
	machines.put(machine.machineId, machine);
}

public void setPublicKey(byte[] key) {
	publicKey = key;
}

public void removeMachine(int machineId) {
	machines.remove(Integer.valueOf(machineId));
}

public MachineBuddy getMachine(int machineId) {
	return ((MachineBuddy)machines.get(machineId));
}

@Override
public String toString() {
	StringBuilder sb = new StringBuilder(30);
	sb.append("Buddy id=").append(id);
	sb.append(" alias=").append(alias);
	sb.append(" dyngateID=").append(dyngateId);
	sb.append(" accountID=").append(accountId);
	return sb.toString();
}

}
