/*
 * Runs the app's startup sequence behind a splash screen, one step at a time, with each server
 * reply arriving as an event bus callback. onResume asks for a version check once. onCheckVersion
 * saves the version and server URL, then requests init data. onAppInit puts the init data into
 * AppSession, and routeAfterInit chooses the guide page, an automatic login or the login screen. A
 * successful login reaches onLogin2, and jumpToMain then launches the main tab screen with any
 * deep-link or notification extras. When the network fails, cached version and init data stand in
 * for the server replies.
 */
package com.elririo.cydarex20.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.BootPage;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.AppUtils;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 软件进入时的欢迎界面
 * 初始化推送服务
 * 获取应用版本信息
 */
public class SplashActivity extends BaseActivity implements
		Animation.AnimationListener {
	/**
	 * Filled in onResume through ImageLoader, using options built around the splash5_0 drawable.
	 */
	@InjectView(id = R.id.iv_background)
	private ImageView ivBackground;
	/**
	 * Shows the cached boot-page picture, faded in by fadeIn, during the timed display in
	 * jumpToMain.
	 */
	@InjectView(id = R.id.iv_splash_pic)
	private ImageView ivSplash; // 开机图
	/**
	 * Set after the first check because onResume runs again each time the activity returns to the
	 * front.
	 */
	private boolean versionChecked = false;
	public Animation fadeIn;
	/**
	 * Tip text from the login response, passed to the main screen under the "loginTip" extra.
	 */
	private String loginTip = "";
	/**
	 * Comes from the server or from the "cydarex_version" cache; routeAfterInit only closes the
	 * splash when it is still null.
	 */
	private AppVersion appVersion;
	
	// 跳转到主界面的Intent
	 Intent targetIntent = null;
	/**
	 * Kept as a field so the CountDownTimer in jumpToMain can start it after the boot page has
	 * shown.
	 */
	private LoginResponse5 loginResponse;	  
	
	/**
	 * Any message closes the splash; onCheckVersion uses it to close 2000 ms later when it has no
	 * server URL to continue with.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			close();
		}
	};

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_splash);
	}
	
	/**
	 * Push is initialized here because login2 later passes the push client id to every login call.
	 */
	@Override
	protected void initView() {
		L.i("hello droidparts");

		// 获取服务端的在线参数
		MobclickAgent.updateOnlineConfig(this);
		// 初始化推送服务
		PushManager.getInstance().initialize(this.getApplicationContext());
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeIn.setAnimationListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageLoader.getInstance().displayImage("", ivBackground, CommonUtils.createImageOptions(R.drawable.splash5_0));
		// Version check sends the chain of startup requests; without this guard, every resume
		// would restart it.
		if (!versionChecked) {
			// 检查更新
			MiscApi.checkVersion(SplashActivity.this, AppPreferences.getUpdateServerUrl(this, getUpdateServerUrl()));
			versionChecked = true;
		}
	}  
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Picks the production or test update server by AppConfig.enabled; the result is only the
	 * default handed to AppPreferences.getUpdateServerUrl.
	 */
	private String getUpdateServerUrl(){
		if(AppConfig.enabled){
			//正式地址：
		   return "http://update.example:8080/UpdateServer";
		}else{
			//测试地址：
		   return "http://update-test.example:8080/UpdateServer";
		}
		
	}

	/* ************************************************************************************
	 * -----EventBus事件监听-----
	 * ************************************************************************************
	 */
	/**
	 * 检查版本更新返回方法
	 * 
	 * @param action
	 * @param data
	 */
	@ReceiveEvents(name = "MiscService.EVT_CHECKVERSION")
	private void onCheckVersion(String action, Object data) {
		// On network failure, falls back to the cached server URL and version; with no cached URL,
		// init data cannot be requested, so the splash closes after 2 seconds.
		LogMessage message = (LogMessage) data;
		if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getMessage());

			ApiConfig.sessionToken = CacheUtil.getJsonServerUrl();
			appVersion = (AppVersion) CacheUtil.loadObject("cydarex_version");
			if (Strings.isEmpty(ApiConfig.sessionToken)) {
				handler.sendMessageDelayed(handler.obtainMessage(), 2000);
			} else {
				MiscApi.requestInitData();
			}
		} else {
			Result result = (Result) message.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(result.getResult()));
				close();
			} else {
				// A RESULT_OK reply carries an AppVersion; its server_url goes into
				// ApiConfig.sessionToken, and both are cached so a later offline start can take
				// the branch above.
				appVersion = (AppVersion) result.getValue();
				ApiConfig.sessionToken = appVersion.getServer_url();
				CacheUtil.saveObject(appVersion, "cydarex_version");
				CacheUtil.setJsonServerUrl(ApiConfig.sessionToken);
				MiscApi.requestInitData();
			}
		}
	}

	@ReceiveEvents(name = "MiscService.EVT_INIT")
	private void onAppInit(String action, Object data) {
		LogMessage m = (LogMessage) data;
		// Offline start: the last cached init data is used instead, and with none cached the
		// splash closes.
		if (m.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(SplashActivity.this, m.getMessage());
			// 读出Init配置信息
			InitData tempInitData = (InitData) CacheUtil.loadObject("cydarex_initdata");
			appVersion = (AppVersion) CacheUtil
					.loadObject("cydarex_version");
			if (tempInitData == null) {
				close();
			} else {
				ImageLoader.getInstance().loadImage(tempInitData.getCydarex_logo(),
						null);
				AppSession.getInstance().setInitData(tempInitData);
				routeAfterInit();
			}
		} else {
			Result result = (Result) m.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(result.getResult()));
				close();
			} else {
				InitData tempInitData = (InitData) result.getValue();
				// Stamps the installed version name onto the init data before it is cached and
				// stored in the session.
				String tempVersionCode = AppUtils.getVersionName(this, false);
				tempInitData.setVersionCode(tempVersionCode);

				ImageLoader.getInstance().loadImage(tempInitData.getCydarex_logo(),
						null);
				CacheUtil.saveObject(tempInitData, "cydarex_initdata");

				AppSession.getInstance().setInitData(tempInitData);
				AppSession.getInstance().setAppVersion(appVersion);
				routeAfterInit();
			}
		}
	}

	/**
	 * 转到相应的界面
	 */
	private void routeAfterInit() {
		// appVersion is null when neither the server nor the cache supplied one, and then startup
		// stops here; a first start goes to the guide page instead of logging in.
		if(appVersion == null){
			close();
		}else if (AppPreferences.checkFirstStartup(this)) {
			// 第一次启动时进入引导页
			Intent intent = new Intent(SplashActivity.this,
					NavigAdtorActivity.class);
			startActivity(intent);
			close();
		} else {
			login2();
		}
	}
	
	/**
	 * Tries stored credentials in this order: account and password, then saved third-party user
	 * info with an id, chosen by its type, and otherwise the login screen. Replies come back
	 * through onLogin2.
	 */
	public void login2(){
		String account = AppPreferences.getAccount(this);
		String password = AppPreferences.getPassword(this);
		Map<String, String> userMap = AppPreferences.getUserInfo(this);
		if(!Strings.isEmpty(account) && !Strings.isEmpty(password)){
			UserService.login(account, password, PushManager.getInstance().getClientid(this));
		}else if(!Strings.isEmpty(userMap.get("id"))){
			String type = userMap.get("type");
			if(type.equals("weixin")){
				// The weixin call takes gender as an int, so the stored gender must be a decimal
				// string; the sina and qq calls pass it as text.
				UserService.weixinLogin(userMap.get("unionid"), Integer.valueOf(userMap.get("gender")), userMap.get("id"), userMap.get("name"), userMap.get("headUrl"), PushManager.getInstance()
		  	  	        .getClientid(this));
			}else if(type.equals("sina")){
				UserService.sinaLogin(userMap.get("id"),userMap.get("name"),userMap.get("gender"), userMap.get("headUrl"), PushManager.getInstance()
		  	  	        .getClientid(this));
			}else if(type.equals("qq")){
				UserService.qqLogin(userMap.get("id"),userMap.get("name"),userMap.get("gender"),userMap.get("headUrl"),PushManager.getInstance()
		  	  	        .getClientid(this));
			}else{
				createLoginMainActivity(this);
				close();
			}
		}else {
			createLoginMainActivity(this);
			close();
		}
	}
	
	/**
	 * Every failure ends on the login screen; a rejected result also clears the stored password so
	 * the next start does not retry it.
	 */
	@ReceiveEvents(name = {"UserService.EVT_USER_LOGIN", "UserService.EVT_USER_WEIXIN_LOGIN"})
	private void onLogin2(String action, Object data) {
		L.d("UserService.EVT_USER_LOGIN splash");
		LogMessage message = (LogMessage) data;
		if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getMessage());
			createLoginMainActivity(this);
			close();
		}else{
			Result result = (Result) message.getData();
			if(!"RESULT_OK".equals(result.getResult())){
				AppPreferences.clearPassword(this);
				ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
				createLoginMainActivity(this);
				close();
			}else{
				loginResponse = (LoginResponse5) result.getValue();
				if(loginResponse == null){
					L.d("loginResponse5 == null");
					createLoginMainActivity(this);
					close();
				}else{
					// The session must hold the login before jumpToMain, which reads the current
					// user from it for the IM login.
					loginTip = loginResponse.getTip();
					//保存登录信息到session中
					AppSession.getInstance().applyLogin(loginResponse);
			    	 jumpToMain();
				}
			}
		}
					
	}
	
	private void jumpToMain(){
		L.d("======================>jump!");
		//登录IM
		if(!AccountManager.getInstance().isLogin()){
			L.d("======================>loadIm!");
			User user = AppSession.getInstance().getCurrentUser();
			if (null != user) {
				AccountManager.getInstance().login((user.getId()) + "",user.getEncodePassword());
			}
		}
      Intent intent = getIntent();
      // The cached boot page is shown only while the current time lies between its start and end
      // times. Example: start 1000, end 5000, now 3000 shows it; now 6000 skips it.
      BootPage bootPage = (BootPage) CacheUtil.loadObject("cache_boot_page");
    long currentTime = System.currentTimeMillis();        
	  if(bootPage==null||currentTime < bootPage.getStartTime()||currentTime > bootPage.getEndTime()){    	  
			  targetIntent = new Intent(this,TabMainActivity.class);
	  }else{	
		  targetIntent = new Intent(this,TabMainActivity.class);
	  }
	  // Deep link: the URI's type and id query parameters are copied. Example: type=x&id=42 gives
	  // from=web, type=x and relation_id=42L. The id must parse as a long.
	  if(Intent.ACTION_VIEW.equals(intent.getAction())){
			Uri uri= intent.getData();                
			String type=uri.getQueryParameter("type");
			String id=uri.getQueryParameter("id");
			targetIntent.putExtra("from", "web");
			targetIntent.putExtra("type", type);
			if(!Strings.isEmpty(id)){
				targetIntent.putExtra("relation_id", Long.parseLong(id));
			}
	  }else{
	  		String from = intent.getStringExtra("from");
			// A launch with a "from" extra of "getui" passes on the push target; any other
			// non-empty value is treated as an IM chat. defaultTab is copied in both cases.
			if(!Strings.isEmpty(from)){
				targetIntent.putExtra("defaultTab", intent.getIntExtra("defaultTab", 0));
				if(from.equals("getui")){
					targetIntent.putExtra("from", "getui");
					targetIntent.putExtra("relation_id", intent.getLongExtra("relation_id", 0));
					targetIntent.putExtra("nType", intent.getIntExtra("nType", 0));
				}else{
					targetIntent.putExtra("from", "im");
					int chatType = intent.getIntExtra("chatType", 1);
					targetIntent.putExtra("chatType", chatType);
					// chatType defaults to 1; the value 2 builds a Group from the group extras,
					// and any other value copies single-user extras.
					if(chatType == 2){
						com.elririo.cydarex20.bean.social.Group g = new com.elririo.cydarex20.bean.social.Group();
						g.setIm_id(intent.getStringExtra("imGroupId"));
						g.setId(intent.getLongExtra("groupId", 0));
						g.setName(intent.getStringExtra("groupName"));
						g.setLogo(intent.getStringExtra("groupLogo"));
						targetIntent.putExtra("sGroup", g);
					}else{
						targetIntent.putExtra("userId", intent.getIntExtra("userId", 0));
						targetIntent.putExtra("alias", intent.getStringExtra("alias"));
						targetIntent.putExtra("logo", intent.getStringExtra("logo"));
					}
				}
			}
		}
    targetIntent.putExtra("loginTip",loginTip);
	  // Outside the boot-page window, the main screen opens at once with a fade.
	  if(bootPage==null||currentTime < bootPage.getStartTime()||currentTime > bootPage.getEndTime()){
		  startActivity(targetIntent);	  
		  //渐入动画
		  overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		  
		  close();
	  }else{
		ImageLoader.getInstance().displayImage(bootPage.getImg720x1280(), ivSplash, CommonUtils.createDefaultImageOptions());
		ivSplash.startAnimation(fadeIn);
		// Shows the boot page for 1500 ms; the 100 ms ticks do nothing, and only onFinish starts
		// the main screen.
		new CountDownTimer(1500, 100) {
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		@Override
		public void onFinish() {
			if(targetIntent==null){
				System.exit(0);
			}
			startActivity(targetIntent);
			close();
		}
		}.start();	
	  }
}
	
	@Override
	public void onHandleClick(View v) {
	}

	/**
	 * Consumes every key, including back, so keys cannot leave the splash while startup is
	 * running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	
	/**
	 * Nothing happens when the fade ends; the timer in jumpToMain, not the animation, decides when
	 * to leave.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		
		
	}

}
