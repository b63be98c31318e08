/*
 * Content observer that turns the system music-stream volume into the manager's muted state each
 * time the observed content changes.
 */
package com.ixnevan.teamviewerlib.audio;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVApplication;

class VolumeObserver extends ContentObserver {
    final AudioManager2 controller;

    public VolumeObserver(AudioManager2 controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        final AudioManager audioManager = (AudioManager) TVApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is unavailable, the muted state is left unchanged and an error is
        // logged.
        if (null != audioManager) {
            final int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A volume of 0 or below counts as muted: volume 0 gives setMuted(true) and volume 5
            // gives setMuted(false).
            controller.setMuted(0 >= curVolume);
        }
        else
            Logging.logError("AudioManager", "Android AudioManager is null: cannot determine audio volume");
    }
}
