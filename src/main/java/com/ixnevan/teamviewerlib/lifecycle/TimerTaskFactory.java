/*
 * Builds a new TimerTask each time TimeoutManager starts a timeout.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import java.util.TimerTask;

public interface TimerTaskFactory {
    TimerTask createTask();
}
