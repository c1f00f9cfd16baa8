package com.cydarex.clientsdk.bean;

/**
 * SDK 服务端应答: code 为 0 表示成功, msg 为说明, value 为数据.
 */
public class Result<T> {
	private int code;
	private String msg;
	private T value;

	public Result(int code, String msg, T value) {
		this.code = code;
		this.msg = msg;
		this.value = value;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getValue() {
		return value;
	}
}
