// Stand-in for the Sina Weibo SDK (closed, not served): a message shared to Weibo.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public TextObject mediaObject;
}
