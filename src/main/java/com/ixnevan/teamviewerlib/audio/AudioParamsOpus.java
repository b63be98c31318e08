/*
 * Reads Opus stream parameters out of a received command and writes them back into one, using the
 * AudioField keys rather than the MMCodecField keys of the base class. The constructor starts from
 * 48 kHz, 16-bit stereo in the disabled state and becomes enabled only if the codec matches and
 * all four Opus fields are present. AudioSourceOpus relies on that flag before it creates a native
 * source.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.AudioField;
import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.lifecycle.CodecType;

/** opus audio parameters; AudioField.Codec of the command needs to have CodAudOpus1 as the value */
public class AudioParamsOpus extends  AudioParams {

    /** codec frame size
     * <br><b>field-id:</b> AudioField.FrameSize */
    int frameSize;
    /** frames in this stream per VOIP packet */
    int framesPerPacket;

    public AudioParamsOpus(TVCommand command) {
        // These defaults last only until the command overrides them; bitsPerSample is never read
        // from the command, so it stays 16.
        super(48000, 16, 2);

        final IntResult result = command.getIntParam(AudioField.Codec);
        // A length of 0 marks a field that is absent from the command.
        if (result.length > 0) {
            final CodecType type = CodecType.fromCode(result.value);
            if(type != CodecType.CodAudOpus1) {
                Logging.logError("OpusParams", "wrong codec type: "+result.value);
            } else {
                // Fields are read in a fixed chain and the first absent one stops it, so values
                // read earlier stay assigned, later ones keep their defaults (0 for frameSize and
                // framesPerPacket) and the object stays disabled.
                IntResult res = command.getIntParam(AudioField.FrameSize);
                if (res.length > 0) {
                    frameSize = res.value;

                    res = command.getIntParam(AudioField.Channels);
                    if (res.length > 0) {
                        channelCount = res.value;

                        res = command.getIntParam(AudioField.SampleRate);
                        if (res.length > 0) {
                            sampleRate = res.value;

                            res = command.getIntParam(AudioField.FramesPerPacket);
                            if (res.length > 0) {
                                framesPerPacket = res.value;
                                setEnabled(true);
                            } else {
                                Logging.logError("OpusParams","undefined frames per packet count");
                            }
                        } else {
                            Logging.logError("OpusParams","undefined samples per second count");
                        }
                    } else {
                        Logging.logError("OpusParams","undefined channel count");
                    }
                } else {
                    Logging.logError("OpusParams","undefined frame size");
                }
            }
        } else {
            Logging.logError("OpusParams","undefined codec type");
        }
    }

    /**
     * Does not call super.toCommand, so bitsPerSample is not written; the channel count and sample
     * rate go out under the AudioField keys instead.
     */
    @Override
    public final TVCommand toCommand(TVCommand command) {
        if (null != command) {

            //codec type opus
            command.setInt(AudioField.Codec, CodecType.CodAudOpus1.getCode());
            //frame size definition
            command.setInt(AudioField.FrameSize, this.frameSize );
            //channel count
            command.setInt(AudioField.Channels, this.channelCount);
            //samples per second definition
            command.setInt(AudioField.SampleRate, this.sampleRate);
            command.setInt(AudioField.FramesPerPacket, this.framesPerPacket);
        } else {
            Logging.logError("OpusParams", "toCommand: no input");
        }
        return command;
    }

}
