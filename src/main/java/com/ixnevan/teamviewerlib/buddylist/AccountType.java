/*
 * Maps the account type codes 0 to 2 to constants through a table lookup; fromId returns Undefined
 * for negative, unassigned or out-of-range codes, e.g. 3 hits an empty slot and 7 falls past the
 * array.
 */
package com.ixnevan.teamviewerlib.buddylist;

/**
* Account type of a buddy.
*/
public enum AccountType {
		Undefined(0),
		RegularAccount(1),
		ATemporaryCQSAccount(2);

	private final int id;
	public final int getId() { return id; }
	private AccountType(int i) { id = (byte)i; }
	static AccountType[] byId = new AccountType [values().length+1];
	static {for(AccountType p : values()){ byId[p.getId()] = p; }}
	public static final AccountType fromId(int type) { 
		AccountType t;
		try{t = byId[type];} catch (ArrayIndexOutOfBoundsException e) {t = Undefined;} 
		if (t == null) { t = Undefined; }
		return t; 
	} 
}
