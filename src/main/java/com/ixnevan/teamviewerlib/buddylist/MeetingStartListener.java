/*
 * Reacts to session connection-state events by recording that a buddy had a connection when a
 * meeting starts. An event without a ConnectionState is logged and dropped, and other states are
 * ignored. On ACTION_START_MEETING, the last connection from ConnectionHistory is compared with
 * owner's buddy before BuddyList2.markHadConnection is called with a fresh GeneralBuddyResponse.
 */
package com.ixnevan.teamviewerlib.buddylist;

import com.ixnevan.teamviewerlib.ConnectionEntryWithIPs;
import com.ixnevan.teamviewerlib.ConnectionHistory;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.connection2.ConnectionState;
import com.ixnevan.teamviewerlib.event.EnumValue;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class MeetingStartListener implements EventListener
{
    final BuddyList2 owner;

    MeetingStartListener(BuddyList2 instance) {
        owner = instance;
    }

	@Override
	public void onEvent(EventType event, EventProperties properties) 
	{
	    EnumValue param = properties.getEnumValue(EventPropertyKey.EP_SESSION_CONNECTION_STATE);
		if (param == null || !(param instanceof ConnectionState)) 
		{
			Logging.logInfo("BuddyList", "No valid EventParameter");
			return;
		}
		
		ConnectionState connectionState = (ConnectionState)param;
		
		if (connectionState == ConnectionState.ACTION_START_MEETING)
		{
			ConnectionEntryWithIPs currentConnection = ConnectionHistory.getInstance().getLastConnection();
			if (currentConnection != null)
			{
				Buddy buddy = owner.getBuddy(owner.pendingCount);
				// The buddy is marked only when the last connection's id equals its dyngateId; a
				// null buddy or a different id does nothing and logs nothing.
				if (buddy != null && currentConnection.getConnectionId() == buddy.dyngateId)
				{
					GeneralBuddyResponse responseHandler = new GeneralBuddyResponse();
					BuddyList2.markHadConnection(owner, buddy, responseHandler);
				}
			} else 
		        Logging.logInfo("BuddyList", "CurrentConnection is null");
		}
	}	
}
