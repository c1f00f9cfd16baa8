/*
 * Runs the app's five-tab main screen. It shows one injected fragment at a time with its tab icon
 * highlighted. After initContent confirms a logged-in user, it starts background work: a session
 * keepalive loop, a location report, push tags, logo and boot-page requests, a version check and
 * chat listeners. It then routes any intent that launched it from a notification. Handlers marked
 * with ReceiveEvents react to server replies and unread signals: they toggle badge dots and retry
 * failed loads a bounded number of times. currentTab is shared state: the badge handlers read it
 * so they never mark the tab that is already visible.
 */
package com.elririo.cydarex20.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.LocationChangeListener;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.TelService;
import com.elririo.cydarex20.UpdateService;
import com.elririo.cydarex20.api.LogoApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.NoticeApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.BootPageResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.message.AdResponse;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.bean.user.UserEnabledLogo;
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAdvertisePopwindow;
import com.elririo.cydarex20.ui.common.LoginOKTipDialog;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.group.GroupChatNotifyContent;
import com.elririo.cydarex20.ui.live.activity.LiveActivityHelper;
import com.elririo.cydarex20.ui.message.PushWebShowRaActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.mine.MyFansActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.ui.tabfive.Tab5Fragment;
import com.elririo.cydarex20.ui.tabfour.Tab4Fragment;
import com.elririo.cydarex20.ui.tabone.TabOneFragment;
import com.elririo.cydarex20.ui.tabthree.Tab3Fragment;
import com.elririo.cydarex20.ui.tabtwo.StarLiveFragment;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;
import com.elririo.cydarex20.ui.user.register.RegStep4ChoiceSignActivity;

import java.io.File;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * Implements the location callback and both AskWifiTipDialog listener interfaces; the two doSure
 * overloads open either the impromptu player or the activity player.
 */
public class TabMainActivity extends TabMainParentActivity implements LocationChangeListener, AskWifiTipDialog.ActivityListener, AskWifiTipDialog.WifiListener {

	/**
	 * Posting this event name on the bus makes onSelectTabMessage switch to TAB_ID_C with a data
	 * refresh.
	 */
	public static final String EVT_SELECT_TAB_MESSAGE = "TabMainActivity.EVT_SELECT_TAB_MESSAGE";

	/**
	 * The tab to open after login. onClick sets it when the user is logged out, and
	 * onActivityResult reads it when request 272 returns.
	 */
	private int pendingTab;
	// tab index
	public static final int TAB_ID_A = 1;
	/**
	 * These ids are switch keys for selectTab, not screen positions: E is 3 and C is 4, and the
	 * initial currentTab value of 0 matches none of them.
	 */
	public static final int TAB_ID_B = 2;
	public static final int TAB_ID_C = 4;
	public static final int TAB_ID_D = 5;
	public static final int TAB_ID_E = 3;

	/**
	 * The injector fills these five fragments from the layout. selectTab hides all of them and
	 * then shows exactly one.
	 */
	@InjectFragment(id = R.id.fm_taboneFragment)
	private TabOneFragment fmTaboneFragment;

	@InjectFragment(id = R.id.fm_starliveFragment)
	private StarLiveFragment fmStarliveFragment;

	@InjectFragment(id = R.id.fm_tab3fragment)
	private Tab3Fragment fmTab3fragment;
	
	
	
	/**
	 * Package-private, so msgReceiver, selectTab and getFmFriends all reach the friends fragment
	 * through this field.
	 */
	@InjectFragment(id = R.id.fm_friends)
	Tab4Fragment fmFriends;

	@InjectFragment(id = R.id.fm_mine)
	private Tab5Fragment fm5;
	// tab item view

	@InjectView(click = true, id = R.id.ll_live)
	private LinearLayout llLive;
	@InjectView(id = R.id.iv_tab2)
	private ImageView ivTab2;

	/**
	 * With click = true, taps on this layout go to onClick, which compares the tapped view against
	 * each layout field by identity.
	 */
	@InjectView(click = true, id = R.id.ll_message)
	private LinearLayout llMessage;
	@InjectView(id = R.id.iv_tab3)
	private ImageView ivTab3;

	@InjectView(click = true, id = R.id.ll_chat)
	private LinearLayout llChat;

	@InjectView(id = R.id.iv_tab4)
	private ImageView ivTab4;

	@InjectView(click = true, id = R.id.ll_mine)
	private LinearLayout llMine;
	@InjectView(id = R.id.iv_tab5)
	private ImageView ivTab5;
	/**
	 * Badge dot for TAB_ID_E. The plaza and movie events show it, and selecting that tab hides it.
	 */
	@InjectView(id = R.id.iv_plaza_msg)
	private ImageView ivPlaza_msg;

	@InjectView(click = true, id = R.id.ll_movie)
	private LinearLayout llMovie;
	@InjectView(id = R.id.iv_tab1)
	private ImageView ivTab1;
	/**
	 * Badge dot for TAB_ID_C. onHaveNoReadMsg shows it, and selecting that tab hides it.
	 */
	@InjectView(id = R.id.iv_msg)
	private ImageView ivMsg;

	private User user;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and shows the exit
	 * toast.
	 */
	private long lastBackPressTime;
	private int currentTab = 0;

	/**
	 * Holds the launching Intent from initContent on; handleJumpIntent may replace it with each
	 * Intent it starts.
	 */
	private Intent intent;
	private View rootView;
	private LoginOKTipDialog loginTipDialog;
	/**
	 * Each failed response increments the counter only while it is at most 3, so one load makes at
	 * most five requests. Nothing in this class resets either counter.
	 */
	private int logoRetryCount = 0;
	private int bootPageRetryCount = 0;
	/**
	 * Kept so onDestroy removes the same listener instance that registerListeners added.
	 */
	private IMConnectionListener connectionListener;

	/**
	 * 新消息广播接收者
	 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries the sender and the message id, and the full message is looked
			// up in the chat manager by that id.
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			// 消息
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			// If the chat screen is open on this conversation (the group target for group chats,
			// the sender otherwise), the method returns without aborting. The broadcast then goes
			// on to other receivers and no badge is set.
			if (ChatActivity.activityInstance != null) {
				if (message.getChatType() == EMMessage.ChatType.GroupChat) {
					if (message.getTo().equals(ChatActivity.activityInstance.getToChatUsername()))
						return;
				} else {
					if (from.equals(ChatActivity.activityInstance.getToChatUsername()))
						return;
				}
			}

			// Aborting stops lower-priority receivers of this ordered broadcast. The unread event
			// is then handled by onHaveNoReadMsg in this class, and the friends list is refreshed.
			abortBroadcast();
			EventDispatcher.postEvent("TabMainParentActivity.HAVE_NOREAD_MSG", true);
			fmFriends.refresh();
		}
	};

	public Tab4Fragment getFmFriends() {
		return fmFriends;
	}

	public Tab5Fragment getFm5() {
		return fm5;
	}

	public Tab3Fragment getFmTab3fragment() {
		return fmTab3fragment;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public View getInflate() {
		return rootView;
	}

	/**
	 * Runs before the injector fills the annotated fields, so the content view must be set here
	 * for the views and fragments to resolve. rootView also anchors the ad popup.
	 */
	@Override
	public void onPreInject() {
		rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
		super.setContentView(rootView);
	}

	@Override
	protected void initContent() {
		// Passes needRefresh false so the first tab appears without forcing a data load; the
		// default is TAB_ID_A when the extra is absent.
		selectTab(getIntent().getIntExtra("defaultTab", TAB_ID_A), false);

		// When launched with isfrom "sf" and the user's last-login time is 0, it logs a register
		// event and opens the sign-choice screen. Any exception here, such as one from a missing
		// user, is only logged.
		try {
			if ("sf".equals(getIntent().getStringExtra("isfrom"))) {
				if (AppSession.getInstance().getCurrentUser().getLastLogin().getTime() == 0) {
					QKApplication.getInstance().contactStore.logEvent("register", CommonUtils.getUmengChannel(this), "");
					Intent signintent = new Intent(this, RegStep4ChoiceSignActivity.class);
					startActivity(signintent);
				}
			}
		} catch (Exception e) {
			L.d(e);
		}

		startHeartbeat();
		QKApplication.initImageLoader(this);
		reportLocation(QKApplication.latitude, QKApplication.longitude);
		ActivityStack.isAppRunning = true;
		intent = getIntent();
		String loginTip = intent.getStringExtra("loginTip");
		// The tip is saved before it is shown, so a given non-empty tip appears once and a repeat
		// of the stored tip is skipped.
		if (!Strings.isEmpty(loginTip) && !loginTip.equals(AppPreferences.getLoginTip(this))) {
			AppPreferences.saveLoginTip(this, loginTip);
			loginTipDialog = new LoginOKTipDialog(this);
			loginTipDialog.show(loginTip);
		}
		// Without a current user it opens login and finishes; every step in the else branch needs
		// that user.
		if (null == AppSession.getInstance().getCurrentUser()) {
			BaseActivity.createLoginMainActivity(this);
			finish();
		} else {
			// The cache key suffix is set to the user's number before any of the requests below
			// run.
			CacheUtil.keySuffix = AppSession.getInstance().getCurrentUser().getCydarexNo();
			user = AppSession.getInstance().getCurrentUser();
			if (null != user) {
				// Each tag string becomes a push Tag in the same order. A null or empty list sends
				// no tags.
				List<String> tagList = user.getTagList();
				if (tagList != null && !tagList.isEmpty()) {
					Tag[] tags = new Tag[tagList.size()];
					for (int i = 0; i < tagList.size(); i++) {
						Tag tag = new Tag();
						tag.setName(tagList.get(i));
						tags[i] = tag;
					}
					PushManager.getInstance().setTag(this, tags);
				}
			}
			// Replies come back as events to onDownloadLiveLogo and onDownloadBootPage, which
			// re-issue these same calls on failure.
			LogoApi.loadLiveLogo();
			MiscApi.requestBootPage();
			checkAppVersion();
			registerListeners();
			telService();
			groupNotify();
			handleJumpIntent();
		}
	}

	/** 打开登录界面 (the fragments' way to send a user who is not logged in to login) */
	public void goLogin() {
		// Unlike the logged-out click path, this does not set pendingTab, so a later result for
		// request 272 selects whatever pendingTab already holds.
		BaseActivity.createLoginMainActivity(this);
	}

	/**
	 * Reads the groups set to receive without notification on the calling thread and stores them
	 * in a static field. It applies them to the chat options on a background thread, where any
	 * failure is only logged.
	 */
	public void groupNotify() {
		GroupChatNotifyContent.group_list = QKApplication.chatStore.getReceiveNotNotifyGroups();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					L.d("=======================>group_list:" + GroupChatNotifyContent.group_list);
					EMChatManager.getInstance().getChatOptions().setReceiveNotNoifyGroup(GroupChatNotifyContent.group_list);
				} catch (Exception e) {
					L.d(e);
				}
			}
		});
	}

	/**
	 * Stopping first means the start that follows begins the service again rather than only
	 * sending another start to a running instance.
	 */
	public void telService() {
		Intent intent = new Intent(this, TelService.class);
		stopService(intent);
		startService(intent);
	}

	/**
	 * Captures the session refresh time once. The loop keeps running only while that time is
	 * unchanged and non-zero, so a refresh or reset ends this thread.
	 */
	private void startHeartbeat() {
		final long refreshTime = AppSession.getInstance().getLastRefreshTime();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The keepalive interval is converted from seconds to the milliseconds
				// sleepQuietly expects.
				int interval = AppSession.getInstance().getKeepaliveInterval() * 1000;
				// count starts at 600, so the first pass pushes it above 600 and sends the list at
				// once. With a 30 s interval, it resends on every 21st pass after that (21 × 30 =
				// 630 > 600).
				int count = 600;
				// keep the session alive until it is refreshed or reset
				while (true) {
					CommonUtils.sleepQuietly(interval);
					if (AppSession.getInstance().getLastRefreshTime() == refreshTime && AppSession.getInstance().getLastRefreshTime() != 0) {
						UserService.keepAlive();
						count += interval / 1000;
						if (count > 600) {
							count = 0;
							MiscApi.sendDmList();
						}
                } else {
                    break;
                }
            }
			}
		});
	}

	/**
	 * A null version is only logged, and is_current 1 does nothing. Otherwise update_force 1
	 * starts UpdateService with the download URL; any other value shows the tip dialog while the
	 * cached update flag is false.
	 */
	private void checkAppVersion() {
		AppVersion appVersion = AppSession.getInstance().getAppVersion();
		if (null == appVersion) {
			L.e("appVersion == null");
		} else if (appVersion.getIs_current() != 1) {// 非当前版本
			/*
			 * APP版本服务器端接口：
			 * 【updateForce】当此字段为1时，强制更新；当此字段为0时，用户可选择是否更新；
			 * 【is_current】当此字段为1时，不更新；当此字段为0时，安装包在本地建立通知栏提示；
			 */
			if (appVersion.getUpdate_force() == 1)// 强行升级
			{
				Intent intent = new Intent(this, UpdateService.class);
				intent.putExtra("url", appVersion.getDownload_url());
				intent.putExtra("update_force", appVersion.getUpdate_force());
				startService(intent);
			} else if (CacheUtil.isUpdate() == false) {
				// Setting the flag before showing the dialog makes later calls skip it while the
				// flag stays true.
				CacheUtil.setUpdate(true);
				new UpdateTipDialog(this, appVersion).show();
			}

		}
	}

	/**
	 * Pairs with onDestroy, which unregisters the same receiver and removes the same listener
	 * instance.
	 */
	private void registerListeners() {
		// register message receiver
		AccountManager.getInstance().registerMessageReceiver(this, 3, msgReceiver, null, null);
		// register ConnectionListener
		connectionListener = new IMConnectionListener(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	@Override
	protected void onResume() {
		L.d("called ------------------------->");
		super.onResume();
	}

	@ReceiveEvents(name = "NoticeService.EVT_GET_LATESTAD")
	private void getLastAd(String name, Object owner) {
		L.d("save_ad");
		LogMessage message = (LogMessage) owner;

		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());

		} else {
			Result lastAd_result = (Result) message.getData();
			if ("RESULT_OK".equals(lastAd_result.getResult())) {

				AdResponse adResponse = (AdResponse) lastAd_result.getValue();
				if (adResponse == null) {
					L.d("adResponse == null");
					return;
				} else if (adResponse.getId() <= CacheUtil.getAdId()) {
					L.d("adResponse.getId() <= CacheUtil.getAdId()");
					return;
				} else {
					CacheUtil.setAdId(adResponse.getId());
					fillAd(adResponse);
				}
			} else {
				ToastUtils.showToast(this, message.getMessage());
			}
		}
	}

	public void fillAd(AdResponse adResponse) {
		// The popup is shown centred over rootView first and filled with the ad data afterwards.
		CommonAdvertisePopwindow commonAdvertisePopwindow = new CommonAdvertisePopwindow(this);
		commonAdvertisePopwindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		commonAdvertisePopwindow.fillData(adResponse);
	}

	@Override
	protected void onDestroy() {
		// Undoes registerListeners; the null check covers an activity that finished before
		// registering, such as one with no user.
		AccountManager.getInstance().unregisterMessageReceiver(this, msgReceiver, null, null);
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
		super.onDestroy();
	}

	/**
	 * 点击消息栏上的notification转跳的页面
	 */
	private void handleJumpIntent() {
		// Both values default to 0. For pushes, a 0 pair skips routing entirely.
		long relation_id = intent.getLongExtra("relation_id", 0);
		int nType = intent.getIntExtra("nType", 0);
		Log.d("TabMain", "jumpActivity");

		String from = intent.getStringExtra("from");
		if (!Strings.isEmpty(from)) {
			// For pushes, nType picks the target: 2 opens the activity player, 1 system messages,
			// 4 the impromptu player, 5 the fans list and 6 the web page; any other value does
			// nothing.
			if ("getui".equals(from)) {
				if (relation_id != 0 || nType != 0) {
					if (nType == 2) {
						// Reassigns the field, so after routing it no longer refers to the
						// launching intent.
						intent = new Intent(this, ActivityPlayerActivity.class);
						intent.putExtra("RelativeId", relation_id);
						startActivity(intent);
					} else if (nType == 1) {
						intent = new Intent(this, SystemMessageLvActivity.class);
						startActivity(intent);
					} else if (nType == 4) {
						intent = new Intent(this, ImpromptuVideoPlayerActivity.class);
						intent.putExtra("liveId", relation_id);
						startActivity(intent);
					} else if (nType == 5) {// 添加关注
						intent = new Intent(this, MyFansActivity.class);
						startActivity(intent);
					} else if (nType == 6) {// WEB_PUSH
						intent = new Intent(this, PushWebShowRaActivity.class);
						intent.putExtra("relation_id", relation_id);
						startActivity(intent);
					}
				}
			} else if ("im".equals(from)) {
				// Reuses the launching intent with only its class changed, so all its extras reach
				// ChatActivity.
				intent.setClass(this, ChatActivity.class);
				startActivity(intent);
			} else if ("web".equals(from)) {
				// For web launches, only type "activity" opens the activity player; a missing or
				// other type falls back to the impromptu player.
				String type = intent.getStringExtra("type");
				if ("activity".equals(type)) {
					intent = new Intent(this, ActivityPlayerActivity.class);
					intent.putExtra("RelativeId", relation_id);
					startActivity(intent);
				} else {// 有可能是暂时没有type字段的即时视频
					intent = new Intent(this, ImpromptuVideoPlayerActivity.class);
					intent.putExtra("liveId", relation_id);
					startActivity(intent);
				}

			}
		}
	}

	private void reportLocation(double lat, double lng) {
		// Reports only while a session token exists. Note that saveLocation takes longitude before
		// latitude.
		if (!Strings.isEmpty(AppSession.getInstance().getSessionToken())) {
			UserService.saveLocation(lng, lat, CommonUtils.getCurrentCity());
		}
	}

	/**
	 * have no read message
	 * 
	 */
	@ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_MSG")
	private void onHaveNoReadMsg(String name, Object value) {
		// The dot is set only when the messages tab is not visible, but the unread count is always
		// re-requested.
		if (currentTab != TAB_ID_C)
			setHaveMessage();
		NoticeApi.requestUnreadCount();
	}

	/**
	 * have no read message Plaza
	 * 
	 */
	@ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_PLAZA_MSG")
	private void onHaveNoReadMsgR(String name, Object value) {
		// Both this plaza event and the movie event below light the same dot, ivPlaza_msg.
		if (currentTab != TAB_ID_E)
			setHavePlazaMessage();
	}

	/**
	 * have no read message Movie FX
	 * 
	 */
	@ReceiveEvents(name = "TabMainParentActivity.HAVE_NOREAD_MOVIE_SX")
	private void onHaveNoReadMsgRs(String name, Object value) {
		if (currentTab != TAB_ID_E)
			setHavePlazaMessage();
	}

	/**
	 * have no read message 直播广场有新消息
	 */
	@ReceiveEvents(name = "TabMainParentActivity.EVT_LIVE_SQUARE")
	private void onHaveLiveSquareData(String name, Object data) {
		long new_data = (Long) ((LogMessage) data).getData();
	}

	public void setHaveMessage() {
		ivMsg.setVisibility(View.VISIBLE);
	}

	public void setHavePlazaMessage() {
		ivPlaza_msg.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLocationChange(double lat, double lng) {
		reportLocation(lat, lng);
	}

	@ReceiveEvents(name = "LogoService.EVT_LIVE_LOGO")
	private void onDownloadLiveLogo(String name, Object data) {
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
    		if (logoRetryCount > 3) {
                return;
            } else {
                logoRetryCount ++;
                LogoApi.loadLiveLogo();
            }
		} else {
			Result lastBanner_result = (Result) message.getData();
			if (!"RESULT_OK".equals(lastBanner_result.getResult())) {
				if (logoRetryCount > 3) {
	                return;
	            } else {
	                logoRetryCount ++;
	                LogoApi.loadLiveLogo();
	            }
			} else {
				if (lastBanner_result.getValue() == null) {
					L.d("result.getValue() == null");
					return;
				}
				UserEnabledLogo logoInfo = (UserEnabledLogo) lastBanner_result.getValue();
				if (logoInfo.getLeft() != null) {
					L.d("logoInfo.getLeft() != null");
					LiveActivityHelper.getInstance().setBmpLogo_L(logoInfo.getLeft());
				}
				if (logoInfo.getRight() != null) {
					L.d("logoInfo.getRight() != null");
					LiveActivityHelper.getInstance().setBmpLogo_R(logoInfo.getRight());
				}

			}
				
			
		}
	}
	
	@ReceiveEvents(name = "MiscService.EVT_BOOTPAGE")
	private void onDownloadBootPage(String name, Object data) {
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
    		if (bootPageRetryCount > 3) {
                return;
            } else {
            	bootPageRetryCount ++;
                MiscApi.requestBootPage();
            }
		} else {
			Result bootPage_result = (Result) message.getData();
			if ("RESULT_OK".equals(bootPage_result.getResult())) {
				BootPageResponse bootPage = (BootPageResponse) bootPage_result.getValue();
				TagViews.cacheBootPage(bootPage);
			} else {
				if (bootPageRetryCount > 3) {
	                return;
	            } else {
	            	bootPageRetryCount ++;
	                MiscApi.requestBootPage();
	            }
			}
		}
	}

	@Override
	public void doSure(LiveInfo liveInfo) {
		AppNavigator.openImpromptuPlayer(liveInfo.getId(), this);
	}

	@Override
	public void doSure(SimpleActivity activity) {
		AppNavigator.openActivityPlayer(activity.getId(), this);
	}

	private void selectTab(int tabId) {
		selectTab(tabId, true);
	}

	/**
	 * Sets currentTab, hides all fragments, and resets every icon to its off state before showing
	 * the chosen one. An id matching no case, such as 0, leaves every fragment hidden.
	 */
	private void selectTab(int tabId, boolean needRefresh) {
		currentTab = tabId;
		setFragmentVisible(false, fmTaboneFragment, fmStarliveFragment, fmTab3fragment, fmFriends, fm5);

		ivTab1.setImageResource(R.drawable.tab1of);
		ivTab2.setImageResource(R.drawable.tab2of);
		ivTab3.setImageResource(R.drawable.tab3of);
		ivTab4.setImageResource(R.drawable.tab4of);
		ivTab5.setImageResource(R.drawable.tab5of);

		switch (tabId) {
		case TAB_ID_A:
			ivTab1.setImageResource(R.drawable.tab1on);
			setFragmentVisible(true, fmTaboneFragment);
			break;
		case TAB_ID_B:
			ivTab2.setImageResource(R.drawable.tab2on);
			setFragmentVisible(true, fmStarliveFragment);
			// The flag is passed to loadData and then cleared, so only the first refreshing visit
			// forces a reload. The needRefresh-false call from initContent does not consume it.
			if (needRefresh) {
				fmStarliveFragment.loadData(starLiveNeedRefresh);
				starLiveNeedRefresh = false;
			}
			break;
		case TAB_ID_E:
			ivTab3.setImageResource(R.drawable.tab3on);
			setFragmentVisible(true, fmTab3fragment);
			ivPlaza_msg.setVisibility(View.GONE);
			break;
		case TAB_ID_C:
			// Refreshes messages and requests the unread count before showing the tab, then hides
			// the badge dot.
			fmFriends.refreshQkMsg();
			ivTab4.setImageResource(R.drawable.tab4on);
			NoticeApi.requestUnreadCount();

			setFragmentVisible(true, fmFriends);
			if (needRefresh) {
				friendsNeedRefresh = false;
			}
			ivMsg.setVisibility(View.GONE);

			break;
		case TAB_ID_D:
			// Marked as shown before the check, so the sign-choice prompt can appear at most once,
			// and only when the user has no tags.
			if (CacheUtil.isImpromptuFirst("tag")) {
				CacheUtil.markImpromptuShown("tag");
				if (AppSession.getInstance().getCurrentUser().getTagList() == null || AppSession.getInstance().getCurrentUser().getTagList().isEmpty()) {
					startActivity(new Intent(this, RegStep4ChoiceSignActivity.class));
				}
			}
			ivTab5.setImageResource(R.drawable.tab5on);
			setFragmentVisible(true, fm5);
			if (needRefresh) {
				// Unlike the star-live flag, mineNeedRefresh is not cleared here, so every
				// refreshing visit passes its current value.
				fm5.loadData(mineNeedRefresh);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled. For 272, a logged-in user gets pendingTab; otherwise the
		// current tab is reselected.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 272:// back from login
				if (AppPreferences.isLoggedIn(this)) {
					selectTab(pendingTab);
				} else {
                    selectTab(currentTab);
                }
                break;
            case 278:// photo taken
                // The photo path comes from the static field PickPicturePopu sets; its rotation is
                // fixed in place.
                if(!Strings.isEmpty(PickPicturePopu.photoPath)){
                    ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
                }else{
                    ToastUtils.showToast(this, "获取照片失败");
                }
                break;
			case 279: {// picture picked
				String imagePath = ImageUtils.getImagePathFromIntent(this, data);
				// An empty path returns early, so super.onActivityResult is skipped for this case.
				if (!Strings.isEmpty(imagePath)) {
					File file1 = new File(imagePath);
					if (file1 == null || !file1.exists()) {
						ToastUtils.showToast(this, "获取图片失败");
					}
				} else {
					return;
				}
				break;
			}
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// Each tab tap logs a click event. Movie and star tabs open directly; the others open
		// login first when logged out, remembering the tab in pendingTab.
		if (v == llMovie) {// 影片

			QKApplication.getInstance().contactStore.logEvent("click", "navMovie", "");
			selectTab(TAB_ID_A);

		} else if (v == llLive) {// 明星
			QKApplication.getInstance().contactStore.logEvent("click", "navStar", "");
			selectTab(TAB_ID_B);
		} else if (v == llMessage) {// 消息 --->> 广场

			QKApplication.getInstance().contactStore.logEvent("click", "navNotice", "");
			if (AppPreferences.isLoggedIn(this)) {
				selectTab(TAB_ID_E);
			} else {
				pendingTab = TAB_ID_E;
				BaseActivity.createLoginMainActivity(this);
			}
		} else if (v == llChat) {
			QKApplication.getInstance().contactStore.logEvent("click", "navDiscovery", "");
			if (AppPreferences.isLoggedIn(this)) {
				selectTab(TAB_ID_C);
			} else {
				pendingTab = TAB_ID_C;
				BaseActivity.createLoginMainActivity(this);
			}
		} else if (v == llMine) {// 我的
			QKApplication.getInstance().contactStore.logEvent("click", "navMy", "");
			if (AppPreferences.isLoggedIn(this)) {
				selectTab(TAB_ID_D);
			} else {
				pendingTab = TAB_ID_D;
				BaseActivity.createLoginMainActivity(this);
			}
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Two back presses within 2000 ms exit the app. A press at 10000 toasts; a press at 11500
		// (1500 ms later) exits, while one at 12500 would toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				ToastUtils.showToast(TabMainActivity.this, getResources().getString(R.string.press_again_exit));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// clear UIL memory cache
				ImageLoader.getInstance().clearMemoryCache();
				// Clears cached images and session state and finishes all activities before
				// System.exit ends the process.
				AppSession.getInstance().resetRefreshTime();
				ActivityStack.getInstance().finishAll(this, false);
				AppSession.getInstance().setAppVersion(null);
				AppSession.getInstance().setInitData(null);
				System.exit(0);
			}
			// The back key is always consumed; other keys return false without calling super.
			ret = true;
		}
		return ret;
	}

	/**
	 * These flags are passed to loadData or cleared by selectTab when the matching tab is shown
	 * with needRefresh true.
	 */
	boolean mineNeedRefresh = true;

	boolean starLiveNeedRefresh = true;

	boolean friendsNeedRefresh = true;
	
	@ReceiveEvents(name = EVT_SELECT_TAB_MESSAGE)
	private void onSelectTabMessage(String name, Object data) {
		// Uses the refreshing overload, so the messages tab reloads its unread count and hides its
		// dot.
		TabMainActivity.this.selectTab(TAB_ID_C);
	}

	/**
	 * 连接监听listener
	 * 
	 */
	class IMConnectionListener implements EMConnectionListener {
		/**
		 * Held so both callbacks can post their work to this activity's UI thread.
		 */
		final TabMainActivity activity;

		IMConnectionListener(TabMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDisconnected(final int error) {
			// Posts to the UI thread, where the error code and network state are checked.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// user removed (-1023) or logged in elsewhere (-1014); neither case is handled
					if (error == -1023 || error == -1014
						|| !CommonUtils.isNetworkAvailable(activity)) {

					}else {
					}
				}

			});

		}

		@Override
		public void onConnected() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}

			});
		}
	}

}
