/*
 * Event listener that registers a joining participant in the manager's participantMuteStates,
 * keyed by the participant ID from the event.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;

class ParticipantAddedHandler implements EventListener {
    final AudioManager2 controller;

    ParticipantAddedHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        final long participantId = eventProperties.getLong(EventPropertyKey.EP_PARTICIPANT_ID);
        final AudioSourceProperties sourceData = this.controller.participantMuteStates.get(participantId);
        // A new entry starts not listening and not active. If the ID is already present, the
        // existing entry is kept unchanged and an error is logged, so a repeated event does not
        // reset its state.
        if (null == sourceData) {
            this.controller.participantMuteStates.put(participantId, new AudioSourceProperties());
        } else {
            Logging.logError("AudioManager", "ParticipantAdded: participant already in list");
        }
    }
};
