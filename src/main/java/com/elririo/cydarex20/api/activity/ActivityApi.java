package com.elririo.cydarex20.api.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.util.List;

/**
 * Activity calls of the older screens, handed on to ActivityBusiness (same endpoints and events).
 */
public class ActivityApi extends BaseBusiness {

	/**
	 * Activities of the given tags, as a category list; the result comes on ActivityBusiness.EVT_GETACTIVITY2.
	 */
	public static void fetchActivityList(long userId, List<String> tagList, int page, int perPage) {
		ActivityBusiness.getActivity(String.valueOf(userId), page, TextUtils.join(",", tagList), false);
	}

	/**
	 * Activities listed under the title ("最新", "我的关注" or a category); the result comes on
	 * ActivityBusiness.EVT_GETACTIVITY2.
	 */
	public static void fetchActivityListByTitle(String cydarexNo, int page, String title, boolean isAll) {
		ActivityBusiness.getActivity(cydarexNo, page, title, isAll);
	}

	/** 趣客列表, on ActivityBusiness.EVT_GET_QUKE */
	public static void getQuke(long activityId, String dataType, int page, String videoType) {
		ActivityBusiness.getQuke(activityId, dataType, page);
	}

	/** 受访量++, on ActivityBusiness.EVT_ACCESSINCR */
	public static void accessIncr(long videoId, long userId, String videoType) {
		ActivityBusiness.accessIncr(videoId, userId, videoType);
	}

	/** 视频受访量++ (the video's own type, no user) */
	public static void videoAccessIncr(long videoId, String videoType) {
		ActivityBusiness.accessIncr(videoId, 0, videoType);
	}

	/** 点赞, on ActivityBusiness.EVT_PRAISEINCR */
	public static void praiseIncr(long videoId, long userId, String videoType) {
		ActivityBusiness.praiseIncr(videoId, userId, videoType);
	}

	/** 分享详情, on ActivityBusiness.EVT_SHARE_GETONE */
	public static void shareGetOne(long shareId) {
		ActivityBusiness.shareGetOne(shareId);
	}

	/** 举报评论, on ActivityBusiness.EVT_JU_BAO */
	public static void reportComment(long activityId, long commentId, String comment, String reason) {
		RequestParams params = getRequestParams();
		params.put("id", activityId);
		params.put("comment_id", commentId);
		params.put("comment", comment);
		params.put("reason", reason);
		report(params);
	}

	/** 举报视频, on ActivityBusiness.EVT_JU_BAO */
	public static void reportVideo(String cydarexNo, String shareUrl, String reason) {
		RequestParams params = getRequestParams();
		params.put("cydarex_no", cydarexNo);
		params.put("share_url", shareUrl);
		params.put("reason", reason);
		report(params);
	}

	private static void report(RequestParams params) {
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/report/add"), params);
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(ActivityBusiness.EVT_JU_BAO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(ActivityBusiness.EVT_JU_BAO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(ActivityBusiness.EVT_JU_BAO, responseStr);
		}
	}
}
