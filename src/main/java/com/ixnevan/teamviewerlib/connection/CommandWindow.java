package com.ixnevan.teamviewerlib.connection;

import com.ixnevan.teamviewerlib.ccommand.CCommand;
import com.ixnevan.teamviewerlib.ccommand.CommandData;
import com.ixnevan.teamviewerlib.ccommand.ExtendedHeader;
import com.ixnevan.teamviewerlib.command.CommandType;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reliable CCmdV2 command window. Holds commands until they have been acknowledged by the remote side. 
 * 
 */
public class CommandWindow {
	
	/**
	 * Last reliable id handed out; the first reliable command gets 1.
	 */
	private int packetIdCounter = 0;
	/**
	 * Local ack value last put into an outgoing header.
	 */
	private int remoteExpectedId = 0;
	/**
	 * Highest remote id accepted in order, and the ack sent back.
	 */
	private int ackedId = 0;
	/**
	 * Highest of our ids the remote acknowledged; it never decreases.
	 */
	private int remoteAckedId = 0;
	/**
	 * lock guards the counters and pendingCommands guards the list. No method holds both, so there
	 * is no lock order to keep.
	 */
	private final Object lock = new Object();
	private final List pendingCommands = new LinkedList();

	/**
	 * Pending commands are in ascending id order, so removal stops at the first unacked one.
	 * Pending 4, 5, 6 with ack 5 leaves only 6.
	 */
	private void removeAcked(int remoteAcked) {
		synchronized (pendingCommands) {
			Iterator<CCommand> iterator = pendingCommands.iterator();
			while (iterator.hasNext()) {
				CCommand message = iterator.next();
				// The cast holds because send gives every pending command an ExtendedHeader.
				ExtendedHeader hdr = (ExtendedHeader)message.getPayload();
				if (hdr.getPacketId() <= remoteAcked) {
					iterator.remove();
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Checks whether a command forces a reliable connection. If a command is not
	 * reliable, it is sent through CommandWindow, but not tracked by it. Notably, such a 
	 * command does not get a reliable packet ID number.
	 * 
	 * @param type command to check
	 * @return true if the command must be reliable.
	 */
	private boolean isReliable(CommandType type) {
		return type != CommandType.CMD_ACK
				&& type != CommandType.CMD_RECONNECT_TO_SESSION
				&& type != CommandType.CMD_RECONNECT_TO_SESSION_ANSWER;
	}

	private void setRemoteExpected(int remoteExpected) {
		synchronized (lock) {
			remoteExpectedId = remoteExpected;
		}
	}

	/**
	 * Updates the highest packet ID the remote end has acknowledged.
	 * 
	 * @param ack Acknowledged ID reported by the remote side. 
	 */
	private void updateRemoteAck(int ack) {
		synchronized (lock) {
			if (ack > remoteAckedId) {
				remoteAckedId = ack;
			}
		}
	}

	/**
	 * Adds a command to the list of pending commands. This list holds reliable 
	 * commands that have not been acked by the remote side.
	 */
	private void addPending(CCommand msg) {
		synchronized (pendingCommands) {
			pendingCommands.add(msg);
		}
	}

	private int nextPacketId() {
		synchronized (lock) {
			return ++packetIdCounter;
		}
	}

	private void updateLocalAck(int ack) {
		synchronized (lock) {
			if (ack > ackedId) {
				ackedId = ack;
			}
		}
	}

	private int getRemoteAcked() {
		synchronized (lock) {
			return remoteAckedId;
		}
	}

	public List getPendingCommands() {
		List result = new LinkedList();
		synchronized (pendingCommands) {
			for (CCommand m : (List<CCommand>) pendingCommands) {
				result.add(m);
			}
		}
		
		return result;
	}

	/**
	 * Sends a command through the window. Every command gets a header carrying the
	 * local ack; if the command requires reliability, it also gets a reliable packet ID
	 * and is added to the list of pending commands.
	 *
	 * @param msg the command to send
	 */
	public final void send(CCommand msg) {
		int acked = getLocalAcked();
		// Recording the ack now being sent lets AckTask skip acks the remote already has.
		setRemoteExpected(acked);
		
		if (isReliable(msg.getType())) {
			int newId = nextPacketId();
			// Flags 3 mark a command as reliable with an ack. The unreliable case sends flag 2
			// with id 0, carrying only the ack.
			ExtendedHeader hdr = new ExtendedHeader(newId, acked, 3, 24);
			msg.setPayload(hdr);
			addPending(msg);
		} else {
			msg.setPayload(new ExtendedHeader(0, acked, 2, 24));
		}
	}

	public final int getLocalAcked() {
		synchronized (lock) {
			return ackedId;
		}
	}

	/**
	 * Commands without an ExtendedHeader are always accepted.
	 */
	public boolean checkIncoming(CCommand msg) {
		boolean accept = true;
		
		CommandData data = msg.getPayload();
		
		if (data instanceof ExtendedHeader) {
			ExtendedHeader hdr = (ExtendedHeader)data;
			
			int ack = hdr.getAckedId();
			int packetId = hdr.getPacketId();
			int flags = hdr.getFlags();
			
			boolean requireReliable = (flags & 1) == 1;
			boolean remoteAckNecessary = (flags & 2) == 2;
			
			if (remoteAckNecessary) {
				int previousRemoteAcked = getRemoteAcked();
				
				updateRemoteAck(ack);
				
				// A stale or repeated ack does not walk the pending list.
				if (ack > previousRemoteAcked)
				{
					removeAcked(ack);
				}
			}
			
			if (requireReliable) {
				// With local ack 7, id 8 is accepted and becomes the new ack. A repeated 8 or a 10
				// is rejected, and nothing is buffered.
				if (packetId == (getLocalAcked() + 1)) {
					updateLocalAck(packetId);
					return true;
				}
				
				return false;
			}
		}
		
		return accept;
	}

	public final int getRemoteExpected() {
		synchronized (lock) {
			return remoteExpectedId;
		}
	}
}
