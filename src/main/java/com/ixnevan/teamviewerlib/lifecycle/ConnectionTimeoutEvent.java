/*
 * Values sent with timer events when the connection timeout starts or stops.
 */
package com.ixnevan.teamviewerlib.lifecycle;

import com.ixnevan.teamviewerlib.event.EnumValue;

public enum ConnectionTimeoutEvent implements EnumValue {
    CONNECTION_TIMEOUT_START,
    CONNECTION_TIMEOUT_STOP,
}
