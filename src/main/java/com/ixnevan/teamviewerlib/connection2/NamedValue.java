package com.ixnevan.teamviewerlib.connection2;

/**
 * The target of a connection: name is the partner ID, value the password (or a router token).
 */
public class NamedValue {

	/**
	 * A shared sentinel for "no target", compared by reference.
	 */
	public static final NamedValue EMPTY = new NamedValue("", "");
	public static final NamedValue EMPTY_VALUE = EMPTY;

	public String name;
	public String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public boolean isValid() {
		return name != null && name.length() > 0;
	}
}
