/*
 * Event listener that syncs audio state with the manager when a session starts.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.TVApplication;
import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventType;

class SessionStartHandler implements EventListener {
    final AudioManager2 controller;

    SessionStartHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        controller.syncRemotePlayback();
        // Remote playback is synced in every app; local playback and the send-audio state are
        // synced only in the meeting app, with playback first.
        if (TVApplication.isMeetingApp()) {
            controller.syncPlayback();
            this.controller.updateSendAudioState();
        }
    }
};
