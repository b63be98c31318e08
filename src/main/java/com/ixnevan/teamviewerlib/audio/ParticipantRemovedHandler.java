/*
 * Event listener that drops a leaving participant's entry from the manager's
 * participantMuteStates, keyed by the event's participant ID.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;

class ParticipantRemovedHandler implements EventListener {
    final AudioManager2 controller;

    ParticipantRemovedHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        final long participantId = eventProperties.getLong(EventPropertyKey.EP_PARTICIPANT_ID);
        // Once removed, a later add event for the same ID creates fresh state instead of logging a
        // duplicate.
        this.controller.participantMuteStates.remove(participantId);
    }
};
