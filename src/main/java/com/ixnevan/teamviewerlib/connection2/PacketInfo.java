/*
 * Holds a packet's type, length, bytes, connection type and channel in final fields set once by
 * the constructor.
 */
package com.ixnevan.teamviewerlib.connection2;

import com.ixnevan.teamviewerlib.command.ConnectionType;

public class PacketInfo extends NamedValue {

	public final int channel;
	public final int type;
	public final byte[] data;
	public final int length;
	public final ConnectionType transceiverInfo;
	
	public PacketInfo(int type, int length, byte[] data, ConnectionType ti, int channel) {
		super("", "");
		this.type = type;
		this.length = length;
		// The caller's array reference is stored, not a copy, so later writes by the caller show
		// through here.
		this.data = data;
		transceiverInfo = ti;
		this.channel = channel;
	}

}
