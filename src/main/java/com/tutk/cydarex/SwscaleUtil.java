/*
 * Declares native calls that share a long context handle: initContext returns it, and scale and
 * releaseContext take it as their first argument.
 */
package com.tutk.cydarex;

public class SwscaleUtil {

	public static final int PF_NV21 = 1;
	public static final int PF_NV12 = 2;
	public static final int PF_YUV420P = 3;
	public static final int PF_YUV411P = 4;

	public static native long initContext(int srcWidth, int srcHeight, int srcFormat, int dstWidth,
			int dstHeight, int dstFormat);

	/**
	 * @return 0是成功，1是失败
	 */
	public static native int scale(long context, byte[] dataIn, int strideIn, byte[] dataOut, int strideOut,
			String filename);

	public static native void releaseContext(long context);
}
