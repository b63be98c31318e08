package com.ixnevan.teamviewerlib.meeting;

import com.ixnevan.teamviewerlib.BinaryCommand;

/**
 * this interface identifies the callback for command handling
 */
public interface MeetingCallback {

    /**
     * handle an incoming command
     *
     * @param cmd command to handle
     */
    void handle(BinaryCommand cmd);

}
