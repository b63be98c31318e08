/*
 * Event listener that restarts the manager's stream when an audio stream is reported as enabled.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.StreamType;

class AudioStreamStartHandler implements EventListener {
    final AudioManager2 controller;

    AudioStreamStartHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        final StreamType streamType = (StreamType) eventProperties.getEnumValue(EventPropertyKey.EP_STREAM_TYPE);
        // Events for other stream types, and audio events with the enable flag false, fall through
        // without any call; only the enabled audio case triggers restartStream.
        switch (streamType) {
            case StreamType_Audio:
                if (eventProperties.getBool(EventPropertyKey.EP_STREAM_ENABLE))
                    this.controller.restartStream();
                break;
            default:
                break;
        }
    }
};
