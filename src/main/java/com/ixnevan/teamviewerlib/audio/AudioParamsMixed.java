package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MMCodecField;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.lifecycle.CodecType;

/**
 * Speex-coded parameters with five frames per packet; the command marks them as Speex, not as a
 * separate codec type.
 */
public class AudioParamsMixed extends AudioParams {

    /** frames in this stream per VOIP packet */
    final int framesPerPacket;
    final int reserved;
    /** encoding bitrate */
    final int bitrate;
    /** encoding quality */
    final int quality;
    /** encoding complexity */
    final int complexity;
    /** variable bitrate flag, 1 == variable */
    final int vbr;
    /** voice activity detection flag, 1 == on */
    final int vad;
    /** discontinuous transmission flag, 1 == on */
    final int dtx;

    public AudioParamsMixed() {
        // Matches the AudioParamsSpeex defaults except framesPerPacket, which is 5 here instead of
        // 4.
        this.framesPerPacket    = 5;
        this.reserved           = 0;
        this.bitrate            = 2048;
        this.quality            = 5;
        this.complexity         = 5;
        this.vbr                = 1;
        this.vad                = 1;
        this.dtx                = 1;
        setEnabled(true);
    }

    @Override
    public final TVCommand toCommand(TVCommand command) {
        if (null != command) {
            // The base class writes the wave fields first, then the Speex fields follow. The wave
            // values are the base defaults: 16000 Hz, 16-bit, mono.
            command = super.toCommand(command);

            //codec type mixed
            command.setInt(MMCodecField.TVCmdMMChangeCodec_type, CodecType.CodAudSpeex.getCode());
            // bitrate to mixed (speex) encoding
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_bitrate, this.bitrate);
            //variable bitrate enabled/disabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_vbr, this.vbr);
            //mixed (speex) encoding complexity
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_cmplx, this.complexity);
            //mixed (speex) encoding quality
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_qual, this.quality);
            //voice activity detection enabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_vad, this.vad);
            //discontinuous transmission enabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_dtx, this.dtx);
            //frames per packet in mixed audio transmission
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_fpp, this.framesPerPacket);
        } else {
            Logging.logError("AudioParamsMixed", "toCommand: no input");
        }
        return command;
    }
}
