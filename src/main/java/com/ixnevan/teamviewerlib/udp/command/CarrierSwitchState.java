/*
 * Names the four numeric states of a carrier switch and gives each the int written on the wire.
 */
package com.ixnevan.teamviewerlib.udp.command;

public enum CarrierSwitchState {
    Invalid(0),
    Request(1),
    Finished(2),
    Aborted(3);

    CarrierSwitchState(int value) {
        this.value = value;
    }

    /**
     * Searches the constants one by one. Any unmatched number, such as 7, returns Invalid, the
     * same result as 0.
     */
    public static CarrierSwitchState fromValue(int value) {
        for (CarrierSwitchState type: CarrierSwitchState.values()) {
            if (type.getValue() == value)
                return type;
        }

        return CarrierSwitchState.Invalid;
    }


    public int getValue() {
        return value;
    }

    private final int value;
}
