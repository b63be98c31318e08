/*
 * Stop, pause and run states, with codes 0 to 2 matching their declaration order. fromCode indexes
 * values() by that order, so 7 gives State_Stop. A negative code passes the bound check and throws
 * ArrayIndexOutOfBoundsException.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.event.EnumValue;

public enum RunState implements EnumValue {

    State_Stop(0x00), State_Pause(0x01), State_Run(0x02);
    private final byte code;

    private RunState(int code) {
        this.code = (byte) code;
    }

    public static RunState fromCode(int code) {
        RunState[] states = RunState.values();
        return code < states.length ? states[code] : State_Stop;
    }
}
