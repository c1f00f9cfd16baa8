// Stand-in for the licence server that checks the SDK's app key (a server that can't be had): every check is
// refused (code -1, no key).
package com.cydarex.clientsdk.remote;

import com.cydarex.clientsdk.bean.Result;

public class AppKeyFetcher {
	public static final int CODE_REFUSED = -1;

	public static Result<String> fetch(String appKey) {
		return new Result<String>(CODE_REFUSED, "app key refused: no licence server", null);
	}
}
