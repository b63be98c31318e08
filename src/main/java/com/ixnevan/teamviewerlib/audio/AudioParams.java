/*
 * Holds the PCM format of an audio stream (sample rate, bits per sample, channel count) and an
 * enabled flag, and writes the three format values into a TVCommand. Codec subclasses add their
 * own fields in toCommand, and sources check isEnabled before creating a native stream.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MMCodecField;
import com.ixnevan.teamviewerlib.TVCommand;

public class AudioParams {

    /** sample frequency in Hz
     * field-id: TVCmdMMChangeCodec_wav_sps */
    int sampleRate;
    /** bits per audio sample
     * field-id: TVCmdMMChangeCodec_wav_bps */
    int bitsPerSample;
    /** channels of audio source (1 == mono, 2 == stereo)
     * field-id: TVCmdMMChangeCodec_wav_chan */
    int channelCount;
    private boolean enabled;

    /**
     * Public default is 16 kHz, 16-bit mono and starts enabled.
     */
    public AudioParams() {
        this.enabled = false;
        this.sampleRate = 16000;
        this.bitsPerSample = 16;
        this.channelCount = 1;
        setEnabled(true);
    }

    /**
     * Starts disabled, so a subclass must call setEnabled(true) once its own parameters are
     * complete.
     */
    AudioParams(int sampleRate, int bitsPerSample, int channelCount) {
        this.enabled = false;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
    }

    /**
     * Returns the command it was given, so a null input comes back as null after the error is
     * logged.
     */
    protected TVCommand toCommand(TVCommand command) {
        if (null != command) {
            //setup audio properties
            command.setInt(MMCodecField.TVCmdMMChangeCodec_wav_bps, bitsPerSample );
            command.setInt(MMCodecField.TVCmdMMChangeCodec_wav_chan, channelCount );
            command.setInt(MMCodecField.TVCmdMMChangeCodec_wav_sps, sampleRate);
        } else {
            Logging.logError("AudioParams", "toCommand: no input");
        }
        return command;
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
