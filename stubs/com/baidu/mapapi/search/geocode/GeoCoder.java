// Stand-in for the Baidu map SDK (closed, not served): the geocoder. There is no map service here, so every
// request answers "no result" (RESULT_NOT_FOUND) to its listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener target = listener;
		if (target == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
