package com.cydarex.clientsdk.jni;

/**
 * 直播 SDK 底层接口 (qkffmpeg, qkproducer): 上下文, AppKey, 台标和 RTMP 推流.
 */
public class CydarexLiveJni {

	static {
		System.loadLibrary("qkffmpeg");
		System.loadLibrary("qkproducer");
	}

	private CydarexLiveJni() {
	}

	/**
	 * 初始化底层上下文
	 */
	public static native void initContext(int bufferSize);

	/**
	 * 校验 AppKey, 结果文本写入 out (首字节为可用长度). 返回 0 表示成功
	 */
	public static native int setAppKey(byte[] key, int keyLen, byte[] out);

	/**
	 * 设置台标: position 为 LiveContext 的 *_LOGO_* 位置, 像素为 ARGB 字节. 返回 0 表示成功
	 */
	public static native int setLogoInfo(int position, int width, int height, byte[] pixels, int offset, int length);

	/**
	 * 连接 RTMP 服务器, 返回连接句柄, 0 表示连接失败
	 */
	public static native long rtmpConnect(String url, int videoWidth, int videoHeight, int videoFrameRate,
			int audioSampleRate, int audioChannels);

	/**
	 * 发送一帧 (12 字节帧头 + 帧数据), 返回发送的字节数, 负数表示连接已断开
	 */
	public static native int rtmpSendFrame(long handle, byte[] header, byte[] body, int bodyLen);

	public static native void rtmpClose(long handle);
}
