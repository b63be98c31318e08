/*
 * Implements CommandFactory by building a BuddyCommand from a command type byte, with or without a
 * parameter map.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.CommandFactory;

import java.util.Map;

public class BuddyCommandFactory implements CommandFactory {

@Override
public BinaryCommand create(byte commandType) {
	return new BuddyCommand(commandType);
}

@Override
public BinaryCommand create(byte commandType, Map plist) {
	return new BuddyCommand(commandType, plist);
}

}
