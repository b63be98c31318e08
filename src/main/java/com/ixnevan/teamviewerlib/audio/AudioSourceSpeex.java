/*
 * Creates a native Speex source from Speex parameters, passing the base format and every Speex
 * setting, and records success in the base created flag.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;

/** wrapper to access native implementation of SourceSpeex*/
public class AudioSourceSpeex extends AudioSource {

    final AudioParamsSpeex speexParams;

    AudioSourceSpeex(final NativeAudioInterface nativeInterface, final long sourceId, final AudioParams params) {
        super(sourceId, params);

        AudioParamsSpeex same = null;
        boolean created = false;
        // Non-Speex or null params skip the native call, leave speexParams null and log a failure.
        // With the AudioParamsSpeex defaults the call gets 16000, 16, 4, 0, 2048, 5, 5, 1, 1, 1 in
        // argument order.
        if (params instanceof AudioParamsSpeex) {
            same = (AudioParamsSpeex)params;
            created = params.isEnabled();
            if (created) {
                created = nativeInterface.createAudioSourceSpeex(sourceId,
                                                    params.sampleRate,
                                                    params.bitsPerSample,
                                                    same.framesPerPacket,
                                                    same.reserved,
                                                    same.bitrate,
                                                    same.quality,
                                                    same.complexity,
                                                    same.vbr,
                                                    same.vad,
                                                    same.dtx);
            }
        }
        speexParams = same;
        setCreated(created);

        if (!created) {
            Logging.logError("SourceSpeex", "create valid speex source failed");
        }
    }
}
