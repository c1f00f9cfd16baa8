// Stand-in for the Baidu Frontia SDK (closed, not served): share to a third-party platform. No platform app is
// here, so every share answers, on the main thread, as a user who backed out (onCancel).
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FrontiaSocialShare {

	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener,
			boolean editable) {
		share(content, mediaType, listener);
	}

	public void share(FrontiaSocialShareContent content, String mediaType, final FrontiaSocialShareListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
	}
}
