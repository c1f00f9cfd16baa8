// Stand-in for the Sina Weibo SDK (closed, not served): text shared to Weibo.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
