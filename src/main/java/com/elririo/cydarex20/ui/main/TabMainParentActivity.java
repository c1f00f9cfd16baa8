/*
 * Serves as the abstract base activity for the main tab screens. It sets them up in a fixed order:
 * the onPreInject hook, DroidParts injection, keep-screen-on, registration in ActivityStack and on
 * the event bus, the cached gift version, and then the subclass's initContent. On resume it logs
 * in again if more than a day has passed since the stored "taglogin" time. Keepalive replies turn
 * gift version, notice count and movie-talk changes into tagged unread events. A RESULT_NO_LOGIN
 * reply logs the user out. The bus registration made in onCreate is removed in onDestroy.
 */
package com.elririo.cydarex20.ui.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.KeepALiveResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.live.activity.LiveActivityHelper;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.Injector;
import org.droidparts.util.Strings;

public abstract class TabMainParentActivity extends Activity implements
View.OnClickListener {
	/**
	 * Cache key for the last gift version number seen in a keepalive reply.
	 */
	public static final String  GIFT_NOTICE_NUM = "GIFT_NOTICE_NUM";
	// 是否存在未读消息
	public static final String HAVE_NOREAD_MSG = "TabMainParentActivity.HAVE_NOREAD_MSG";

	// 电影社区页面是否有查看最新的数据
	public static final String HAVE_NOREAD_MOVIE_SX = "TabMainParentActivity.HAVE_NOREAD_MOVIE_SX";

	// 广场页面是否存在未读信息
	public static final String HAVE_NOREAD_PLAZA_MSG = "TabMainParentActivity.HAVE_NOREAD_PLAZA_MSG";

	// 直播列表是否有新数据
	public static final String EVT_LIVE_SQUARE = "TabMainParentActivity.EVT_LIVE_SQUARE";
	
	// 是否有未读礼物信息
	public static final String HAVE_NOREAD_GIFT_MSG = "TabMainParentActivity.HAVE_NOREAD_GIFT_MSG";
	
	/**
	 * 用户登录返回数据
	 */
	private LoginResponse5 loginResponse;
	
	/**
	 * Hook run before Injector.inject; subclasses set their content view here so injected views
	 * can be found.
	 */
	public void onPreInject() {
	}
    /**
     * Last gift version number known, loaded from the cache in onCreate and compared against each
     * keepalive reply.
     */
    private long giftNoticeNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onPreInject();
		Injector.inject(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registration lets logout finish this activity through finishAllActivity.
		ActivityStack.getInstance().addActivity(this);
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
		giftNoticeNum = CacheUtil.getImpromptuTime(GIFT_NOTICE_NUM);
		L.i(("========================>gift-meg-v:"+giftNoticeNum));
		
		initContent();
	}
	
	@Override
	protected void onPause() {
		// Records this class name on pause; onResume sends "wake" when the same activity resumes
		// and no other has overwritten the key.
		QKApplication.appKey=this.getLocalClassName();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		L.i("======================>CacheUtil.getTime: "+CacheUtil.getLoginLong("taglogin"));
		// A stored 0 means no time recorded yet, so the first resume only stores the current time.
		// Example: stored T, resume at T + 86,400,001 ms, so the time is reset and login2 runs
		// again.
		if(CacheUtil.getLoginLong("taglogin") == 0){
			L.i("=============================>save: CacheUtil.getTime == 0");
			CacheUtil.setLoginLong(System.currentTimeMillis(), "taglogin");
		}else if(System.currentTimeMillis() - CacheUtil.getLoginLong("taglogin") > 24 * 60 * 60 * 1000 ){
			L.i("==========================> super oneDay");
			CacheUtil.setLoginLong(System.currentTimeMillis(), "taglogin");
			login2();
		}
		if(this.getLocalClassName().equals(QKApplication.appKey) ){
			org.droidparts.util.L.d("====================================>唤醒");
			QKApplication.getInstance().contactStore.sendState("wake", "direct", "");
		}
		MobclickAgent.onResume(this);
	}  
	
	/**
	 * Uses the same precedence as the splash login, but stays open and only opens the login screen
	 * when no stored credentials apply.
	 */
	public void login2(){
		String account = AppPreferences.getAccount(this);
		String password = AppPreferences.getPassword(this);
		Map<String, String> userMap = AppPreferences.getUserInfo(this);
		if(!Strings.isEmpty(account) && !Strings.isEmpty(password)){
			UserService.login(account, password, PushManager.getInstance()
					.getClientid(this));
		}else if(!Strings.isEmpty(userMap.get("id"))){
			String type = userMap.get("type");
			if(type.equals("weixin")){
				UserService.weixinLogin(userMap.get("unionid"), Integer.valueOf(userMap.get("gender")), userMap.get("id"), userMap.get("name"), userMap.get("headUrl"), PushManager.getInstance()
		  	  	        .getClientid(this));
			}else if(type.equals("sina")){
				UserService.sinaLogin(userMap.get("id"),userMap.get("name"),userMap.get("gender"), userMap.get("headUrl"), PushManager.getInstance()
		  	  	        .getClientid(this));
			}else if(type.equals("qq")){
				UserService.qqLogin(userMap.get("id"),userMap.get("name"),userMap.get("gender"),userMap.get("headUrl"),PushManager.getInstance()
		  	  	        .getClientid(this));
			}else{
				BaseActivity.createLoginMainActivity(this);
			}
		}else {
			BaseActivity.createLoginMainActivity(this);
		}
	}
	
	/**
	 * Only a successful reply changes anything, by updating the session through
	 * applyLoginKeepTime; failures just show a toast.
	 */
	@ReceiveEvents(name = {"UserService.EVT_USER_LOGIN", "UserService.EVT_USER_WEIXIN_LOGIN"})
	private void onLogin2(String action, Object data) {
		LogMessage message = (LogMessage) data;
		if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getMessage());
		}else{
			Result result = (Result) message.getData();
			if(!"RESULT_OK".equals(result.getResult())){
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
			}else{
				loginResponse = (LoginResponse5) result.getValue();
				if(loginResponse == null){
					org.droidparts.util.L.d("loginResponse5 == null");
				}else{
					AppSession.getInstance().applyLoginKeepTime(loginResponse);
				}
			}
		}
					
	}
	
	/**
	 * 保持连接时间
	 */  
	@ReceiveEvents(name = "UserService.EVT_KEEPALIVE")
	protected void onKeepAlive(String action, Object data) {
		// A RESULT_NO_LOGIN reply means the session is gone, so the user is logged out; a null
		// result is only logged.
		LogMessage m = (LogMessage) data;
		if (m.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, m.getMessage());
		} else {
			Result result = (Result) m.getData();
			if (result == null) {
				L.i("result == null");
				
			} else if ("RESULT_NO_LOGIN".equals(result.getResult())) {
					ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
					logout();
					
			} else {
			 	KeepALiveResponse K = (KeepALiveResponse) result.getValue();
			 	if(K != null){
					// A changed gift version is cached, the gift message count is requested, and
					// unread is flagged. Example: cached 3, server 4, so 4 is stored.
					if(giftNoticeNum != K.getGift_version_no()){
						giftNoticeNum = K.getGift_version_no();
					    L.i("========================>gift-meg-v:"+giftNoticeNum);
						CacheUtil.setImpromptuTime(GIFT_NOTICE_NUM, giftNoticeNum);
						GiftApi.getGiftMessageNum();
						com.elririo.cydarex20.event.Logger.logTaggedData(TabMainParentActivity.HAVE_NOREAD_MSG, true);
					}
				
					if(K.getNotice() > 0){
						// 通知有未读的信息
						com.elririo.cydarex20.event.Logger.logTaggedData(TabMainParentActivity.HAVE_NOREAD_MSG, true);
					}
					// The server's system_time is stored, not the new-data time, so the next
					// comparison is against that server time.
					if (K.getMovie_talk_new_data_time() > CacheUtil
							.getKeepaliveLong("movie_talk")) {
						// 该参数临时保存到缓存中
						CacheUtil.setKeepaliveLong("movie_talk", K.getSystem_time());
						com.elririo.cydarex20.event.Logger.logTaggedData(TabMainParentActivity.HAVE_NOREAD_MOVIE_SX, true);
					}
				}
			}
		}
	}

	/**
	 * Finishes all tracked activities first, then clears the password, user info, session,
	 * activity type and image caches, and finally opens the login screen.
	 */
	protected void logout() {
		ActivityStack.getInstance().finishAllActivity();
		AppPreferences.clearPassword(this);
		// 清除用户信息
		AppPreferences.saveUserInfo(this, "", "", "", "", "", "");
		AppSession.getInstance().clearLoginInfo();
		AppSession.getInstance().setSessionToken("");
		AppPreferences.saveActivityType(this, "");
		// 清除图片缓存
		LiveActivityHelper.getInstance().clearBmpLogo(this);
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		BaseActivity.createLoginMainActivity(this);
	}

	/**
	 * Called last in onCreate, after injection, ActivityStack and bus registration, so subclasses
	 * can rely on all three.
	 */
	protected abstract void initContent();

	@Override
	protected void onDestroy() {
		// Unregisters from the bus so keepalive and login events stop reaching a destroyed
		// activity.
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		super.onDestroy();
	}

	public void setFragmentVisible(boolean visible, Fragment... fragment){
		org.droidparts.inner.delegate.FragmentDelegate.activitySetFragmentVisible(this, visible, fragment);
		
	}

}
