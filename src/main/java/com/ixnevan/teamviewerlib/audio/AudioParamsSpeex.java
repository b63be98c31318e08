/*
 * Holds Speex codec parameters, taken from fixed defaults or parsed from a received codec-change
 * command, and writes them back into such a command. Both constructors leave the inherited format
 * at 16 kHz, 16-bit mono through the base default constructor, and both end enabled even when
 * fields are missing. toCommand writes the base PCM fields first, then the codec type and each
 * Speex field. AudioSourceSpeex passes the same values to the native creator.
 */
package com.ixnevan.teamviewerlib.audio;

import com.ixnevan.teamviewerlib.IntResult;
import com.ixnevan.teamviewerlib.Logging;
import com.ixnevan.teamviewerlib.MMCodecField;
import com.ixnevan.teamviewerlib.TVCommand;
import com.ixnevan.teamviewerlib.lifecycle.CodecType;

public class AudioParamsSpeex extends AudioParams {

    /** frames in this stream per VOIP packet */
    final int framesPerPacket;
    /**
     * Always 0; it is only forwarded to the native Speex source.
     */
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

    /**
     * Defaults send 4 frames per packet at bitrate 2048, with quality and complexity 5 and VBR,
     * VAD and DTX switched on.
     */
    public AudioParamsSpeex() {
        this.framesPerPacket    = 4;
        this.reserved           = 0;
        this.bitrate            = 2048;
        this.quality            = 5;
        this.complexity         = 5;
        this.vbr                = 1;
        this.vad                = 1;
        this.dtx                = 1;

        setEnabled(true);
    }

    /**
     * Each field is looked up on its own, and a missing one logs an error and keeps its default. A
     * command that carries only the bitrate gives that bitrate with every other value at its
     * default.
     */
    public AudioParamsSpeex(TVCommand command) {
        // Values are gathered in locals because each final field may be assigned only once, after
        // every lookup is done.
        int fpp     = 4;
        int br      = 2048;
        int vbr     = 1;
        int cmplx   = 5;
        int qual    = 5;
        int vad     = 1;
        int dtx     = 1;

        IntResult l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_fpp);
        if(l.length > 0) {
            fpp = l.value;
        } else {
            Logging.logError("SpeexParams", "fpp not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_bitrate);
        if(l.length > 0) {
            br = l.value;
        } else {
            Logging.logError("SpeexParams", "bitrate not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_vbr);
        if(l.length > 0) {
            vbr = l.value;
        } else {
            Logging.logError("SpeexParams", "vbr not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_cmplx);
        if(l.length > 0) {
            cmplx = l.value;
        } else {
            Logging.logError("SpeexParams", "cmplx not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_qual);
        if(l.length > 0) {
            qual = l.value;
        } else {
            Logging.logError("SpeexParams", "qual not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_vad);
        if(l.length > 0) {
            vad = l.value;
        } else {
            Logging.logError("SpeexParams", "vad not set in command");
        }

        l = command.getIntParam(MMCodecField.TVCmdMMChangeCodec_spx_dtx);
        if(l.length > 0) {
            dtx = l.value;
        } else {
            Logging.logError("SpeexParams", "dtx not set in command");
        }

        this.framesPerPacket    = fpp;
        this.reserved           = 0;
        this.bitrate            = br;
        this.quality            = qual;
        this.complexity         = cmplx;
        this.vbr                = vbr;
        this.vad                = vad;
        this.dtx                = dtx;

        // Enabled however many fields were missing, unlike the Opus parser, which stays disabled
        // on any gap.
        setEnabled(true);
    }

    @Override
    public final TVCommand toCommand(TVCommand command) {
        if (null != command) {
            // Base fields are written first, and the command is reassigned to whatever super
            // returns, which is the same non-null object here.
            command = super.toCommand(command);
            //codec type speex
            command.setInt(MMCodecField.TVCmdMMChangeCodec_type, CodecType.CodAudSpeex.getCode());
            // bitrate to speex encoding
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_bitrate, this.bitrate);
            //variable bitrate enabled/disabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_vbr, this.vbr);
            //speex encoding complexity
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_cmplx, this.complexity);
            //speex encoding quality
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_qual, this.quality);
            //voice activity detection enabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_vad, this.vad);
            //discontinuous transmission enabled
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_dtx, this.dtx);
            //frames per packet in speex audio transmission
            command.setInt(MMCodecField.TVCmdMMChangeCodec_spx_fpp, this.framesPerPacket);
        } else {
            Logging.logError("SpeexParams", "toCommand: no input");
        }
        return command;
    }
}
