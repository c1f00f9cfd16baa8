/*
 * Loads two native libraries when the class is first initialized, then exposes static native calls
 * for context setup and key registration, with integer result codes.
 */
package com.cydarex.clientsdk.jni;

public class CydarexContextJni {
	
	
	static {
		System.loadLibrary("qkffmpeg");
		System.loadLibrary("qkproducer");
	}
	
	public static final int PA_OK = 0;
	public static final int PA_ERROR = -1;
	public static final int PA_ERROR_COPYRIGHT = -2;

	private CydarexContextJni() {
		
	}
	
	/**
	 * 初始化QukanContext
	 * @param fps 没有实际意义，可以设为0，兼容低版本的sdk 
	 */
	public static native void initContext(int fps);
	public static native int setAppKey(byte[] appKey,int key_len);
}
