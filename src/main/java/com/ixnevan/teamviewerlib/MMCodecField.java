/*
 * Parameter keys for changing a media codec, grouped by tens. Code 1 is the codec type, 10 to 12
 * are wav, 20 to 26 are spx and 30 to 31 are image size; the codes between groups are unused.
 */
package com.ixnevan.teamviewerlib;

public enum MMCodecField implements ParameterKey {

    TVCmdMMChangeCodec_type(1), TVCmdMMChangeCodec_wav_bps(10), TVCmdMMChangeCodec_wav_chan(11), TVCmdMMChangeCodec_wav_sps(12), TVCmdMMChangeCodec_spx_vbr(
            20), TVCmdMMChangeCodec_spx_bitrate(21), TVCmdMMChangeCodec_spx_cmplx(22), TVCmdMMChangeCodec_spx_qual(23), TVCmdMMChangeCodec_spx_vad(
            24), TVCmdMMChangeCodec_spx_dtx(25), TVCmdMMChangeCodec_spx_fpp(26), TVCmdMMChangeCodec_img_width(30), TVCmdMMChangeCodec_img_height(31);
    private final byte code;

    private MMCodecField(int code) {
        this.code = (byte) code;
    }

    @Override
    public final byte getId() {
        return code;
    }
}
