/*
 * Sends the app's general requests (version check, global settings, keep-alive, image upload,
 * ticket check, location, sharing and feedback) and reports most outcomes through EventHelper
 * under one event name per request. Most methods share one pattern. A nonzero response code means
 * a body came back, which is parsed into a typed Result and sent with the HTTP_RESPONSE_SUCCESS
 * tag, falling back to sendNotResultOkNotify if parsing throws. A zero code sends the body with
 * HTTP_RESPONSE_FAIL. Only checkVersion uses a caller-given base URL, and every other request goes
 * through getAbsoluteUrl.
 */
package com.elririo.cydarex20.business.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.ConfigureConstants;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.KeepALiveResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.droidparts.util.Strings;

public class CommonBusiness extends BaseBusiness {

	public static final String EVT_CHECKVERSION = "CommonBusiness.EVT_CHECKVERSION";
	public static final String EVT_INIT = "CommonBusiness.EVT_INIT";
	public static final String EVT_KEEPALIVE = "CommonBusiness.EVT_KEEPALIVE";
	public static final String EVT_KEEP_ALIVE_NO_LOGIN = "CommonBusiness.EVT_KEEP_ALIVE_NO_LOGIN";
	/**
	 * Listeners match on the exact string, which carries the UserBusiness prefix.
	 */
	public static final String EVT_CHECK_TICKET = "UserBusiness.EVT_CHECK_TICKET";
	public static final String EVT_SHARE = "CommonBusiness.EVT_SHARE";
	public static final String EVT_FEED_BACK = "CommonBusiness.EVT_FEED_BACK";

	/**
	 * 检查当前应用版本
	 * 
	 * @param context
	 * @param version_server_url
	 * @throws PackageManager.NameNotFoundException
	 */
	public static void checkVersion(Context context, String version_server_url)
			throws PackageManager.NameNotFoundException {

		// Reads the installed versionName; if the package lookup fails, NameNotFoundException
		// leaves the method before any request is made or event sent.
		String version = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
		RequestParams params = new RequestParams();
		params.put("app_name", ConfigureConstants.APP_NAME);
		params.put("version", version);
		// Uses the caller's server URL instead of getAbsoluteUrl, so a base B becomes
		// B/services/version/get_latest; String.valueOf turns a null argument into the text
		// "null".
		Response response = httpRequestAPI.post(new StringBuilder(
				String.valueOf(version_server_url)).append("/services/version/get_latest")
				.toString(), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<AppVersion> tmpResult = JsonUtils.fromJsonWithType(
						result, new TypeReference<Result<AppVersion>>() {
						});
				EventHelper.sendMessage(EVT_CHECKVERSION,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_CHECKVERSION, result);
			}
		} else {
			EventHelper.sendMessage(EVT_CHECKVERSION,
					"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 获取全局设置数据
	 */
	public static void appInit() {
		// A plain GET with no parameters, so unlike most requests here no session token is sent.
		Response response = httpRequestAPI.get(getAbsoluteUrl("/services/global"));
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<InitData> tmpResult = JsonUtils.fromJsonWithType(result,
						new TypeReference<Result<InitData>>() {
						});
				EventHelper.sendMessage(EVT_INIT,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_INIT, result);
			}
		} else {
			EventHelper.sendMessage(EVT_INIT,
					"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 用户设备信息上传
	 * 
	 * @param clientId
	 */
	public static void uploadUserDevice(String clientId) {
		RequestParams params = getRequestParams();
		params.put("client_id", clientId);
	}

	/**
	 * 保活
	 * 
	 */
	public static void keepAlive() {
		String sessionToken = AppSession.getInstance().getSessionToken();
		// Without a session token the method returns at once, with no request and no event.
		if (Strings.isEmpty(sessionToken)) {
			return;
		}
		// The token already checked is reused here rather than read again through
		// getRequestParams.
		RequestParams params = new RequestParams();
		params.put("session_token", sessionToken);
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/keepalive"),params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			// Unlike the other methods there is no try block, so a parse failure throws to the
			// caller; a zero response code sends no event at all.
			Result<KeepALiveResponse> tmpResult = JsonUtils.fromJsonWithType(
					result,
					new TypeReference<Result<KeepALiveResponse>>() {
					});
			// When the result field equals RESULT_NO_LOGIN the event carries that tag and only the
			// string as payload, not the whole Result; any other value is sent whole with the
			// success tag.
			if ("RESULT_NO_LOGIN".equals(tmpResult.getResult())) {
				EventHelper.sendMessage(EVT_KEEPALIVE,
						"RESULT_NO_LOGIN", tmpResult.getResult());
			} else {
				EventHelper.sendMessage(EVT_KEEPALIVE,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			}
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param profileFile
	 */
	public static void uploadImage(File profileFile) {
		RequestParams params = new RequestParams();
		try {
			// Adding a File can throw FileNotFoundException, which is checked before any network
			// work.
			params.put("file", profileFile);
		} catch (FileNotFoundException e1) {
			// A missing file is logged and reported as a failure. No request is posted.
			e1.printStackTrace();
			EventHelper.sendMessage(EVT_UPLOADIMAGE,
					"HTTP_RESPONSE_FAIL", e1.getMessage());
			return;
		}
		// The file goes as a multipart body to the 240x240 compress path.
		Response response = httpRequestAPI.postMultipart(getAbsoluteUrl("/services/upload/compress/240x240"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<String> tmpResult = JsonUtils.fromJsonWithType(result,
						new TypeReference<Result<String>>() {
						});
				EventHelper.sendMessage(EVT_UPLOADIMAGE,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_UPLOADIMAGE, result);
			}
		} else {
			EventHelper.sendMessage(EVT_UPLOADIMAGE,
					"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 扫描二维码
	 * 
	 * @param activity_id
	 * @param qrcode
	 */
	public static void checkQRCodeScanResult(long activity_id, String qrcode) {
		// Built with a fresh RequestParams, so no session token is sent; the activity id is boxed
		// to Long.
		RequestParams params = new RequestParams();
		params.put("activityId", Long.valueOf(activity_id));
		params.put("qrcode", qrcode);
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/activity/checkTicket"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Integer> tmpResult = JsonUtils.fromJsonWithType(result,
						new TypeReference<Result<Integer>>() {
						});
				EventHelper.sendMessage(EVT_CHECK_TICKET,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_CHECK_TICKET, result);
			}
		} else {
			EventHelper.sendMessage(EVT_CHECK_TICKET,
					"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 上传当前位置
	 * 
	 * @param loction
	 */
	public static void updateLoction(double[] loction) {
		// Posts the location with the session token; the response is neither read nor reported, so
		// callers get no event.
		RequestParams params = getRequestParams();
		params.put("pos", loction);
		httpRequestAPI.post(getAbsoluteUrl("/services/user/uploadUserLoc"), params);
	}

	/**
	 * 分享活动给他人
	 * 
	 * @param activityId
	 * @param userIds
	 * @param groupIds
	 * @param allFans
	 */
	public static void share(long activityId, ArrayList<Integer> userIds,
			ArrayList<Long> groupIds, int allFans) {
		// Sends the session token with the activity id, the user and group id lists and the
		// allFans value as given, none of them checked here.
		RequestParams params = getRequestParams();
		params.put("activityId", Long.valueOf(activityId));
		params.put("userIdList", userIds);
		params.put("groupIdList", groupIds);
		params.put("allFans", Integer.valueOf(allFans));
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/share/activity"),params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				// Decoded as Result<Void>, so its data part carries nothing for listeners.
				Result<Void> tmpResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {});
				EventHelper.sendMessage(EVT_SHARE,"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_SHARE, result);
			}
		} else {
			EventHelper.sendMessage(EVT_SHARE,"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}

	/**
	 * 意见反馈
	 * 
	 * @param feed_content
	 */
	public static void feedback(String feed_content) {
		// The feedback text goes in with the session token, and the reply is decoded as
		// Result<Void>, as in share.
		RequestParams params = getRequestParams();
		params.put("feed_content", feed_content);
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/feedBack"), params);
		if (response.getResponseCode() != 0) {
			String result = response.getResult();
			try {
				Result<Void> tmpResult = JsonUtils.fromJsonWithType(result,
						new TypeReference<Result<Void>>() {
						});
				EventHelper.sendMessage(EVT_FEED_BACK,
						"HTTP_RESPONSE_SUCCESS", tmpResult);
			} catch (Exception e) {
				sendNotResultOkNotify(EVT_FEED_BACK, result);
			}
		} else {
			EventHelper.sendMessage(EVT_FEED_BACK,
					"HTTP_RESPONSE_FAIL", response.getResult());
		}
	}
}
