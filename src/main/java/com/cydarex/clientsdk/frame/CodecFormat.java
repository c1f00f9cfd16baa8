/*
 * Integer codec identifiers that callers store into the byte codecFormat field of FrameData. Every
 * value fits in a byte.
 */
package com.cydarex.clientsdk.frame;

public class CodecFormat {

    public static final int RC_CODEC_UNKNOWN = 0; //未知解码方式

    /**
     * Video codecs use 1 to 4.
     */
    public static final int RC_CODEC_VIDEO_H264 = 1; //视频H264格式
    public static final int RC_CODEC_VIDEO_MPEG4 = 2;
    public static final int RC_CODEC_VIDEO_MJPEG = 3;
    public static final int RC_CODEC_VIDEO_AVC264 = 4;

    /**
     * Audio codecs start at 17. The blocks at 33 and 48 leave gaps between values, so new codes
     * must avoid colliding with existing ones.
     */
    public static final int RC_CODEC_AUDIO_ADPCM = 17;
    public static final int RC_CODEC_AUDIO_MPEG = 18;

    public static final int RC_CODEC_AUDIO_RAW_DATA8 = 33;
    public static final int RC_CODEC_AUDIO_RAW_UDATA16 = 34;
    public static final int RC_CODEC_AUDIO_G711_U = 35;
    public static final int RC_CODEC_AUDIO_G711_A = 36;
    public static final int RC_CODEC_AUDIO_G722_1 = 37;
    public static final int RC_CODEC_AUDIO_G723_1 = 38;
    public static final int RC_CODEC_AUDIO_G726_U = 39;
    public static final int RC_CODEC_AUDIO_G726_A = 40;
    public static final int RC_CODEC_AUDIO_G726_16 = 41;

    public static final int RC_CODEC_AUDIO_G729 = 48;
    public static final int RC_CODEC_AUDIO_AMR_NB = 49;
    public static final int RC_CODEC_AUDIO_FAAC = 50;
}
