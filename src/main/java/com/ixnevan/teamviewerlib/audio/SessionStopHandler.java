/*
 * Event listener that switches local audio off when a session stops.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class SessionStopHandler implements EventListener {
    final AudioManager2 controller;

    SessionStopHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        this.controller.playLocalAudio(false);
        // Recording and sending are stopped only in the meeting app, after local playback has been
        // turned off in every app.
        if (TVApplication.isMeetingApp()) {
            this.controller.recordAudio(false);
            this.controller.sendAudioActive(false);
        }
    }
};
