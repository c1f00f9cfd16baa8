/*
 * Fetches notice lists and unread notice counts from the HTTP service and delivers each outcome as
 * an event rather than a return value. Each method posts a FAIL event with the raw body when the
 * response code is 0, parses the body into a typed Result otherwise, and passes parse errors to
 * sendNotResultOkNotify from BaseBusiness.
 */
package com.elririo.cydarex20.business.message;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.NoReadMessageNum;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

/**
 * 
 * 对message模块所有业务的处理
 */
public class MessageBisuness extends BaseBusiness {
	public static final String EVT_GET_MESSAGE = "MessageBisuness.EVT_GET_MESSAGE";
	public static final String EVT_GET_NOREAD_NUM= "MessageBisuness.EVT_GET_NOREAD_NUM";

	/**
	 * 获取信息列表
	 */
	public static void getMessage(int page, final String comefrom) {
		// Base parameters from BaseBusiness plus a fixed page size of 20.
		RequestParams requestParams = getRequestParams();
		requestParams.put("page", Integer.valueOf(page));
		requestParams.put("perPage", Integer.valueOf(20));
		Response r = null;
		// Only the exact value system selects system notices; any other value selects activity
		// notices, and null throws.
		if (comefrom.equals("system")) {
			r = httpRequestAPI.post(getAbsoluteUrl("/services/notice/system"), requestParams);
		} else {
			r = httpRequestAPI.post(getAbsoluteUrl("/services/notice/activity"), requestParams);

		}
		// Code 0 marks a request that got no HTTP answer; listeners receive the raw result text.
		if (r.getResponseCode() == 0) { // 网络错误
			EventHelper.sendMessage(EVT_GET_MESSAGE, "HTTP_RESPONSE_FAIL", r.getResult());
			return;
		}
		String result = r.getResult();
		try {
			// The anonymous TypeReference keeps the full generic type Result<Page<Notice>> for
			// fastjson.
			Result<Page<Notice>> obj = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<Notice>>>() {});
			EventHelper.sendMessage(EVT_GET_MESSAGE, "HTTP_RESPONSE_SUCCESS", obj);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_MESSAGE, result);// 数据解析错误
		}
	}

	// 获取未读信息数量。
	public static void getNoReadMessageNum() {
		RequestParams requestParams = getRequestParams();
		final Response r = httpRequestAPI.post(getAbsoluteUrl("/services/notice"), requestParams);
		if (r.getResponseCode() == 0) { // 网络错误
			EventHelper.sendMessage(EVT_GET_NOREAD_NUM, "HTTP_RESPONSE_FAIL", r.getResult());
			return;
		}
		String result = r.getResult();
		try {
			// Same flow as getMessage, with the body parsed as Result<NoReadMessageNum>.
			Result<NoReadMessageNum> obj = JsonUtils.fromJsonWithType(result, new TypeReference<Result<NoReadMessageNum>>() {});
			EventHelper.sendMessage(EVT_GET_NOREAD_NUM, "HTTP_RESPONSE_SUCCESS", obj);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_NOREAD_NUM, result);// 数据解析错误
		}
	}
}
