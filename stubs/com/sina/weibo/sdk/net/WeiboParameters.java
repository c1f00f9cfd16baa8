// Stand-in for the Sina Weibo SDK (closed, not served): the parameters of a Weibo API request.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public WeiboParameters(String appKey) {
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}
}
