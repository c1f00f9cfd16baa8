/*
 * Wraps the server's user-account, profile, ticket, live-logo and payment calls, plus two Weixin
 * OAuth calls, as static methods that report their outcome on the event bus instead of returning
 * it. Each method builds RequestParams, sends them through the httpRequestAPI inherited from
 * BaseBusiness, and posts the result under an EVT_* name. A response code of 0 posts
 * HTTP_RESPONSE_FAIL with the raw result text. Any other code has its body parsed by JsonUtils and
 * posted as HTTP_RESPONSE_SUCCESS, and a parse exception hands the raw text to
 * sendNotResultOkNotify. The response is read within the call, so each method blocks its caller
 * for the whole request, and the methods keep no state of their own between calls.
 */
package com.elririo.cydarex20.business.user;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.bean.social.UserInfo;
import com.elririo.cydarex20.bean.user.ETicket;
import com.elririo.cydarex20.bean.user.GetWeixinAccessToken;
import com.elririo.cydarex20.bean.user.LiveLogo;
import com.elririo.cydarex20.bean.user.LoginResponse;
import com.elririo.cydarex20.bean.user.LogoFeeResponse;
import com.elririo.cydarex20.bean.user.LogoInfo;
import com.elririo.cydarex20.bean.user.QueryUserInfoResponse;
import com.elririo.cydarex20.bean.user.RegisterRequest;
import com.elririo.cydarex20.bean.user.WeixinUserInfo;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;

/**
 * @desc 用户业务逻辑
 */
/* 事件唯一标识Key参照说明
 * 1.请求数据事件：模块名称+事件名称
 * 2.模块名称为类名
 */
public class UserBusiness extends BaseBusiness {
	
	/**
	 * Each value is the event name subscribers match on through EventHelper, paired with the
	 * status string "HTTP_RESPONSE_FAIL" or "HTTP_RESPONSE_SUCCESS"; changing a value cuts off
	 * every subscriber still listening for the old string.
	 */
	public static final String EVT_LOGIN = "UserBusiness.EVT_LOGIN";
	public static final String EVT_RESETPWD = "UserBusiness.EVT_RESETPWD";
	public static final String EVT_REGISTER = "UserBusiness.EVT_REGISTER";
	public static final String EVT_REGISTER_SEND_AC = "UserBusiness.EVT_REGISTER_SEND_AC";
	public static final String EVT_RESETPASSWORD_SEND_AC = "UserBusiness.EVT_RESETPASSWORD_SEND_AC";
	public static final String EVT_MODIFYTELEPHONE_SEND_AC = "UserBusiness.EVT_RESETPASSWORD_SEND_AC";
	public static final String EVT_VALIDATE_AC = "UserBusiness.EVT_VALIDATE_AC";
	public static final String EVT_CHECK_NAME_IS_EXIST = "UserBusiness.EVT_CHECK_NAME_IS_EXIST";
	public static final String EVT_QUERYUSERISONLINE = "UserBusiness.EVT_QUERYUSERISONLINE";
	public static final String EVT_MODIFY_PROFILE = "UserBusiness.EVT_MODIFY_PROFILE";
	public static final String EVT_MODIFY_BACKGROUND = "UserBusiness.EVT_MODIFY_BACKGROUND";
	public static final String EVT_MODIFY_PWD = "UserBusiness.EVT_MODIFY_PWD";
	public static final String EVT_MODIFY_EMAIL = "UserBusiness.EVT_MODIFY_EMAIL";
	public static final String EVT_MODIFY_NICKNAME = "UserBusiness.EVT_MODIFY_NICKNAME";
	public static final String EVT_MODIFY_TELPHONE = "UserBusiness.EVT_MODIFY_TELPHONE";
	public static final String EVT_MODIFY_SEX = "UserBusiness.EVT_MODIFY_SEX";
	public static final String EVT_MODIFY_SIGNATURE = "UserBusiness.EVT_MODIFY_SIGNATURE";
	public static final String EVT_MODIFY_TAG = "UserBusiness.EVT_MODIFY_TAG";
	public static final String EVT_MODIFY_REGION = "UserBusiness.EVT_MODIFY_REGION";
	public static final String EVT_GET_MY_E_TICKET = "UserBusiness.EVT_GET_MY_E_TICKET";
	public static final String EVT_GET_ACTIVITY_FOR_TICKET = "UserBusiness.EVT_GET_ACTIVITY_FOR_TICKET";
	public static final String EVT_GETUSERINFO = "UserBusiness.EVT_GETUSERINFO";
	public static final String EVT_GET_JIXING_LIVE = "UserBusiness.EVT_GET_JIXING_LIVE";
	public static final String EVT_DELETE_LIVE = "UserBusiness.EVT_DELETE_LIVE";
	public static final String EVT_GETPAYDATA = "UserBusiness.EVT_GETPAYDATA";
	public static final String EVT_UPDATE_LIVE_LOGO = "UserBusiness.EVT_UPDATE_LIVE_LOGO";
	public static final String EVT_ENABLE_LIVE_LOGO = "UserBusiness.EVT_ENABLE_LIVE_LOGO";
	public static final String EVT_GET_LIVE_LOGO = "UserBusiness.EVT_GET_LIVE_LOGO";
	public static final String EVT_GET_LIVELOGO_PRICE = "UserBusiness.EVT_GET_LIVELOGO_PRICE";
	public static final String EVT_GET_LIVELOGO_DETAIL = "UserBusiness.EVT_GET_LIVELOGO_DETAIL";
	public static final String EVT_GET_WHO_VISITED_ME = "UserBusiness.EVT_GET_WHO_VISITED_ME";
	public static final String EVT_LOGOUT = "UserBusiness.EVT_LOGOUT";
	/**
	 * The two Weixin events carry plain beans parsed from Weixin's own replies, not the Result
	 * envelope that every other event in this class carries on success.
	 */
	public static final String EVT_GET_WEIXINACCESSTOKEN = "UserBusiness.EVT_GET_WEIXINACCESSTOKEN";
	public static final String EVT_QUERY_WEIXIN_USERINFO = "UserBusiness.EVT_QUERY_WEIXIN_USERINFO";
	public static final String EVT_USER_REALNAME_AUTH = "UserBusiness.EVT_USER_REALNAME_AUTH";
	/**
	 * This name is posted by sendAc when type is "cert", not by realNameAuth, which reports under
	 * EVT_USER_REALNAME_AUTH.
	 */
	public static final String EVT_REAL_NAME_AUTH_INPUT_TEL = "UserBusiness.EVT_REAL_NAME_AUTH_INPUT_TEL";
	/**
	 * One event serves all three bind endpoints, so the platform cannot be read from the event
	 * itself.
	 */
	public static final String EVT_BOUND_OTHER_PLATFORM = "UserBusiness.EVT_BOUND_OTHER_PLATFORM";
	
			
	/**
	 * Logs in with an account and password, starting from an empty RequestParams rather than
	 * getRequestParams(). The result shares EVT_LOGIN with thirdLogin, so one subscriber handles
	 * both login paths and gets the same Result<LoginResponse> shape from each.
	 */
	public static void login(String account, String pwd, String device_uid, String clientId){
		
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("login_input", account);
		params.put("password", pwd);
		params.put("device_uid", device_uid);
		params.put("client_id", clientId);
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/login"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			// Code 0 marks a failed request: the unparsed text is the payload and the return skips
			// parsing. On this event subscribers therefore get a String on failure and a Result on
			// success.
			EventHelper.sendMessage(EVT_LOGIN, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		// The raw text is kept in a local so the catch block can still forward it when parsing
		// fails.
		String responseStr = response.getResult();
		try {
			// The anonymous TypeReference subclass keeps the full generic type
			// Result<LoginResponse> at runtime, which fastjson needs to build the nested
			// LoginResponse; a plain class argument would lose the type parameter.
			Result <LoginResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result <LoginResponse>>(){});
			
			// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_LOGIN, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			// Any parse exception, such as a non-JSON body, ends here; no partial object and no
			// SUCCESS event is sent, only the raw text.
			sendNotResultOkNotify(EVT_LOGIN, responseStr);
		}
		
	}
	
	/**
	 * 第三方登录
	 * @param id    第三方到ID
	 * @param name	昵称
	 * @param headUrl 头像地址
	 * @param gender  性别
	 * @param device_uid
	 * @param clientId
	 * @param type  qq或sina或weixin
	 */
	public static void thirdLogin(String id, String name, String headUrl, String gender, String device_uid, String clientId,
			String unionid, String type){
		
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		// Device uid and client id are sent for every platform; the profile fields below are sent
		// under each platform's own field names.
		params.put("device_uid", device_uid);
		params.put("client_id", clientId);
		String url = "";
		// type must not be null, since equals is called on it. For qq the single headUrl fills
		// both figureurl and figureurl2.
		if(type.equals("qq")){
			url = getAbsoluteUrl("/services/user/qq_login");
			params.put("openid", id);
			params.put("nickname", name);
			params.put("figureurl", headUrl);
			params.put("figureurl2", headUrl);
			params.put("gender", gender);
		}else if(type.equals("sina")){
			url = getAbsoluteUrl("/services/user/sina_login");
			params.put("id", id);
			params.put("name", name);
			// For sina the same headUrl is sent twice, as profile_image_url and as avatar_large.
			params.put("profile_image_url", headUrl);
			params.put("avatar_large", headUrl);
			params.put("gender", gender);
		}else if(type.equals("weixin")){
			url = getAbsoluteUrl("/services/user/weixin_login");
			params.put("openid", id);
			params.put("nickname", name);
			params.put("headimgurl", headUrl);
			// unionid is used only on the weixin path, and there gender goes out under the key
			// "sex"; for qq and sina the unionid argument is ignored.
			params.put("unionid", unionid);
			params.put("sex", gender);
		}
		
		
		// 2.发送请求
		Response response = httpRequestAPI.post(url, params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_LOGIN, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// Parsing and reporting match login exactly, so a subscriber to EVT_LOGIN cannot tell
			// a password login from a third-party one by payload type.
			Result <LoginResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result <LoginResponse>>(){});
			
			// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_LOGIN, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_LOGIN, responseStr);
		}
		
	}
	
	/**
	 * Exchanges a Weixin OAuth authorization code for an access token with a GET to Weixin's API
	 * instead of the app's server. In the standard Weixin flow this reply carries the access_token
	 * and openid that queryWeixinUserInfo takes.
	 */
	public static void getWeixinLoginAccessToken(String code){
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
		Response response = httpRequestAPI.get(url);
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_WEIXINACCESSTOKEN, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// The reply is not wrapped in the server's Result envelope, so it is parsed directly
			// into GetWeixinAccessToken with a plain class and no TypeReference.
			GetWeixinAccessToken result = JsonUtils.fromJson(responseStr, GetWeixinAccessToken.class);
			EventHelper.sendMessage(EVT_GET_WEIXINACCESSTOKEN, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_WEIXINACCESSTOKEN, responseStr);
		}
	}
	
	/**
	 * Fetches the Weixin profile for an openid with a token from the previous step; in Weixin's
	 * standard reply this includes nickname, headimgurl, sex and unionid, the fields thirdLogin
	 * sends for type "weixin".
	 */
	public static void queryWeixinUserInfo(String accessToken, String openId){
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId;
		// A GET with the values in the query string; no RequestParams are built for either Weixin
		// call.
		Response response = httpRequestAPI.get(url);
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_QUERY_WEIXIN_USERINFO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			WeixinUserInfo result = JsonUtils.fromJson(responseStr, WeixinUserInfo.class);
			EventHelper.sendMessage(EVT_QUERY_WEIXIN_USERINFO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_QUERY_WEIXIN_USERINFO, responseStr);
		}
	}
	
	/**
	 * Resets a password by phone number with a captcha of the kind sendAc requests with type
	 * "resetPassword". It starts from an empty RequestParams, like the other calls before
	 * queryUserIsOnline.
	 */
	public static void resetPwd(String telephone, String captcha, String password){
		
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("telephone", telephone);
		params.put("captcha", captcha);
		params.put("password", password);
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/reset_password"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_RESETPWD, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// Result<Void> parses only the envelope; there is no data type to fill, so subscribers
			// read the outcome from the envelope alone.
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_RESETPWD, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_RESETPWD, responseStr);
		}
		
	}
	
	/**
	 * registerRequest must not be null. Seven of its values are copied into the form as returned,
	 * with no checks here; tags are passed in whatever type getTags returns.
	 */
	public static void register(RegisterRequest registerRequest){
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("alias", registerRequest.getAlias());
		params.put("email", registerRequest.getEmail());
		params.put("password", registerRequest.getPassword());
		params.put("telephone", registerRequest.getTelephone());
		params.put("captcha", registerRequest.getCaptcha());
		params.put("gender", registerRequest.getGender());
		params.put("tags", registerRequest.getTags());
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/register"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_REGISTER, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_REGISTER, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_REGISTER, responseStr);
		}
	}
	
	/**
	 * Asks send_captcha to issue a captcha for tel. The type string is sent to the server and also
	 * picks the event that reports the result, so every flow uses one endpoint but can listen on
	 * its own event; type must not be null.
	 */
	public static void sendAc(String tel, String type){
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("telephone", tel);
		params.put("type", type);
		
		String eventName = "";
		// Example: type "register" posts under EVT_REGISTER_SEND_AC, and type "cert" posts under
		// EVT_REAL_NAME_AUTH_INPUT_TEL.
		if(type.equals("register")){
			eventName = EVT_REGISTER_SEND_AC;
		}else if(type.equals("resetPassword")){
			eventName = EVT_RESETPASSWORD_SEND_AC;
		}else if(type.equals("modifyTelephone")){
			eventName = EVT_RESETPASSWORD_SEND_AC;
		}else if(type.equals("cert")){
			eventName = EVT_REAL_NAME_AUTH_INPUT_TEL;
		}
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/send_captcha"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			// Failure, success and parse failure all go out under the same chosen eventName, so
			// one subscriber sees every outcome of its request.
			EventHelper.sendMessage(eventName, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(eventName, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(eventName, responseStr);
		}
	}
	
	/**
	 * Sends a phone number and captcha to validate_captcha; the only output is the Result<Void>
	 * envelope under EVT_VALIDATE_AC.
	 */
	public static void validateAc(String tel, String ac){
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("telephone", tel);
		params.put("captcha", ac);
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/validate_captcha"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_VALIDATE_AC, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_VALIDATE_AC, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_VALIDATE_AC, responseStr);
		}
	}
	
	/**
	 * Asks check_alias about an alias; the answer is carried only in the envelope, as no data type
	 * is parsed.
	 */
	public static void checkNameIsExist(String alias){
		// 1.设置请求参数
		RequestParams params = new RequestParams();
		params.put("alias", alias);
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/check_alias"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_CHECK_NAME_IS_EXIST, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_CHECK_NAME_IS_EXIST, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_CHECK_NAME_IS_EXIST, responseStr);
		}
	}
	
	/**
	 * Posts to query_userinfo and parses a QueryUserInfoResponse under EVT_QUERYUSERISONLINE. It
	 * starts from getRequestParams(), as most methods below do, instead of an empty RequestParams.
	 */
	public static void queryUserIsOnline(long user_id){
		// 1.设置请求参数
		RequestParams params = getRequestParams();
		// The long is turned into a String by concatenation, so 42 is sent as "42"; later methods
		// hand RequestParams boxed Integer or Long values instead.
		params.put("user_id", user_id+"");
		
		// 2.发送请求
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/query_userinfo"), params);
		
		// 3.解析http响应对象，返回自定义的统一响应对象
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_QUERYUSERISONLINE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<QueryUserInfoResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<QueryUserInfoResponse>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_QUERYUSERISONLINE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_QUERYUSERISONLINE, responseStr);
		}
	}
	
	/**
	 * Sends the new nickname under new_alias, the same alias field that register and
	 * checkNameIsExist use, and expects a Result<Void> envelope back.
	 */
	public static void modifyNickName(String nickName){
		RequestParams params = getRequestParams();
		params.put("new_alias", nickName);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_alias"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_NICKNAME, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_NICKNAME, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_NICKNAME, responseStr);
		}
	}
	
	/**
	 * Sends the address under new_email and expects only an envelope back.
	 */
	public static void modifyEmail(String email){
		RequestParams params = getRequestParams();
		params.put("new_email", email);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_email"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_EMAIL, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_EMAIL, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_EMAIL, responseStr);
		}
	}
	
	/**
	 * Only the new password is in the form; no current password is sent by this method.
	 */
	public static void modifyPwd(String newPwd){
		RequestParams params = getRequestParams();
		params.put("new_password", newPwd);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_password"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_PWD, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_PWD, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_PWD, responseStr);
		}
	}
	
	/**
	 * Takes a URL string sent as new_logo, not a file; no upload happens in this method.
	 */
	public static void modifyProfile(String profileUrl){
		RequestParams params = getRequestParams();
		params.put("new_logo", profileUrl);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_logo"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_PROFILE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_PROFILE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_PROFILE, responseStr);
		}
	}
	
	/**
	 * The background is likewise a URL string, sent under background_url and reported under
	 * EVT_MODIFY_BACKGROUND.
	 */
	public static void modifyBackground(String backgroundUrl){
		RequestParams params = getRequestParams();
		params.put("background_url", backgroundUrl);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_background"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_BACKGROUND, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			EventHelper.sendMessage(EVT_MODIFY_BACKGROUND, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_BACKGROUND, responseStr);
		}
	}
	
	/**
	 * The captcha and the new number go in one request, so the change and its check reach the
	 * server together.
	 */
	public static void modifyTelphone(String tel, String captcha){
		RequestParams params = getRequestParams();
		params.put("captcha", captcha);
		params.put("new_telephone", tel);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_telephone"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_TELPHONE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_TELPHONE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_TELPHONE, responseStr);
		}
	}
	
	/**
	 * The value is sent under gender unchanged; this method sets no allowed values.
	 */
	public static void modifySex(String sex){
		RequestParams params = getRequestParams();
		params.put("gender", sex);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_gender"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_SEX, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_SEX, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_SEX, responseStr);
		}
	}
	
	/**
	 * The signature text is sent under the key "sign".
	 */
	public static void modifySignature(String sign){
		RequestParams params = getRequestParams();
		params.put("sign", sign);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_sign"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_SIGNATURE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_SIGNATURE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_SIGNATURE, responseStr);
		}
	}
	
	/**
	 * Sends name, card number, two card image values, phone and captcha in one request to
	 * identitySubmit. The image arguments are strings, not files, and the keys here are camelCase,
	 * unlike the snake_case keys used elsewhere.
	 */
	public static void realNameAuth(String realName, String cardId, String cardImg1, String cardImg2, String tel, String ac){
		RequestParams params = getRequestParams();
		params.put("realName", realName);
		params.put("cardId", cardId);
		params.put("cardImg1", cardImg1);
		params.put("cardImg2", cardImg2);
		params.put("telephone", tel);
		params.put("captcha", ac);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/identitySubmit"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_USER_REALNAME_AUTH, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_USER_REALNAME_AUTH, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_USER_REALNAME_AUTH, responseStr);
		}
	}
	
	/**
	 * The whole list is passed to RequestParams as one value under "tags"; how it is written to
	 * the request is decided by RequestParams.put for that type.
	 */
	public static void modifyTag(ArrayList<String> tags){
		RequestParams params = getRequestParams();
		params.put("tags", tags);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_tags"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_TAG, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_TAG, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_TAG, responseStr);
		}
	}
	
	/**
	 * The region string is sent under "city".
	 */
	public static void modifyRegion(String region){
		RequestParams params = getRequestParams();
		params.put("city", region);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/modify_city"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_MODIFY_REGION, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_MODIFY_REGION, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_MODIFY_REGION, responseStr);
		}
	}
	
	/**
	 * Pages through the user's offline tickets with a page size fixed at 20. The parsed
	 * Page<ETicket> is posted as is, and the event does not echo the page number, so the caller
	 * tracks which page it asked for.
	 */
	public static void getMyETicket(int page){
		RequestParams params = getRequestParams();
		params.put("page", Integer.valueOf(page));
		params.put("perPage", Integer.valueOf(20));
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/offlineTicket"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_MY_E_TICKET, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// The nested TypeReference builds Result<Page<ETicket>> in one pass; if the server
			// changes the item shape, parsing fails and the call falls through to the catch.
			Result<Page<ETicket>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Page<ETicket>>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_MY_E_TICKET, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_MY_E_TICKET, responseStr);
		}
	}
	
	/**
	 * The payload is a bare List<SimpleActivityInfo> rather than a Page and no page is sent, so
	 * all entries come in one reply.
	 */
	public static void getActivityForCheckTicket(int user_id){
		RequestParams params = getRequestParams();
		params.put("user_id", Integer.valueOf(user_id));
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/activity4CheckTicket"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_ACTIVITY_FOR_TICKET, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<List<SimpleActivityInfo>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<List<SimpleActivityInfo>>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_ACTIVITY_FOR_TICKET, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_ACTIVITY_FOR_TICKET, responseStr);
		}
	}
	
	/**
	 * Loads a user's profile by id into Result<UserInfo>.
	 */
	public static void getUserInfo(int userId){
		RequestParams params = getRequestParams();
		params.put("user_id", Integer.valueOf(userId));
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/info"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GETUSERINFO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<UserInfo> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<UserInfo>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GETUSERINFO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			// This is the only method here that logs a parse failure, with the exception, before
			// notifying, so JSON errors for this call appear in the log.
			L.e("json解析失败");
			L.e(e);
			sendNotResultOkNotify(EVT_GETUSERINFO, responseStr);
		}
	}
	
	/**
	 * Uses the same fixed page size of 20 as getMyETicket, but takes a userId and parses
	 * ActivityInfo items from shareInfo.
	 */
	public static void getUserJiXingLive(int userId, int page){
		RequestParams params = getRequestParams();
		params.put("user_id", Integer.valueOf(userId));
		params.put("page", Integer.valueOf(page));
		params.put("perPage", Integer.valueOf(20));
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/shareInfo"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_JIXING_LIVE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Page<ActivityInfo>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Page<ActivityInfo>>>(){});
		
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_JIXING_LIVE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_JIXING_LIVE, responseStr);
		}
	}
	
	/**
	 * type must not be null. "jixing" deletes a share by shareId; any other value deletes an
	 * activity by activity_id.
	 */
	public static void deleteLive(long id, String type){
		RequestParams params = getRequestParams();
		
		String url;
		if(type.equals("jixing")){
			params.put("shareId", Long.valueOf(id));
			url = getAbsoluteUrl("/services/share/delete");
		}else{
			params.put("activity_id", Long.valueOf(id));
			url = getAbsoluteUrl("/services/activity/delete");
		}
		
		// Both branches report under EVT_DELETE_LIVE, so the subscriber must remember which kind
		// of item it deleted.
		Response response = httpRequestAPI.post(url, params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_DELETE_LIVE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_DELETE_LIVE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_DELETE_LIVE, responseStr);
		}
	}
	
	/**
	 * Loads Result<LiveLogo> from liveLogo/getDetail; getLiveLogo below uses a different endpoint
	 * and yields LogoInfo.
	 */
	public static void getLiveLogoDetail(){
		RequestParams params = getRequestParams();
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/liveLogo/getDetail"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_LIVELOGO_DETAIL, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<LiveLogo> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<LiveLogo>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_LIVELOGO_DETAIL, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_LIVELOGO_DETAIL, responseStr);
		}
	}
	
	/**
	 * Loads Result<LogoFeeResponse>. Unlike its neighbours it starts from an empty RequestParams,
	 * so nothing from getRequestParams() is sent.
	 */
	public static void getLiveLogoPrice(){
		RequestParams params = new RequestParams();
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/liveLogo/fee"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_LIVELOGO_PRICE, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<LogoFeeResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<LogoFeeResponse>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_LIVELOGO_PRICE, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_LIVELOGO_PRICE, responseStr);
		}
	}
	
	/**
	 * feeId is sent as the charge id. payWay picks both the endpoint and the parsed payload type,
	 * so one event carries two shapes: payWay 1 posts to aliPay4Logo and sends
	 * Result<PayDataResponse>, while 2 or any other value posts to aliPay4LogoByMobile and sends
	 * Result<String>.
	 */
	public static void getPayData(int payWay, int feeId){
		RequestParams params = getRequestParams();
		params.put("feeId", Integer.valueOf(feeId));
		
		// payWay 1: 网页支付，其他: 手机支付
		String url;
		if(payWay == 1){
			url = getAbsoluteUrl("/services/pay/aliPay4Logo");
		}else{
			url = getAbsoluteUrl("/services/pay/aliPay4LogoByMobile");
		}
		
		// A failed request posts the raw text under EVT_GETPAYDATA for either payWay, before any
		// payload type is chosen.
		Response response = httpRequestAPI.post(url, params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// The payWay test is repeated to choose the TypeReference; it must match the URL
			// choice above, or a reply would be parsed into the wrong type and end in the catch.
			if(payWay == 1){
				url = getAbsoluteUrl("/services/pay/aliPay4Logo");
				Result<PayDataResponse> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<PayDataResponse>>(){});
			// 4.在EventBus消息队列里面发送其它模块可订阅的事件
				EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_SUCCESS", result);
			}else{
				url = getAbsoluteUrl("/services/pay/aliPay4LogoByMobile");
				Result<String> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<String>>(){});
			// 4.在EventBus消息队列里面发送其它模块可订阅的事件
				EventHelper.sendMessage(EVT_GETPAYDATA, "HTTP_RESPONSE_SUCCESS", result);
			}
			
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GETPAYDATA, responseStr);
		}
	}
	
	/**
	 * Uploads a file as multipart to upload/liveLogo with an empty RequestParams. Every outcome is
	 * reported under the literal key "BaseBusiness.EVT_UPLOADIMAGE" rather than a UserBusiness
	 * constant, so subscribers to that shared upload event receive it.
	 */
	public static void uploadLiveLogo(File logo){
		RequestParams params = new RequestParams();
		try {
			// Putting a File can throw FileNotFoundException, for instance when the file does not
			// exist.
			params.put("file", logo);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// In that case the payload is the exception message, not a response body, and the
			// method returns before sending any request.
			EventHelper.sendMessage("BaseBusiness.EVT_UPLOADIMAGE", "HTTP_RESPONSE_FAIL", e1.getMessage());
			return;
		}
		
		// postMultipart is used instead of post because the form carries file content.
		Response response = httpRequestAPI.postMultipart(getAbsoluteUrl("/services/upload/liveLogo"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage("BaseBusiness.EVT_UPLOADIMAGE", "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			// The reply is parsed as Result<String>, so the payload is a single string.
			Result<String> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<String>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage("BaseBusiness.EVT_UPLOADIMAGE", "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify("BaseBusiness.EVT_UPLOADIMAGE", responseStr);
		}
		
	}
	
	/**
	 * Replaces the live logo with logoUrl, a URL string; no file is sent by this method.
	 */
	public static void updateLiveLogo(String logoUrl){
		RequestParams params = getRequestParams();
		params.put("logoUrl", logoUrl);
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/liveLogo/replaceLogo"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_UPDATE_LIVE_LOGO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_UPDATE_LIVE_LOGO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_UPDATE_LIVE_LOGO, responseStr);
		}
	}
	
	/**
	 * enable is sent as given, with no range check here; its meaning is set by the server.
	 */
	public static void enableLiveLogo(int enable){
		RequestParams params = getRequestParams();
		params.put("enable", Integer.valueOf(enable));
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/liveLogo/enable"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_ENABLE_LIVE_LOGO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_ENABLE_LIVE_LOGO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_ENABLE_LIVE_LOGO, responseStr);
		}
	}
	
	/**
	 * Loads the current logo as Result<LogoInfo> from liveLogo/get.
	 */
	public static void getLiveLogo(){
		RequestParams params = getRequestParams();
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/liveLogo/get"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_LIVE_LOGO, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<LogoInfo> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<LogoInfo>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_LIVE_LOGO, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_LIVE_LOGO, responseStr);
		}
	}
	
	/**
	 * Fetches everSee for the current request params and parses a List<NearPeople>, with no paging
	 * sent.
	 */
	public static void getWhoVisitedMe(){
		RequestParams params = getRequestParams();
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/my/everSee"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_GET_WHO_VISITED_ME, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<List<NearPeople>> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<List<NearPeople>>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_GET_WHO_VISITED_ME, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_GET_WHO_VISITED_ME, responseStr);
		}
	}
	
	/**
	 * The caller builds the whole form. This method only picks the bind endpoint from type and
	 * adds no fields, so anything getRequestParams() would add must already be in params; type
	 * must not be null.
	 */
	public static void boundOtherPlatform(RequestParams params, String type){
		String url = "";
		if(type.equals("qq")){
			url = getAbsoluteUrl("/services/user/qq_bind");
		}else if(type.equals("sina")){
			url = getAbsoluteUrl("/services/user/sina_bind");
		}else if(type.endsWith("weixin")){
			url = getAbsoluteUrl("/services/user/weixin_bind");
		}
		
		Response response = httpRequestAPI.post(url, params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_BOUND_OTHER_PLATFORM, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_BOUND_OTHER_PLATFORM, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_BOUND_OTHER_PLATFORM, responseStr);
		}
	}
	
	/**
	 * Posts to the logout endpoint with getRequestParams() and reports the envelope; nothing local
	 * is cleared in this method.
	 */
	public static void logout(){
		RequestParams params = getRequestParams();
		
		Response response = httpRequestAPI.post(getAbsoluteUrl("/services/user/logout"), params);
		
		if (response.getResponseCode() == 0) {
			EventHelper.sendMessage(EVT_LOGOUT, "HTTP_RESPONSE_FAIL", response.getResult());
			return;
		}
		
		String responseStr = response.getResult();
		try {
			Result<Void> result = JsonUtils.fromJsonWithType(responseStr, new TypeReference<Result<Void>>(){});
			
		// 4.在EventBus消息队列里面发送其它模块可订阅的事件
			EventHelper.sendMessage(EVT_LOGOUT, "HTTP_RESPONSE_SUCCESS", result);
		} catch (Exception e) {
			sendNotResultOkNotify(EVT_LOGOUT, responseStr);
		}
	}
}
