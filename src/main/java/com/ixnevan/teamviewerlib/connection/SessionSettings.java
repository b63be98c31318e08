/*
 * Plain mutable record of session id, version, type, password, name and flags.
 */
package com.ixnevan.teamviewerlib.connection;

public class SessionSettings 
{
	public int id;
	public int version;
	public int type;
	public String password;
	public String name;
	public int flags;
}
