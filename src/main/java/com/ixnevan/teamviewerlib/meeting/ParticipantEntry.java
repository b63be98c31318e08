/*
 * A mutable holder for one participant's properties, which lets ParticipantManager swap the
 * properties while the entry stays in its map.
 */
package com.ixnevan.teamviewerlib.meeting;

public class ParticipantEntry {

    private ParticipantProperties properties;

    public ParticipantEntry(ParticipantProperties propFilled) {
        properties = propFilled;
    }

    public final ParticipantProperties getProperties() {
        return properties;
    }

    public final void setProperties(ParticipantProperties propFilled) {
        properties = propFilled;
    }
}
