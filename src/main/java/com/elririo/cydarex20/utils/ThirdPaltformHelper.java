/*
 * Signs a user in through QQ, Sina Weibo or WeChat and hands the account's id, nickname, avatar
 * URL and gender to an OnThirdPlatformListener. For QQ and Sina, Frontia authorization stores the
 * platform user id in openId, then queryThirdUserInfo fetches the profile. For WeChat, the app
 * sends an auth request, and the resulting code is passed to onWeixinAuthSuccess. That method
 * registers this object on the EventBus and runs the token and profile requests on a background
 * executor, each answered by an annotated event handler. The action given at construction decides
 * whether results go to onThirdLogin or onBoundThirdPlatform, and a listener must be set before
 * any result arrives.
 */
package com.elririo.cydarex20.utils;

import android.app.Activity;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.FrontiaUser;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaAuthorizationListener;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.user.GetWeixinAccessToken;
import com.elririo.cydarex20.bean.user.WeixinUserInfo;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

/**
 * 
 *<p>接入第三方平台辅助类</p>
 */
public class ThirdPaltformHelper {
	/**
	 * Both methods take the same arguments; unionid is empty for QQ and Sina, and platform is
	 * "qq", "sina" or "weixin".
	 */
	public interface OnThirdPlatformListener{
		void onThirdLogin(String uid, String nick,String headImg,String gender,String unionid,String platform);
		
		void onBoundThirdPlatform(String uid, String nick,String headImg,String gender,String unionid,String platform);
		
	}
	
	private Activity context;
	private FrontiaAuthorization mAuthorization;
	private OnThirdPlatformListener onThirdPlatformListener=null;
	/**
	 * openId carries the id from the authorization callback into the user-info callback; unionid
	 * is set only on the WeChat path.
	 */
	private String openId,name,headUrl,gender,unionid;
	/**
	 * Expected to be "login" or "bound"; any other value means no listener method is called.
	 */
	private String action;
	private LoadingDialog loadingDialog;
	/**
	 * 构造函数
	 * @param context
	 * @param mAuthorization
	 */
	public ThirdPaltformHelper(Activity context, FrontiaAuthorization mAuthorization,String action,LoadingDialog loadingDialog) {
		this.context=context;
		this.action=action;
		// Null arguments leave these fields null, so a non-null loadingDialog and mAuthorization
		// are preconditions of the login methods that use them.
		if(loadingDialog!=null){
			this.loadingDialog=loadingDialog;
		}
		if(mAuthorization!=null){
			this.mAuthorization=mAuthorization;
		}
		
	}
	
	
	/**
	 * 设置OnThirdPlatformListener监听器
	 * @param onThirdPlatformListener
	 */
	public void setOnThirdPlatformListener(OnThirdPlatformListener onThirdPlatformListener){
		this.onThirdPlatformListener=onThirdPlatformListener;
	}
	
		/**
	 * qq登录
	 */
	public void qqLogin() {
		mAuthorization.enableSSO(MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
		
		mAuthorization.authorize(context, MediaType.QZONE.toString(), new FrontiaAuthorizationListener.AuthorizationListener() {
			@Override
			public void onSuccess(FrontiaUser result) {
				// Stores the authorized account as Frontia's current account and keeps its media
				// user id for the profile callback.
				Frontia.setCurrentAccount(result);
				openId=result.getMediaUserId();
				queryThirdUserInfo(MediaType.QZONE.toString(),"qq");
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				ToastUtils.showToast(context, "登录失败");
			}
			
			// Cancelling does nothing, so no toast or listener call follows.
			@Override
			public void onCancel() {
				
			}
		});

	}
	
	/**
	 * 新浪微博登录
	 */
	public void sinaLogin(){
		mAuthorization.enableSSO(MediaType.SINAWEIBO.toString(), "YOUR_SINA_APP_KEY");
		
		mAuthorization.authorize(context, MediaType.SINAWEIBO
				.toString(), new FrontiaAuthorizationListener.AuthorizationListener() {

			@Override
			public void onSuccess(FrontiaUser result) {
				Frontia.setCurrentAccount(result);
				openId=result.getMediaUserId();
				queryThirdUserInfo(MediaType.SINAWEIBO.toString(),"sina");
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				ToastUtils.showToast(context, "登录失败");
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	
	/**
	 * 查询第三方平台账号用户信息
	 * @param type--平台类型
	 * @param platform--回调时传出的平台标识
	 */
	private void queryThirdUserInfo(String type,final String platform) {
		// The dialog is shown before the request and dismissed in the failure callback.
		loadingDialog.show();
		mAuthorization.getUserInfo(type,new FrontiaAuthorizationListener.UserInfoListener() {
			@Override
			public void onSuccess(com.baidu.frontia.FrontiaUser.FrontiaUserDetail result) {
				String headUrl=result.getHeadUrl();				
				String name=result.getName();
				FrontiaUser.SEX sex=result.getSex();
				String gender="";
				// Gender becomes "男" for 1, "女" for 2 and an empty string for any other value.
				if(sex.intValue()==1){
					gender="男";
				}else if(sex.intValue()==2){
					gender="女";
				}
				if(action.equals("login")){
					onThirdPlatformListener.onThirdLogin(openId, name, headUrl, gender,"",platform);
				}else if(action.equals("bound")){
					onThirdPlatformListener.onBoundThirdPlatform(openId, name, headUrl, gender,"",platform);
				}
			}
			
			@Override
			public void onFailure(int errCode, String errMsg) {
				loadingDialog.dismiss();
				ToastUtils.showToast(context,"登录失败");
			}
		});
	}
	
	/**
	 * 微信授权
	 */
	public void sendWeixinAuthRequest(){
		// If the WeChat app is not installed, no request is sent and only a toast is shown.
		if(!QKApplication.weixinApi.isWXAppInstalled()){
			ToastUtils.showToast(context, "您还没有安装微信");
		}else{
			SendAuth.Req req = new SendAuth.Req();
			req.state = "none";
			// Requests the snsapi_userinfo scope, with state fixed to "none".
			req.scope = "snsapi_userinfo";
			QKApplication.weixinApi.sendReq(req);
		}
		
	}
	
	/**
	 * 微信授权成功
	 * @param code
	 */
	public void onWeixinAuthSuccess(final String code){
		loadingDialog.show();
		// Registration happens before the background task starts so that the token event reaches
		// onGetWeixinLoginAccessToken.
		EventBus.registerAnnotatedReceiver(this);
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// 由code值获取accessToken
				UserBusiness.getWeixinLoginAccessToken(code);
			}
		});
	}
	
	/**
	 * 微信授权返回的accessToken,openId
	 * @param action
	 * @param eventObject
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_GET_WEIXINACCESSTOKEN")
	private void onGetWeixinLoginAccessToken(String action, Object eventObject) {
		// Handles the token event. On failure it unregisters, closes the dialog and shows the
		// event's message. On success it stays registered so the following user-info event reaches
		// onQueryWeixinUserInfo.
		CydarexEvent cydarexEvent=(CydarexEvent)eventObject;
		final String result=cydarexEvent.getResult();
		if(result.equals("HTTP_RESPONSE_FAIL")){
			EventBus.unregisterAnnotatedReceiver(this);
			loadingDialog.dismiss();
			ToastUtils.showToast(context, cydarexEvent.getArgStr());
		}else{
			
			GetWeixinAccessToken getWeixinAccessToken=(GetWeixinAccessToken)cydarexEvent.getObj();
			final String accessToken=getWeixinAccessToken.getAccess_token();
			final String openId=getWeixinAccessToken.getOpenid();
			// The profile request also runs on the background executor, using the access token and
			// openid from this response.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					UserBusiness.queryWeixinUserInfo(accessToken, openId);
				}
			});	
		}
	}
	
	/**
	 * 查询微信用户基本资料
	 * @param eventName
	 * @param eventObject
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_QUERY_WEIXIN_USERINFO")
	private void onQueryWeixinUserInfo(String eventName, Object eventObject) {
		// Unregisters first in both outcomes, since this event ends the WeChat sequence.
		EventBus.unregisterAnnotatedReceiver(this);
		CydarexEvent cydarexEvent=(CydarexEvent)eventObject;
		final String result=cydarexEvent.getResult();
		if(result.equals("HTTP_RESPONSE_FAIL")){
			loadingDialog.dismiss();
			ToastUtils.showToast(context, cydarexEvent.getArgStr());
		}else{
			
			WeixinUserInfo weixinUserInfo=(WeixinUserInfo)cydarexEvent.getObj();
			String openId=weixinUserInfo.getOpenid();
			String name=weixinUserInfo.getNickname();
			String heardUrl=weixinUserInfo.getHeadimgurl();
			unionid=weixinUserInfo.getUnionid();
			
			if(action.equals("login")){
				// Unlike the QQ and Sina path, sex is passed as its raw value turned into text,
				// for example "1", not mapped to 男 or 女.
				onThirdPlatformListener.onThirdLogin(openId, name, heardUrl, weixinUserInfo.getSex()+"",unionid, "weixin");
			}else if(action.equals("bound")){
				onThirdPlatformListener.onBoundThirdPlatform(openId, name, heardUrl, weixinUserInfo.getSex()+"",unionid,"weixin");
			}

		}
	}
	
}
