package com.ixnevan.teamviewerlib.command;

import com.ixnevan.teamviewerlib.ccommand.CCommand;

/*
 * This interface is implemented by various Commands, for easy encoding.
 */
public interface Packet {
	/**
	 * @return A representation as a T(eam)V(iewer) Command Message
	 */
	CCommand toMessage();
}
