package com.tutk.cydarex;

public class FaacEncoder {

	static {
		// Loaded once, on first use of the class; none of the native methods below can be called
		// unless this load succeeds.
		System.loadLibrary("zCydarexMuxer");
	}

	/**
	 * 初始化器
	 * @param sampleRate 采样率
	 * @param bitRate 比特率
	 * @return 上下文索引
	 */
	public static native long initAacContext(int sampleRate, int bitRate);

	/**
	 * 编码音频帧
	 * @param context 上下文索引，通过 initAacContext 获得
	 * @param inData 输入声音的数据，按采样率时间
	 * @param inOffset 输入声音的有效长度
	 * @param outData 输出数据，压缩后的音频包
	 * @param outOffset 输出数据的有效长度，如果未达到压缩条件，可能为 0
	 * @param dts 时间戳
	 * @return 0未编码 1已编码
	 */
	public static native int encodeAudioFrame(long context, byte[] inData, int inOffset, byte[] outData,
			int outOffset, long[] dts);

	/**
	 * 释放器
	 * @param context 上下文索引
	 */
	public static native void releaseAacContext(long context);

}
