package com.ixnevan.teamviewerlib.buddylist;

/**
 * Receives the account meeting commands (meeting list, register and update) that BuddyList2
 * forwards while the current session is a meeting.
 */
public interface MeetingCommandHandler
{
  public void handleMeetingList(BuddyCommand command);

  public void handleMeetingRegister(BuddyCommand command);

  public void handleMeetingUpdate(BuddyCommand command);
}
