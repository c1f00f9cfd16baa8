package com.cydarex.clientsdk.remote;

import com.cydarex.clientsdk.bean.Result;

/**
 * 向授权服务器校验 AppKey. 本机没有授权服务器, 所以每次校验都被拒绝: 返回 code -1, 不带任何 key.
 */
public class AppKeyFetcher {
	public static final int CODE_REFUSED = -1;

	public static Result<String> fetch(String appKey) {
		return new Result<String>(CODE_REFUSED, "app key refused: no licence server", null);
	}
}
