/*
 * Creates a native Opus source when it is given enabled Opus parameters, and keeps those
 * parameters as typed Opus parameters.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;

/** wrapper to access native implementation of SourceOpus*/
public class AudioSourceOpus extends AudioSource {

    final AudioParamsOpus opusParams;

    AudioSourceOpus(final NativeAudioInterface nativeInterface, final long sourceId, final AudioParams params) {
        super(sourceId, params);

        AudioParamsOpus same = null;
        boolean created = false;
        // Any other parameter type, or null, leaves opusParams null and creation false. The native
        // call gets the format fields plus frames per packet and frame size; with the Opus
        // defaults the format part is 48000, 16, 2.
        if (params instanceof AudioParamsOpus) {
            same = (AudioParamsOpus)params;
            created = params.isEnabled();
            if (created) {
                created = nativeInterface.createAudioSourceOpus(sourceId,
                                                    params.sampleRate,
                                                    params.bitsPerSample,
                                                    params.channelCount,
                                                    same.framesPerPacket,
                                                    same.frameSize);
            }
        }
        opusParams = same;
        setCreated(created);

        if (!created) {
            Logging.logError("SourceCelt", "create valid speex source failed");
        }
    }
}
