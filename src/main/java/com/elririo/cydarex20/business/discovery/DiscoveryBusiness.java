/*
 * Runs the discovery and search requests: nearby users and activities from the stored location,
 * recommendations, keyword and tag searches, and a hot list. Every method starts from
 * getRequestParams so the session token is sent, and posts to a path under getAbsoluteUrl. Every
 * method follows the shared reply pattern: a nonzero code has its body parsed into a typed Result
 * and sent with HTTP_RESPONSE_SUCCESS, a parse failure falls back to sendNotResultOkNotify, and a
 * zero code sends HTTP_RESPONSE_FAIL. Paged calls pass the caller's page through unchanged and fix
 * perPage at 20.
 */
package com.elririo.cydarex20.business.discovery;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.GlobalVar;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.bean.discovery.SearchTag;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.util.List;

public class DiscoveryBusiness extends BaseBusiness {
	/**
	 * The string carries a CommonBusiness prefix although it is declared here; listeners match on
	 * the exact value.
	 */
	public static final String EVT_GET_NEAR_PEOPLE = "CommonBusiness.EVT_GET_NEAR_PEOPLE";
	/**
	 * Holds the same string as EVT_GET_NEAR_PEOPLE, so a listener on either name gets both nearby
	 * replies and must tell them apart by payload: List<NearPeople> or List<SimpleActivityInfo>.
	 */
	public static final String EVT_GET_NEAR_ACTIVITY = EVT_GET_NEAR_PEOPLE;
	public static final String EVT_SEARCH_PEOPLE = "DiscoveryBusiness.EVT_SEARCH_PEOPLE";
	public static final String EVT_SEARCH_GROUP = "DiscoveryBusiness.EVT_SEARCH_GROUP";
	public static final String EVT_SEARCH_ACTIVITY = "DiscoveryBusiness.EVT_SEARCH_ACTIVITY";
	public static final String EVT_SEARCH_TAG = "DiscoveryBusiness.EVT_SEARCH_TAG";
	public static final String EVT_SEARCH_USER_BY_TAG = "DiscoveryBusiness.EVT_SEARCH_USER_BY_TAG";
	public static final String EVT_SEARCH_GROUP_BY_TAG = "DiscoveryBusiness.EVT_SEARCH_GROUP_BY_TAG";
	public static final String EVT_SEARCH_ACTIVITY_BY_TAG = "DiscoveryBusiness.EVT_SEARCH_ACTIVITY_BY_TAG";
	public static final String EVT_SEARCH_HOT = "DiscoveryBusiness.EVT_SEARCH_HOT";
	public static final String EVT_GET_YOUR_LIKE = "DiscoveryBusiness.EVT_GET_YOUR_LIKE";

	/**
	 * 获取附近的人
	 */
	public static void getNearPeople() {
		RequestParams params = getRequestParams();
		// The location array is read by position: index 0 goes out as lng and index 1 as lat, e.g.
		// {10.5, 20.25} sends lng=10.5 and lat=20.25; fewer than two elements throws
		// ArrayIndexOutOfBoundsException.
		double[] location = GlobalVar.getInstance().getLocation();
		params.put("lng", Double.valueOf(location[0]));
		params.put("lat", Double.valueOf(location[1]));
		// Decoded as a plain List, with no page or perPage sent.
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/userNear"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				// A body that fails this parse reaches listeners as Result<String> under the same
				// success tag, so handlers check the payload type before casting.
				Result<List<NearPeople>> tmpResult = JsonUtils.fromJsonWithType(result,new TypeReference<Result<List<NearPeople>>>() {});
				EventHelper.sendMessage(EVT_GET_NEAR_PEOPLE,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GET_NEAR_PEOPLE, result);
			}
		} else {
			// The fail payload is response.getResult(), a String, so the FAIL and SUCCESS tags
			// carry different payload types.
			EventHelper.sendMessage(EVT_GET_NEAR_PEOPLE,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 获取附近的活动
	 */
	public static void getNearActivity() {
		RequestParams params = getRequestParams();
		// Same positional reading as getNearPeople, so the array needs at least two elements.
		double[] location = GlobalVar.getInstance().getLocation();
		params.put("lng", Double.valueOf(location[0]));
		params.put("lat", Double.valueOf(location[1]));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/activityNear"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<List<SimpleActivityInfo>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<List<SimpleActivityInfo>>>() {});
				// Sent under EVT_GET_NEAR_PEOPLE; because EVT_GET_NEAR_ACTIVITY holds the same
				// string, listeners on either name receive this List<SimpleActivityInfo> reply.
				EventHelper.sendMessage(EVT_GET_NEAR_PEOPLE,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GET_NEAR_PEOPLE, result);
			}
		} else {
			EventHelper.sendMessage(EVT_GET_NEAR_PEOPLE,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 猜你喜欢
	 */
	public static void getYourLike(int page) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		// perPage is fixed at 20 while page passes through unchanged; the reply is a
		// Page<SimpleActivityInfo> rather than a list.
		params.put("perPage", Integer.valueOf(20));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/uLike"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Page<SimpleActivityInfo>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<SimpleActivityInfo>>>() {});
				EventHelper.sendMessage(EVT_GET_YOUR_LIKE,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_GET_YOUR_LIKE, result);
			}
		} else {
			EventHelper.sendMessage(EVT_GET_YOUR_LIKE,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 搜索人
	 * 
	 * @param page
	 * @param keyWord
	 */
	public static void searchPeople(int page, String keyWord) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		// The search text travels under the keyWord key, and the reply is a Page<NearPeople>, the
		// same type the user-by-tag search decodes.
		params.put("keyWord", keyWord);
		params.put("perPage", Integer.valueOf(20));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/user"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				// If the body does not match Page<NearPeople>, sendNotResultOkNotify re-reads it
				// as Result<String> under EVT_SEARCH_PEOPLE, so listeners may receive either type
				// with the success tag.
				Result<Page<NearPeople>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<NearPeople>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_PEOPLE,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_PEOPLE, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_PEOPLE,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 搜索群
	 * 
	 * @param page
	 * @param keyWord
	 */
	public static void searchGroup(int page, String keyWord) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("keyWord", keyWord);
		params.put("perPage", Integer.valueOf(20));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/group"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				// Groups come back as Page<Group>, the type searchGroupByTag also decodes.
				Result<Page<Group>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<Group>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_GROUP,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_GROUP, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_GROUP,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 搜索活动
	 * 
	 * @param page
	 * @param keyWord
	 */
	public static void searchActivity(int page, String keyWord) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("keyWord", keyWord);
		params.put("perPage", Integer.valueOf(20));
		// Same request shape as searchPeople, sent to the activity search path and decoded as
		// Page<SimpleActivityInfo>.
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/activity"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Page<SimpleActivityInfo>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<SimpleActivityInfo>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_ACTIVITY,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_ACTIVITY, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_ACTIVITY,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 搜索tag
	 * 
	 * @param page
	 * @param keyWord
	 */
	public static void searchTag(int page, String keyWord) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		// Here the keyword is sent under tag, not keyWord, and the reply is one SearchTag object
		// rather than a Page.
		params.put("tag", keyWord);
		params.put("perPage", Integer.valueOf(20));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/thingsByTag"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<SearchTag> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<SearchTag>>() {});
				EventHelper.sendMessage(EVT_SEARCH_TAG,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_TAG, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_TAG,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 按tag 搜索人
	 * 
	 * @param tag
	 * @param page
	 */
	public static void searchUserByTag(String tag, int page) {
		// The argument order is (tag, page), reversed from the keyword searches' (page, keyWord);
		// the tag value goes under the tag key.
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("tag", tag);
		params.put("perPage", Integer.valueOf(20));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/userByTag"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Page<NearPeople>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<NearPeople>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_USER_BY_TAG,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_USER_BY_TAG, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_USER_BY_TAG,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 按tag 搜索组
	 * 
	 * @param tag
	 * @param page
	 */
	public static void searchGroupByTag(String tag, int page) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("tag", tag);
		params.put("perPage", Integer.valueOf(20));
		// Same shape as searchUserByTag, sent to the group-by-tag path.
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/groupByTag"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Page<Group>> tmpResult = JsonUtils.fromJsonWithType(result,new TypeReference<Result<Page<Group>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_GROUP_BY_TAG,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_GROUP_BY_TAG, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_GROUP_BY_TAG,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 按tag 搜索活动
	 * 
	 * @param tag
	 * @param page
	 */
	public static void searchActivityByTag(String tag, int page) {
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("tag", tag);
		params.put("perPage", Integer.valueOf(20));
		// Same shape again, sent to the activity-by-tag path and decoded as
		// Page<SimpleActivityInfo>.
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/search/activityByTag"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Page<SimpleActivityInfo>> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Page<SimpleActivityInfo>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_ACTIVITY_BY_TAG,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_ACTIVITY_BY_TAG, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SEARCH_ACTIVITY_BY_TAG,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 搜索热搜
	 */
	public static void hotSearch() {
		RequestParams params = getRequestParams();
		// Only the session token is sent, with no page or keyword, and the reply is decoded as a
		// List<SimpleActivityInfo>, the same type as the nearby-activity reply.
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/video/hot"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<List<SimpleActivityInfo>> tmpResult = JsonUtils.fromJsonWithType(result,new TypeReference<Result<List<SimpleActivityInfo>>>() {});
				EventHelper.sendMessage(EVT_SEARCH_HOT,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SEARCH_HOT, result);
			}

		} else {
			EventHelper.sendMessage(EVT_SEARCH_HOT,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}
}
