/*
 * JNI bindings to the native encoder library for image scaling, logo overlay, video encoding and
 * audio encoding. Each init method returns a long handle, and the matching scale, encode and fini
 * methods take that handle as ctx. A handle is therefore used in the order init, then calls, then
 * fini.
 */
package com.cydarex.clientsdk.jni;

public class CydarexEncoder
{
    private final static String TAG = "CydarexEncoder";

    public static final int PF_NV21 = 1;
    public static final int PF_NV12 = 2;
    public static final int PF_YUV420P = 3;
    public static final int PF_YUV411P = 4;

    //for logo type
    public static final int CYDAREX_LOGO_SMALL = 0;
    public static final int CYDAREX_LOGO_MIDDLE = 1;
    public static final int CYDAREX_LOGO_LARGE = 2;
    public static final int USER_LOGO_SMALL = 3;
    public static final int USER_LOGO_MIDDLE = 4;
    public static final int USER_LOGO_LARGE = 5;


    /**
     * The FFmpeg libraries load before zCydarexEncoder so it can link against them. A missing
     * library throws UnsatisfiedLinkError when the class is first used.
     */
    static
    {
        System.loadLibrary("avutil-52");
        System.loadLibrary("avcodec-55");
        System.loadLibrary("avformat-55");
        System.loadLibrary("swscale-2");

        System.loadLibrary("zCydarexEncoder");
    }

    /**
     * The returned handle is later passed to scaleImage and finiImageContext.
     */
    public static native long initImageContext(int srcW, int srcH, int srcPF, int dstW, int dstH, int dstPF);

    public static native void finiImageContext(long ctx);

    public static native int scaleImage(long ctx, byte[] srcData, int srcDataLen, byte[] dstData, int dstDataLen);

    /**
     * Takes no context handle, unlike the other calls.
     */
    public static native void setBmpLogo(int type, int position, int flag, byte[] logoData, int logoDatalen, int alpha);


    /**
     * The handle from this call goes to encodeVideoFrame and finiVideoContext.
     */
    public static native long initVideoContext(int width, int height, int bitrate, int fps, int secRate, int segmentType);

    public static native int encodeVideoFrame(long ctx, int fmt, byte[] inData, String extra, byte[] segment, long[] ts);

    public static native int finiVideoContext(long ctx);


    /**
     * The handle from this call goes to encodeAudioFrame as pCtx and to finiAudioContext.
     */
    public static native long initAudioContext(int samplerate, int channels);

    public static native int encodeAudioFrame(long pCtx, byte[] inPcm, int length, byte[] outAac, int outLength, long[] ts);

    public static native void finiAudioContext(long pCtx);
}
