/*
 * Creates a native mixed audio source from generic parameters and stores the outcome in the base
 * created flag.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;

public class AudioSourceMixed extends AudioSource {
    final AudioParamsSpeex speexParams;

    AudioSourceMixed(final NativeAudioInterface nativeInterface, final long sourceId, final AudioParams params) {
        super(sourceId, params);

        AudioParamsSpeex same = null;
        boolean created = false;
        // Any AudioParams subtype is accepted, but only sampleRate and bitsPerSample reach the
        // native call; null or disabled params count as a failed creation.
        if (null != params) {
            created = params.isEnabled();
            if (created) {
                created = nativeInterface.createAudioSourceMixed(sourceId, params.sampleRate, params.bitsPerSample);
            }
        }
        speexParams = same;
        setCreated(created);

        if (!created) {
            Logging.logError("SourceMixed", "create valid mixed source failed");
        }
    }
};
