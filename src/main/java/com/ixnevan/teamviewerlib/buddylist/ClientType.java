/*
 * Maps client type codes 0 to 2 to constants through a four-slot table; fromId returns Undefined
 * for the empty slot 3, for negative codes and for anything past the array, e.g. 5.
 */
package com.ixnevan.teamviewerlib.buddylist;

public enum ClientType {
	Undefined(0),
	RegularTV(1),
	Browser(2);

	private final int id;
	public final int getId() { return id; }
	private ClientType(int i) { id = (byte)i; }
	static ClientType[] byId = new ClientType [values().length+1];
	static {for(ClientType p : values()){ byId[p.getId()] = p; }}
	public static final ClientType fromId(int type) { 
		ClientType t;
		try{t = byId[type];} catch (ArrayIndexOutOfBoundsException e) {t = Undefined;} 
		return t != null ? t : Undefined; 
	} 
}
