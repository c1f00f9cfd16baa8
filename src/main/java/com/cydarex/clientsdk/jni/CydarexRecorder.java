/*
 * JNI bindings that write audio and video into an MP4 file through a native context.
 * initMp4Context returns the handle that pushMp4Video, pushMp4Audio and finiMp4Context take as
 * ctx.
 */
package com.cydarex.clientsdk.jni;

public class CydarexRecorder {
    static {
        // Same libraries as CydarexEncoder. Loading an already loaded library does nothing, so
        // either class may load first.
        System.loadLibrary("avutil-52");
        System.loadLibrary("avcodec-55");
        System.loadLibrary("avformat-55");
        System.loadLibrary("swscale-2");

        System.loadLibrary("zCydarexEncoder");
    }

    /**
     * Private because every member is static, so no instance is needed.
     */
    private CydarexRecorder()
    {

    }

    /**
     * Opens a context for the given file path. Use its handle for the pushes and then pass it to
     * finiMp4Context.
     */
    public static native long initMp4Context(String mp4, int videoCodec, int width, int height,
                                             int audioCodec, int channels, int samplerate, int bitrate, int ptsJump);

    public static native int pushMp4Video(long ctx, byte[] inData, int length, int iframe, int timestamp);

    public static native int pushMp4Audio(long ctx, byte[] inData, int length, int timestamp);

    public static native void finiMp4Context(long ctx);
}
