// Stand-in for the Baidu map SDK (closed, not served): place search. There is no map service here, so every
// search answers "no result" (RESULT_NOT_FOUND) to its listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final OnGetPoiSearchResultListener target = listener;
		if (target == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
