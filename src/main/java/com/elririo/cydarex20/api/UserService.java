/*
 * Builds and sends the client's user-account requests: login, third-party login and binding,
 * registration, captcha, profile edits, follow, blacklist, location and recommendation queries.
 * Most methods fill a RequestParams and pass postAsync an endpoint path, an event tag and a
 * fastjson TypeReference subclass that names the expected Result type. They start from
 * buildSessionParams when the call belongs to a logged-in user, and from empty parameters
 * otherwise. keepAlive instead requests on the calling thread and logs the outcome through Logger.
 * The two Weixin calls hand a full external URL to a Runnable on BackgroundExecutor. All methods
 * are static and keep no state of their own.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class UserService extends BaseService {

	/**
	 * The endpoint is picked from isCancel: true cancels and false follows. Both paths report
	 * under the same event tag, so a listener cannot tell them apart by tag alone.
	 */
	public static void setFollow(int userId, boolean isCancel) {
		RequestParams p = buildSessionParams();
		// The id is sent as a string here, while setFollowMode puts the int itself.
		p.put("follow_user_id", "" + userId);
		postAsync(isCancel ? "/services/user/cancelFollow"
				: "/services/user/follow", p,
				"UserService.EVT_ATTENTTION", new FollowResultRef());
	}

	// mode 0 follows, any other value cancels the follow
	 public static void setFollowMode(int userId,int mode) {
		RequestParams p = buildSessionParams();
		p.put("follow_user_id",userId);
		// This uses the same endpoints and tag as setFollow with the choice inverted:
		// setFollowMode(id, 0) sends what setFollow(id, false) sends, and setFollowMode(id, 1)
		// matches setFollow(id, true).
		postAsync(mode==0 ? "/services/user/follow"
				: "/services/user/cancelFollow", p,
				"UserService.EVT_ATTENTTION", new FollowModeResultRef());
	}

	/**
	 * The request runs synchronously on the caller's thread, unlike the postAsync methods, so the
	 * caller blocks until the response arrives.
	 */
	public static void keepAlive() {
		RequestParams p = buildSessionParams();
		ApiResponse res = newHttpClient().request(toFullUrl("/services/user/keepalive"), p);
		// Any status of 300 or above counts as failure, redirects included. For example, 302 logs
		// the raw body under HTTP_RESPONSE_FAIL, while 200 is parsed as Result<KeepALiveResponse>
		// and logged as data.
		if (res.getResponseCode() >= 300) {
			Logger.logTaggedMessageWithCategory(
					"UserService.EVT_KEEPALIVE", "HTTP_RESPONSE_FAIL",
					res.getResult());
		} else {
			Logger.logTaggedMessageWithData(
					"UserService.EVT_KEEPALIVE",
					"HTTP_RESPONSE_SUCCESS",
					JsonUtils.fromJsonWithType(
							res.getResult(), new KeepAliveResultRef()));
		}
	}
	
	/**
	 * 获取微信accessToken
	 * */
	public static void requestWeixinAccessToken(String code){
		// The code is concatenated directly into the query string, and the finished URL goes to
		// WeixinTokenTask.
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
		// The task runs on BackgroundExecutor, so this returns at once and the outcome appears
		// only through Logger under the access-token tag.
		BackgroundExecutor.getInstance().execute(new WeixinTokenTask(url));
	}
	
	/**
	 * 获取微信userInfo
	 * */
	public static void requestWeixinUserInfo(String accessToken,String openId){
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
		// As with requestWeixinAccessToken, the request is handed to a background task and this
		// method returns immediately.
		BackgroundExecutor.getInstance().execute(new WeixinUserInfoTask(url));
	}

	public static void resetPassword(String telephone,String captcha,String password) {
		// This starts from empty RequestParams rather than buildSessionParams, so only the three
		// fields below are sent; sendCaptcha and validateCaptcha do the same.
		RequestParams p = new RequestParams();
		p.put("telephone", telephone);
		p.put("captcha", captcha);
		p.put("password", password);
		postAsync("/services/user/reset_password",
				p, "UserService.EVT_RESETPWD", new VoidResultRefOne());
	}

	public static void register(RequestParams p) {
		// The caller supplies the whole parameter set; nothing is added here.
		postAsync("/services/5/user/register", p,
				"UserService.EVT_REGISTER", new LoginResultRef2());
	}
	// 发送验证码
	public static void sendCaptcha(String telephone,String type){
		RequestParams p = new RequestParams();
		p.put("telephone", telephone);
		p.put("type", type);
		// The event tag depends on type. A type that matches none of the four branches keeps the
		// initial empty value, and a null type throws NullPointerException at the first equals.
		String evt_name = "";
		if(type.equals("register")){
			evt_name = "UserService.EVT_REGISTER_SEND_AC";
		}else if(type.equals("resetPassword")){
			evt_name = "UserService.EVT_RESETPASSWORD_SEND_AC";
		}else if(type.equals("modifyTelephone")){
			// modifyTelephone reuses the reset-password tag, so a listener on that tag receives
			// captcha results from both flows.
			evt_name = "UserService.EVT_RESETPASSWORD_SEND_AC";
		}else if(type.equals("cert")){
			evt_name = "UserService.EVT_REAL_NAME_AUTH_INPUT_TEL";
		}
		postAsync("/services/user/send_captcha",
				p, evt_name, new VoidResultRefTwo());
	}
	
	// 验证验证码
	public static void validateCaptcha(String telephone,String captcha){
		RequestParams p = new RequestParams();
		p.put("telephone", telephone);
		p.put("captcha", captcha);
		postAsync("/services/user/validate_captcha",
				p, "UserService.EVT_VALIDATE_AC", new VoidResultRefThree());
	}
	
	// 修改昵称
	public static void modifyAlias(String newAlias) {
		// The profile edits from here on share one pattern: session parameters plus one or two
		// fields, each edit with its own endpoint, event tag and Void result reference.
		RequestParams p = buildSessionParams();
		p.put("new_alias", newAlias);
		postAsync("/services/user/modify_alias", p,
				"UserService.EVT_MODIFY_NICKNAME", new ModifyAliasResultRef());
	}

	// 修改密码
	public static void modifyPassword(String newPassword) {
		RequestParams p = buildSessionParams();
		p.put("new_password", newPassword);
		postAsync("/services/user/modify_password", p,
				"UserService.EVT_MODIFY_PWD", new ModifyPasswordResultRef());
	}
	
	// 修改手机号码
	public static void modifyTelephone(String newTelephone,String captcha) {
		RequestParams p = buildSessionParams();
		p.put("captcha", captcha);
		p.put("new_telephone", newTelephone);
		postAsync("/services/user/modify_telephone", p,
				"UserService.EVT_MODIFY_TELPHONE", new ModifyTelephoneResultRef());
	}

	// 修改性别
	public static void modifyGender(String gender) {
		RequestParams p = buildSessionParams();
		p.put("gender", gender);
		postAsync("/services/user/modify_gender", p,
				"UserService.EVT_MODIFY_SEX", new ModifyGenderResultRef());
	}

	// 修改签名
	public static void modifySign(String sign) {
		RequestParams p = buildSessionParams();
		p.put("sign", sign);
		postAsync("/services/user/modify_sign", p,
				"UserService.EVT_MODIFY_SIGNATURE", new ModifySignResultRef());
	}
	// 实名认证
	public static void submitRealNameAuth(String realName,String cardId,String cardIdImg1,String cardIdImg2,String telephone,String captcha){
		// The image arguments are sent under the keys cardImg1 and cardImg2, which differ from the
		// parameter names; all six values go out as given.
		RequestParams p = buildSessionParams();
		p.put("realName", realName);
		p.put("cardId", cardId);
		p.put("cardImg1", cardIdImg1);
		p.put("cardImg2", cardIdImg2);
		p.put("telephone", telephone);
		p.put("captcha", captcha);
		postAsync("/services/user/identitySubmit", p, "UserService.EVT_USER_REALNAME_AUTH",
				new RealNameAuthResultRef());
	}
	// 修改tag
	public static void modifyTags(ArrayList<String> tags) {
		RequestParams p = buildSessionParams();
		// The whole list is put as one value; how it is encoded is left to RequestParams.
		p.put("tags", tags);
		postAsync("/services/user/modify_tags", p,
				"UserService.EVT_MODIFY_TAG", new ModifyTagsResultRef());
	}
	// 修改城市
	public static void modifyCity(String city){
		RequestParams p = buildSessionParams();
		p.put("city", city);
		postAsync("/services/user/modify_city", p,
				"UserService.EVT_MODIFY_REGION", new ModifyCityResultRef());
	}
	
	// 注销
	public static void logout() {
		RequestParams p = buildSessionParams();
		postAsync("/services/user/logout", p, "UserService.EVT_LOGOUT",
				new LogoutResultRef());
	}

	// 完善信息
	public static void completeUserInfo(String logo, String gender,
			ArrayList<String> tags) {
		RequestParams p = buildSessionParams();
		// The logo goes under the key new_logo, while updateUser and updateUserProfile use logo.
		p.put("new_logo", logo);
		p.put("gender", gender);
		p.put("tags", tags);
		postAsync("/services/user/complete", p,
				"UserService.EVT_COMPLETE_USER_INFO", new CompleteInfoResultRef());
	}


	public static void saveLocation(double longitude, double latitude, String address){

		RequestParams p = buildSessionParams();

		// The keys are lng and lat; note that this method takes longitude before latitude.
		p.put("lng", longitude);
		p.put("lat", latitude);
		p.put("addr", address);

		postAsync("/services/5/user/location/save", p, "UserService.EVT_USER_LOCATION_SAVE", new SaveLocationResultRef());
	}

	public static void getMainRecommend(int page) {

		RequestParams p = buildSessionParams();

		// The page number is passed through unchecked, and the reply parses as a Page of
		// DetailUser.
		p.put("page", page);

		postAsync("/services/5/user/recommend", p, "UserService.EVT_USER_MAINRECOMMEND", new MainRecommendResultRef());
	}

	/**
	 * 附近推荐: map users near the location and a page of recommended users, on UserService.EVT_USER_RECOMMEND_GET
	 */
	public static void getRecommendUsers(double latitude, double longitude, String city, int page) {
		// This method takes latitude before longitude, the reverse of saveLocation, findNearUsers
		// and findNearbyUsers, although the keys lat and lng are the same.
		RequestParams p = buildSessionParams();
		p.put("lat", latitude);
		p.put("lng", longitude);
		p.put("city", city);
		p.put("page", page);
		postAsync("/services/5/user/location/recommend", p, "UserService.EVT_USER_RECOMMEND_GET", new LocationRecommendResultRef());
	}

	public static void queryTelephoneList(List<String> telephoneList) {
		RequestParams p = buildSessionParams();
		// The reply is parsed as a map from String keys to SimpleUser.
		p.put("telephoneList", telephoneList);
		postAsync("/services/5/user/telephoneList", p, "UserService.EVT_USER_TELEPHONE_LIST", new TelephoneListResultRef());
	}

	public static void login(String loginInput, String password, String clientId) {

		// This starts from empty parameters and adds the device fields itself: a fixed userDevice
		// of android and QKApplication.deviceId, read at call time.
		RequestParams p = new RequestParams();

		p.put("login_input", loginInput);
		p.put("password", password);
		p.put("client_id", clientId);
		p.put("userDevice", "android");
		p.put("uid", QKApplication.deviceId);


		postAsync("/services/5/user/login", p, "UserService.EVT_USER_LOGIN", new LoginResultRef());
	}

	public static void weixinLogin(String unionid,int sex,String openid,String nickname,String headimgurl, String clientId) {

		// It sends the same device fields as login, and the reply is parsed as
		// Result<LoginResponse5> through WeixinLoginResultRef.
		RequestParams p = new RequestParams();

		p.put("unionid", unionid);
		p.put("sex", sex);
		p.put("openid", openid);
		p.put("nickname", nickname);
		p.put("headimgurl", headimgurl);
		p.put("client_id", clientId);
		p.put("userDevice", "android");
		p.put("uid", QKApplication.deviceId);


		postAsync("/services/5/user/weixinLogin", p, "UserService.EVT_USER_WEIXIN_LOGIN", new WeixinLoginResultRef());
	}

	public static void findNearUsers(double longitude, double latitude) {
		// The reply is a plain list; findNearbyUsers below adds a page number and parses a
		// SimplePage instead.
		RequestParams p = buildSessionParams();
		p.put("lng", longitude);
		p.put("lat", latitude);
		postAsync("/services/5/user/location/near", p, "UserService.EVT_USER_LOCATION_NEAR", new NearUsersResultRef());
	}

	public static void findNearbyUsers(double longitude, double latitude, int page) {
		RequestParams p = buildSessionParams();
		p.put("page", page);
		p.put("lng", longitude);
		p.put("lat", latitude);
		postAsync("/services/5/user/location/nearby", p, "UserService.EVT_USER_LOCATION_NEARBY", new NearbyUsersResultRef());
	}

    public static void updateUser(String logo, String alias, String gender, String inviteCode) {
        // A null logo only logs a warning through L.w and sends nothing. The other arguments are
        // not checked and may go out as null.
        if (null == logo) {
            org.droidparts.util.L.w("ERROR: logo is null");
        } else {
            RequestParams p = buildSessionParams();
            p.put("logo", logo);
            p.put("alias", alias);
            p.put("gender", gender);
			p.put("inviteCode", inviteCode);
            postAsync("/services/5/user/update", p, "UserService.EVT_USER_UPDATE", new UpdateUserResultRef());
        }
    }

	public static void updateUserProfile(String logo,
			String alias, String gender, List<String> tags, String sign,
			List<String> photoList, String city, long birthday,
			List<String> movieList) {
		// This has the same null-logo guard as updateUser; birthday is a long and is put as is.
		if (null == logo) {
			org.droidparts.util.L.w("ERROR: logo is null");
		} else {
			RequestParams p = buildSessionParams();
			p.put("logo", logo);
			p.put("alias", alias);
			p.put("gender", gender);
			p.put("tags", tags);
			p.put("sign", sign);
			p.put("photoList", photoList);
			p.put("city", city);
			p.put("birthday", birthday);
			p.put("movieList", movieList);
			// It uses the same path and event tag as updateUser, so listeners receive both replies
			// under EVT_USER_UPDATE.
			postAsync("/services/5/user/update", p, "UserService.EVT_USER_UPDATE", new UpdateProfileResultRef());
		}
	}

	public static void changeTelephone(String telephone, String captcha) {

		RequestParams p = buildSessionParams();
		p.put("telephone", telephone);
		p.put("captcha", captcha);
		// This also reports under EVT_USER_UPDATE, sharing the tag with both update methods.
		postAsync("/services/5/user/changeTelephone", p, "UserService.EVT_USER_UPDATE", new ChangeTelephoneResultRef());
	}

	public static void addToBlacklist(int userId) {

		RequestParams p = buildSessionParams();
		p.put("userId", userId);
		postAsync("/services/5/user/addBlack", p, "UserService.EVT_USER_BLACK_ADD", new AddBlacklistResultRef());
	}

	public static void removeFromBlacklist(int userId) {

		RequestParams p = buildSessionParams();
		p.put("userId", userId);
		postAsync("/services/5/user/cancelBlack", p, "UserService.EVT_USER_BLACK_CANCLE", new RemoveBlacklistResultRef());
	}

	public static void getBlacklist(List<Integer> userIdList) {

		RequestParams p = buildSessionParams();
		p.put("userIdList", userIdList);
		// This path has no /5/ segment, unlike the add and cancel calls, and the reply is a list
		// of BlackUser.
		postAsync("/services/user/getByBlack", p, "UserService.EVT_USER_BLACK_GET", new BlacklistResultRef());
	}

	public static void applyPermission(String telephone, String request) {

		RequestParams p = buildSessionParams();
		p.put("telephone", telephone);
		p.put("request", request);
		postAsync("/services/5/user/perm/apply", p, "UserService.EVT_USER_GZ_APPLY", new ApplyPermissionResultRef());
	}

	public static void getPermission() {

		RequestParams p = buildSessionParams();
		postAsync("/services/5/user/perm/get", p, "UserService.EVT_USER_GZ_GET", new PermissionResultRef());
	}

	public static void qqLogin(String openid,String nickname,String gender,String figureurl, String clientId) {

		// Unlike login and weixinLogin, this starts from session parameters. The same image URL is
		// sent twice, as figureurl and figureurl2.
		RequestParams p = buildSessionParams();

		p.put("openid", openid);
		p.put("nickname", nickname);
		p.put("gender", gender);
		p.put("figureurl", figureurl);
		p.put("figureurl2", figureurl);
		p.put("client_id", clientId);
		p.put("userDevice", "android");
		p.put("uid", QKApplication.deviceId);

		// The QQ and Sina logins and every bind call report under the Weixin login tag, so
		// listeners cannot distinguish the source by tag.
		postAsync("/services/5/user/qqLogin", p, "UserService.EVT_USER_WEIXIN_LOGIN", new QqLoginResultRef());
	}

	public static void sinaLogin(String id,String name,String gender,String profile_image_url, String clientId) {

		RequestParams p = buildSessionParams();

		p.put("id", id);
		p.put("name", name);
		p.put("gender", gender);
		p.put("profile_image_url", profile_image_url);
		// The image URL is duplicated into avatar_large.
		p.put("avatar_large", profile_image_url);
		p.put("client_id", clientId);
		p.put("userDevice", "android");
		p.put("uid", QKApplication.deviceId);

		postAsync("/services/5/user/sinaLogin", p, "UserService.EVT_USER_WEIXIN_LOGIN", new SinaLoginResultRef());
	}

	public static void sinaBind(String id,String name,String gender,String profile_image_url) {

		// Each bind call sends the same account fields as the matching login, but without
		// client_id, userDevice or uid.
		RequestParams p = buildSessionParams();

		p.put("id", id);
		p.put("name", name);
		p.put("gender", gender);
		p.put("profile_image_url", profile_image_url);
		p.put("avatar_large", profile_image_url);

		postAsync("/services/user/sina_bind", p, "UserService.EVT_USER_WEIXIN_LOGIN", new SinaBindResultRef());
	}

	public static void qqBind(String openid,String nickname,String gender,String figureurl) {

		RequestParams p = buildSessionParams();

		p.put("openid", openid);
		p.put("nickname", nickname);
		p.put("gender", gender);
		p.put("figureurl", figureurl);
		p.put("figureurl2", figureurl);

		postAsync("/services/user/qq_bind", p, "UserService.EVT_USER_WEIXIN_LOGIN", new QqBindResultRef());
	}

	public static void weixinBind(String unionid,int sex,String openid,String nickname,String headimgurl) {

		RequestParams p = buildSessionParams();

		p.put("openid", openid);
		p.put("nickname", nickname);
		p.put("headimgurl", headimgurl);
		p.put("unionid", unionid);
		p.put("sex", sex);

		postAsync("/services/user/weixin_bind", p, "UserService.EVT_USER_WEIXIN_LOGIN", new WeixinBindResultRef());
	}

	public static void updateTags(List<String> tags) {

		RequestParams p = buildSessionParams();
		p.put("tags", tags);

		// This differs from modifyTags: it uses a /5/ endpoint and its own event tag.
		postAsync("/services/5/user/updateTags", p, "UserService.EVT_USER_UPDATE_TAG", new VoidResultRefFour());
	}
}
