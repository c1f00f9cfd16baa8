package com.tutk.cydarex;

public class CydarexRecordSdk {

	static {
		// The FFmpeg libraries load before zCydarexMuxer. FaacEncoder and X264Encoder also load
		// zCydarexMuxer, and a repeated System.loadLibrary call in the same class loader has no
		// further effect.
		System.loadLibrary("avcodec-55");
		System.loadLibrary("avformat-55");
		System.loadLibrary("avutil-52");
		System.loadLibrary("zCydarexMuxer");
	}

	/**
	 * The constructor is private; only the static methods are used.
	 */
	private CydarexRecordSdk() {
	}

	/**
	 * 初始化mp4上下文
	 * @param filename 文件名
	 * @param width 视频宽度
	 * @param height 视频高度
	 * @param fps 视频帧率
	 * @param vBitrate 视频码率
	 * @param sampleRate 音频采样率
	 * @param channels 音频通道数
	 * @param aBitrate 音频码率
	 * @param frameSizeLength 音频帧大小
	 * @return 上下文引用
	 */
	public static native long initMp4Context(String filename, int width, int height, int fps, int vBitrate,
			int sampleRate, int channels, int aBitrate, int frameSizeLength);

	/**
	 * 视频数据
	 * @param context 上下文引用
	 * @param buffer 视频数据
	 * @param length 数据长度
	 * @param dts pts
	 * @return 写入文件后的文件大小
	 */
	public static native int pushMp4Video(long context, byte[] buffer, int length, int extraData, int dts);

	/**
	 * 音频数据
	 * @param context 上下文引用
	 * @param buffer 音频数据
	 * @param length 数据长度
	 * @param dts pts
	 * @return 写入文件后的文件大小
	 */
	public static native int pushMp4Audio(long context, byte[] buffer, int length, int dts);

	/**
	 * 关闭mp4上下文
	 * @param context 上下文引用
	 */
	public static native void closeMp4Context(long context);

}
