/*
 * Creates a native PCM source from any enabled parameters, passing the sample rate and bits per
 * sample.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;

public class AudioSourcePcm extends AudioSource {

    final AudioParamsSpeex speexParams;

    AudioSourcePcm(final NativeAudioInterface nativeInterface, final long sourceId, final AudioParams params) {
        super(sourceId, params);

        AudioParamsSpeex same = null;
        boolean created = false;
        // The declared type is already AudioParams, so this check is false only for null, which
        // skips creation without the disabled-params log.
        if (params instanceof AudioParams) {
            created = params.isEnabled();
            if (created) {
                created = nativeInterface.createAudioSourcePCM(sourceId, params.sampleRate, params.bitsPerSample);
            } else {
                Logging.logError("SourcePCM", "invalid params for pcm source - "+params);
            }
        }
        speexParams = same;
        setCreated(created);

        if (!created) {
            Logging.logError("SourcePCM", "create valid pcm source failed");
        }
    }
}
