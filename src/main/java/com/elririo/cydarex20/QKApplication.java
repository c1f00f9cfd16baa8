package com.elririo.cydarex20;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.playsdk.PlaySdkUtils;
import com.elririo.cydarex20.db.cache.CacheStore;
import com.elririo.cydarex20.db.chat.ChatStore;
import com.elririo.cydarex20.db.contact.ContactStore;
import com.elririo.cydarex20.db.group.GroupStore;
import com.elririo.cydarex20.utils.ConfigureManagerUtil;
import com.elririo.cydarex20.manager.ChatNotifySettings;
import com.elririo.cydarex20.manager.LoginManager;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.group.GroupChatNotifyContent;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import org.droidparts.i.c;
import org.droidparts.util.L;

public class QKApplication extends org.droidparts.AbstractApplication {

	public static Context appContext;
	public static CacheStore cacheStore;	//缓存数据库

	public static String deviceId = "unknown";
	public static String currentUserId = "";				//当前登录用户ID
	public static String currentAccount = "";				//当前登录用户手机号
	public static String provinceName = "";					//当前所处的省份名
	public static String cityName = "";						//当前所处的城市名
	public static boolean isDebugMode = false;				//调试模式
	public static boolean isNotificationEnabled = true;		//通知栏开关

	private static QKApplication instance;

	//单例模式获取instance的对象
	public static QKApplication getInstance(){
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate(); 
		instance = this;

		appContext = getApplicationContext();

		ClientSdk.init(appContext, c.a());
		PlaySdkUtils.init(appContext, c.a());
		
		AppConfig.sessionKey = CommonUtils.getDeviceId2(appContext);
		AppConfig.enabled = CommonUtils.isMarketVersion(appContext);

		// 设置处理未捕获异常
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(appContext);

		MobclickAgent.setSessionContinueMillis(1000 * 30);

		initLocation();					//开启定位

        CacheUtil.setContext(appContext);
		initImageLoader(this);			//初始化ImageLoader

		
		//微信分享API
		weixinApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		weixinApi.registerApp("YOUR_WX_APP_ID");
		//新浪微博分享API
		weiboApi = WeiboShareSDK.createWeiboAPI(appContext, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		//腾讯QQ分享API
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", QKApplication.this);  


		try {
			cacheStore = new CacheStore(appContext);

			contactStore = new ContactStore(appContext);

			groupStore = new GroupStore(appContext);

			chatStore = new ChatStore(appContext);
		} 
		catch (Exception e) {
			L.d(e);
		}

		L.d("=====================>      GroupChatNotifyContent.group_list "+GroupChatNotifyContent.group_list);

		TelephonyManager tm = (TelephonyManager) this.getBaseContext()  
				.getSystemService(Context.TELEPHONY_SERVICE);    
		String tmDeviceId = tm.getDeviceId();
		if (tmDeviceId != null) {
			deviceId = tmDeviceId;
		}
		L.d("=================>uId:"+deviceId);
		L.d("=================>chatDatabaseUtil init");
		ConfigureManagerUtil.initDao(appContext);

		initChat();
		
	}

	/**
	 * 初始化Universal ImageLoader
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(CommonUtils.createDefaultImageOptions())
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.threadPoolSize(1)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new WeakMemoryCache())		//内存及时回收
		.memoryCacheSize(1 * 1024 * 1024)
		.memoryCacheSizePercentage(5) 			//可用内存的百分比
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheSize(800 * 1024 * 1024)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/*========================================位置处理=========================================*/	

	public static double latitude;			//我的纬度
	public static double longitude;			//我的经度
	public static String address;			//我的当前位置
	public LocationClient locationClient;	//定位客户端

	private void initLocation() {
		// 在使用SDK各组件之前初始化context信息
		SDKInitializer.initialize(this);

		locationClient = new LocationClient(appContext);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");			//设置返回的定位结果坐标系
		option.setScanSpan(1000 * 60 * 3);		//设置发起定位请求的间隔时间为3分钟
		option.setOpenGps(true);				//设置使用gps
		option.setIsNeedAddress(true);			//设置需要地址信息
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new LocationListener(this));
		locationClient.start();
	}

	/*
	 * 位置变化监听器
	 */
	static LocationChangeListener listener;
	public static void setListener(LocationChangeListener listener) {
		QKApplication.listener = listener;
	}
	
	
	/*========================================thirdshare=========================================*/	

	public static IWXAPI weixinApi;			//微信分享API
	public static IWeiboShareAPI weiboApi;	//新浪微博分享API
	public static Tencent tencentApi;		//腾讯QQ分享API
	public static String appKey;

	

	/*========================================chat=========================================*/	

	public static LoginManager loginManager = new LoginManager();

	String channelId;

	public static ContactStore contactStore;

	public static GroupStore groupStore;

	public static ChatStore chatStore;

	private void initChat() {

        loginManager.init(appContext);	

        EMChat.getInstance().setDebugMode(false); 

        //获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();


        boolean privateMessageSwitch = AppPreferences.getMessageSwitch(appContext, AppPreferences.privateMessageSwitchKey);
        ChatNotifySettings.getInstance().setMessageSwitch(privateMessageSwitch);

        boolean privateVoiceSwitch = AppPreferences.getMessageSwitch(appContext, AppPreferences.privateVoiceSwitchKey);
        ChatNotifySettings.getInstance().setVoiceSwitch(privateVoiceSwitch);

        boolean privateVibSwitch = AppPreferences.getMessageSwitch(appContext, AppPreferences.privateVibSwitchKey);
        ChatNotifySettings.getInstance().setVibrateSwitch(privateVibSwitch);

        options.setNotifyText(new MessageNotifyListener(this));

        options.setOnNotificationClickListener(new NotificationClickListener(this));
    }		

}
