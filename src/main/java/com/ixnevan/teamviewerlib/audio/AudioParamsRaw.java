/*
 * Describes a raw PCM stream at a fixed 16 kHz and adds no fields in toCommand.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVCommand;

/**
 * describes audio stream of raw PCM data
 */
public class AudioParamsRaw extends AudioParams {

    final int sampleRate = 16000;
    final int frameBytes;

    public AudioParamsRaw() {
        // Uses this class's own constant 16000: 16000 / 50 = 320, and 320 * 4 = 1280.
        frameBytes = (sampleRate * 1 / 50) * 4;
        setEnabled(true);
    }

    @Override
    public final TVCommand toCommand(TVCommand command) {
        if (null == command) {
            Logging.logError("AudioParamsFileRAW", "toCommand: no input");
        }
        return command;
    }
}
