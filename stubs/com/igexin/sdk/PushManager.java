// Stand-in for the GeTui push SDK (closed, not served): there is no push service here, so the client has no
// client id (null) and no push arrives; the tags set are kept locally.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	private Tag[] tags = new Tag[0];
	private boolean pushOn;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		pushOn = true;
	}

	public String getClientid(Context context) {
		return null;
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	/** Keeps the tags; 0 means done. */
	public int setTag(Context context, Tag[] tags) {
		this.tags = tags.clone();
		return 0;
	}
}
