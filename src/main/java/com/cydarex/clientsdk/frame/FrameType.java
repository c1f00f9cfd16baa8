/*
 * Frame type codes that callers store in the byte frameType field.
 */
package com.cydarex.clientsdk.frame;

public class FrameType {

    public static final int RC_FRAME_TYPE_UNKNOWN = 0;
    public static final int RC_FRAME_TYPE_IFRAME = 1;
    public static final int RC_FRAME_TYPE_PFRAME = 2;
    public static final int RC_FRAME_TYPE_AUDIO_FRAME = 4;
}
