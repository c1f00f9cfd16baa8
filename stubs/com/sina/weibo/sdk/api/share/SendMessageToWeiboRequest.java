// Stand-in for the Sina Weibo SDK (closed, not served): the request to share a message to Weibo.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {

	public String transaction;
	public WeiboMessage message;
}
