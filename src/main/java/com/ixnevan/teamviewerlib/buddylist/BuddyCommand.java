/*
 * Wraps a binary protocol command whose type byte is read as a BuddyCommandType, plus a flag that
 * callers set once the command has been handled.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.BinaryCommand;
import com.ixnevan.teamviewerlib.Logging;

import java.util.Map;

public class BuddyCommand extends BinaryCommand {

protected boolean finished = false;

public BuddyCommand(byte commandType) {
	super(commandType);
}

public BuddyCommand(byte commandType, Map params) {
	super(commandType, params);
}

public BuddyCommand(BuddyCommandType command) {
	super(command.getId());
}

/**
 * Copies the record's account id, session id and session secret into message fields; a null secret
 * is only logged, so the command is then built without that field.
 */
public BuddyCommand(BuddyCommandType command, BuddyRecord buddy) {
	super(command.getId());
	setInt(MessageField.AccountID, buddy.accountId);
	setInt(MessageField.SessionID, buddy.sessionId);
	if (buddy.sessionSecret != null)
		setBytes(MessageField.SessionSecret, buddy.sessionSecret);
	else
		Logging.logError("BuddyCommand", "SessionSecret is null");
}

/**
 * Type bytes with no constant resolve to AccountCmdEmpty through BuddyCommandType.fromId.
 */
public BuddyCommandType getCommandClass() {
	return BuddyCommandType.fromId(m_commandType);
}

/**
* Indicates that the command was marked as finished.
*/
public boolean isFinished() { return finished; }
/**
* Marks this command as finished.
*/
public void markFinished() { finished = true; }

@Override
public String toString() {
	StringBuilder b = new StringBuilder("BuddyCommand cmdtype=");
	b.append(getCommandClass()).append('(').append(getCommandType()).append(") ");
	b.append(paramsToString());
	return b.toString();
}

}
