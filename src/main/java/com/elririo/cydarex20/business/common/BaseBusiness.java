/*
 * Shared base for the request classes: one static HTTP client, absolute URLs built from the API
 * base, parameters seeded with the session token, and a fallback that reports unparsed bodies
 * through EventHelper.
 */
package com.elririo.cydarex20.business.common;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.HttpRequestAPI;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

public class BaseBusiness {

	public static final String EVT_UPLOADIMAGE = "BaseBusiness.EVT_UPLOADIMAGE";

	/**
	 * Created once at class initialization and shared by every subclass, using
	 * QKApplication.appContext as it stands at that moment.
	 */
	protected static HttpRequestAPI httpRequestAPI = new HttpRequestAPI(
			QKApplication.appContext);

	protected static String getAbsoluteUrl(String url) {
		// Paths are appended right after the API base (ApiConfig.sessionToken, set from the version
		// check) with no separator added, so each path passed in starts with a slash, e.g. "/services/global".
		return new StringBuilder(String.valueOf(ApiConfig.sessionToken)).append(url).toString();
	}

	protected static RequestParams getRequestParams() {
		RequestParams params = new RequestParams();
		params.put("session_token", AppSession.getInstance().getSessionToken());
		return params;
	}

	protected void sendRequestFailNotify(String eventName, String msg) {
		EventHelper.sendMessage(eventName,
				"HTTP_RESPONSE_FAIL", msg);
	}

	protected static void sendNotResultOkNotify(String eventName,
			String responseStr) {
		// Used when a subclass cannot parse the body as its own type: the body is re-read as
		// Result<String> and still sent with the success tag, and a throw here reaches the caller.
		Result<String> result = JsonUtils.fromJsonWithType(responseStr,
				new TypeReference<Result<String>>() {
				});
		EventHelper.sendMessage(eventName,
				"HTTP_RESPONSE_SUCCESS", result);
	}
}
