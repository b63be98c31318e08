/*
 * Callback interface for components that process incoming meeting commands.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.meeting.MeetingCommand;

public interface PacketHandler
{
    public void handle(MeetingCommand packet);
}
