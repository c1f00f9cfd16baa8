package com.elririo.cydarex20.api.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.event.Logger;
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

	/** 即兴分享详情, as a LogMessage on ActivityBusiness.EVT_SHARE_GETONE */
	public static void getShareOne(long id) {
		shareOne("/services/share/getOne", id);
	}

	/** 7x24 (ipc) 分享详情, as a LogMessage on ActivityBusiness.EVT_SHARE_GETONE */
	public static void getIpcShareOne(long id) {
		shareOne("/services/share/getIpcOne", id);
	}

	/** 直播广场第一页的分享详情, as a LogMessage on ActivityBusiness.EVT_SHARE_GETONE */
	public static void getShareOneForFirstTab(long id) {
		shareOne("/services/share/getOneForFirstTab", id);
	}

	private static void shareOne(String path, long id) {
		RequestParams params = getRequestParams();
		params.put("id", id);
		Response response = httpRequestAPI.post(getAbsoluteUrl(path), params);
		if (response.getResponseCode() == 0) {
			Logger.logTaggedMessageWithData(ActivityBusiness.EVT_SHARE_GETONE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		String responseStr = response.getResult();
		Object result;
		try {
			result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<ActivityInfo>>(){});
		} catch (Exception e) {
			result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<String>>(){});
		}
		Logger.logTaggedMessageWithData(ActivityBusiness.EVT_SHARE_GETONE, "HTTP_RESPONSE_SUCCESS", result);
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
		// JubaoFragment receives the answer as a LogMessage
		if (response.getResponseCode() == 0) {
			Logger.logTaggedMessageWithData(ActivityBusiness.EVT_JU_BAO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		String responseStr = response.getResult();
		Logger.logTaggedMessageWithData(ActivityBusiness.EVT_JU_BAO, "HTTP_RESPONSE_SUCCESS",
				JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<String>>(){}));
	}
}
