/*
 * Event listener that turns playback on through the manager when an audio stream becomes enabled.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.event.EventListener;
import com.ixnevan.teamviewerlib.event.EventProperties;
import com.ixnevan.teamviewerlib.event.EventPropertyKey;
import com.ixnevan.teamviewerlib.event.EventType;
import com.ixnevan.teamviewerlib.meeting.StreamType;

class AudioStreamStateHandler implements EventListener {
    final AudioManager2 controller;

    AudioStreamStateHandler(AudioManager2 controller) {
        this.controller = controller;
    };

    @Override
    public void onEvent(EventType eventType, EventProperties eventProperties) {
        final StreamType streamType = (StreamType) eventProperties.getEnumValue(EventPropertyKey.EP_STREAM_TYPE);
        switch (streamType) {
            case StreamType_Audio:
                // A disabled audio stream leads to no call at all, so playback is never switched
                // off here, and other stream types are ignored.
                final boolean streamEnable = eventProperties.getBool(EventPropertyKey.EP_STREAM_ENABLE);
                if (streamEnable)
                    this.controller.playAudio(true);
                break;
            default:
                break;
        }
    }
};
