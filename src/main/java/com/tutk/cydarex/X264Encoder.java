package com.tutk.cydarex;

public class X264Encoder {

	static {
		// Unlike CydarexRecordSdk, this loads avutil first and also loads swscale-2 before
		// zCydarexMuxer.
		System.loadLibrary("avutil-52");
		System.loadLibrary("avcodec-55");
		System.loadLibrary("avformat-55");
		System.loadLibrary("swscale-2");
		System.loadLibrary("zCydarexMuxer");
	}

	/**
	 * These are slots for SetBmpData: three logos at 0..2, then digit d at index d + 3 (digit 7 is
	 * 10), then the colon at 13.
	 */
	public static final int INDEX_LOGO_0 = 0;
	public static final int INDEX_LOGO_1 = 1;
	public static final int INDEX_LOGO_2 = 2;
	public static final int INDEX_NUMBER_0 = 3;
	public static final int INDEX_NUMBER_1 = 4;
	public static final int INDEX_NUMBER_2 = 5;
	public static final int INDEX_NUMBER_3 = 6;
	public static final int INDEX_NUMBER_4 = 7;
	public static final int INDEX_NUMBER_5 = 8;
	public static final int INDEX_NUMBER_6 = 9;
	public static final int INDEX_NUMBER_7 = 10;
	public static final int INDEX_NUMBER_8 = 11;
	public static final int INDEX_NUMBER_9 = 12;
	public static final int INDEX_COLON = 13;

	public static native long CompressBegin(int width, int height, int fps, int bitRate, int threads, int gop);

	/**
	 * 压缩视频帧
	 * @param context 上下文引用，通过 CompressBegin 获得
	 * @param data 视频帧数据
	 * @param formatStr YUV帧的格式，YUV420P
	 * @param keyFrame 关键帧数据
	 */
	public static native int CompressBuffer(long context, int frameIndex, byte data[], String formatStr,
			byte[] keyFrame, long[] result);

	/**
	 * 设置BMP到指定的编号上
	 * @param index 索引，见 INDEX_* 常量
	 * @param width 宽度
	 * @param height 高度
	 * @param data 数据
	 * @param align 对齐
	 * @param fmt 格式
	 */
	public static native void SetBmpData(int index, int width, int height, byte[] data, int align, int fmt);

	/**
	 * 压缩函数结束
	 */
	public static native int CompressEnd(long context);

}
