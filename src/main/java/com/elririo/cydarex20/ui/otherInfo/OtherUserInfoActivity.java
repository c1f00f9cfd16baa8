/*
 * Shows another user's profile page, taking the user id from the launching intent and closing at
 * once when it is missing. initView fires the profile, group, live, fans and follows requests
 * together, and each reply comes back as a bus event whose handler shows a toast on failure or
 * merges the data into lists pushed to the adapter. The static OtherUserInfoType.Type holds the
 * selected tab (0 lives, 1 groups, 2 follows, 3 fans) and is shared by tab clicks, dellTab and
 * both pull-to-refresh callbacks. Follow, report and blacklist actions run as chains of events,
 * with each step's reply event starting the next step.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonOtherinfoMenuPopwindow;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * The two interfaces supply the pull-down and pull-up callbacks for the list and the retry
 * callback of the loading view.
 */
public class OtherUserInfoActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnLoadingRefresh {
	/**
	 * Stays hidden while the list is near its top and is shown by the scroll listener once the
	 * list scrolls past the header rows.
	 */
	@InjectView(id = R.id.ll_tab)
	LinearLayout llTab;// 顶部导航条
	@InjectView(id = R.id.rl_title)
	RelativeLayout rlTitle;
	// 用户信息
	@InjectView(id = R.id.tv_cydarexId)
	TextView tvCydarexId;
	// 昵称
	@InjectView(id = R.id.tv_alias)
	TextView tvAlias;
	/**
	 * Views injected with click = true are the ones onHandleClick matches by reference; any other
	 * clicked view only logs a warning.
	 */
	@InjectView(click = true, id = R.id.iv_other_menu)
	ImageView ivOther_menu;
	// 返回按钮
	@InjectView(click = true, id = R.id.btn_otherinfo_back)
	private ImageButton btnOtherinfo_back;

	// Tab条
	@InjectView(click = true, id = R.id.ll_mylive)
	LinearLayout llMylive;
	@InjectView(click = true, id = R.id.ll_mygroup)
	LinearLayout llMygroup;
	@InjectView(click = true, id = R.id.ll_my_attention)
	LinearLayout llMy_attention;
	@InjectView(click = true, id = R.id.ll_my_fans)
	LinearLayout llMy_fans;

	// 作品/群组/关注/粉丝数目

	@InjectView(id = R.id.tv_mylive)
	TextView tvMylive;
	@InjectView(id = R.id.tv_mygroup)
	TextView tvMygroup;
	@InjectView(id = R.id.tv_my_attention)
	TextView tvMy_attention;
	@InjectView(id = R.id.tv_my_fans)
	TextView tvMy_fans;

	// 底部操作按钮
	@InjectView(click = true, id = R.id.rb_guanzhu)
	private Button rbGuanzhu;

	@InjectView(click = true, id = R.id.rb_chat)
	private Button RbChat;

	// tab条下面的小线
	@InjectView(id = R.id.tv_live_bar)
	TextView tvLive_bar;
	@InjectView(id = R.id.tv_group_bar)
	TextView tvGroup_bar;
	@InjectView(id = R.id.tv_guanzhu_bar)
	TextView tvGuanzhu_bar;
	@InjectView(id = R.id.tv_fans_bar)
	TextView tvFans_bar;

	// 加载控件
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	/**
	 * Read from the "userId" intent extra, which defaults to 0; 0 counts as missing and closes the
	 * screen.
	 */
	private int userId;// 要显示信息的用户Id

	// Page加载关注的人 和用户粉丝
	private Page<User> followPage = new Page<User>();
	private List<User> followUsers = new ArrayList<User>();
	private Page<User> fansPage = new Page<User>();
	private List<User> fansUsers = new ArrayList<User>();
	// 详尽的用户信息
	DetailUser detailUser;
	// 关注状态
	private int followState;
	/**
	 * A follow state of 0 means not followed and 9 means followed; the follow button and its reply
	 * handler switch between the two.
	 */
	private final int notFollowedCode = 0;
	private final int followedCode = 9;

	// 直播信息page加载
	Page<LiveDetail> livePage = new Page<LiveDetail>();
	List<LiveDetail> liveList = new ArrayList<LiveDetail>();
	// 观看过
	List<LiveDetail> watchedLives = new ArrayList<LiveDetail>();

	// 资源控件
	@InjectView(id = R.id.lv_user_page)
	private QKListView lv_user_page;

	OtherUserInfoAdapter adapter;

	/**
	 * Kept so the popups have a view to anchor to.
	 */
	private View rootView;

	public View getInflate() {

		return rootView;
	}

	@Override
	public void onPreInject() {
		// The layout is inflated by hand rather than by resource id so that its root view can be
		// kept in rootView.
		rootView = this.getLayoutInflater().inflate(
				R.layout.activity_other_user_info, null);
		super.setContentView(rootView);
	}

	@Override
	protected void initView() {
		userId = this.getIntent().getIntExtra("userId", 0);
		if (0 == userId) {
			org.droidparts.util.L.d("userId == 0");
			close();
		} else {
			// Type is static, so it must be reset here or a tab chosen in an earlier instance
			// would carry over to this one.
			OtherUserInfoType.Type = 0;

			loadingUI.setOnLoadingRefresh(this);

			// Mode.BOTH enables both onPullDownToRefresh and onPullUpToRefresh.
			lv_user_page.init(this, Mode.BOTH, this);

			adapter = new OtherUserInfoAdapter(this);
			lv_user_page.setAdapter(adapter);
			lv_user_page.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView arg0, int arg1) {

				}

				@Override
				public void onScroll(AbsListView arg0, int arg1, int arg2,
						int arg3) {
					// arg1 is the first visible item index. Past index 1 the tab bar appears, the
					// title turns opaque and dellTab syncs the highlight; otherwise the bar hides
					// and the title becomes transparent. The visibility checks stop this work from
					// repeating on every scroll tick.
					if (1 < arg1) {
						if (llTab.getVisibility() != View.VISIBLE) {
							llTab.setVisibility(View.VISIBLE);
							rlTitle.setBackgroundColor(Color
									.parseColor("#ff222222"));
							dellTab();
						}
					} else {
						if (llTab.getVisibility() != View.GONE) {
							llTab.setVisibility(View.GONE);
							rlTitle.setBackgroundColor(Color
									.parseColor("#00ffffff"));
						}
					}
				}
			});

			// These five requests run in parallel and their reply events can arrive in any order.
			MineApi.loadOtherInfo(userId);

			GroupApi.listUserGroups(userId);
			getLiveByPage(1, "");
			getFansByPage(1);
			getFollowByPage(1);
		}

	}

	/**
	 * 获取观看过的直播信息
	 */
	public void getWatchedLive(int uid) {
		MineApi.loadWatchedLive(uid);
	}

	/**
	 * 获得用户直播信息
	 */
	public void getLiveByPage(int pageIndex, String nextPageState) {
		MineApi.loadMyLive(userId, pageIndex, nextPageState);
	}

	/**
	 * 获取用户的关注
	 *
	 * @param pageIndex
	 */
	public void getFollowByPage(int pageIndex) {
		// Differs from getFansByPage only in the third argument, 1 here and 2 there; each reply
		// arrives on its own event.
		MineApi.loadUserFollowsOrFans(userId, pageIndex, 1, "me");
	}

	/**
	 * 获取用户的粉丝
	 *
	 * @param pageIndex
	 */
	public void getFansByPage(int pageIndex) {
		MineApi.loadUserFollowsOrFans(userId, pageIndex, 2, "me");
	}

	/**
	 * 刷新下方的条目
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "EVT_TYPE")
	private void OnEvtType(String eventType, Object evt) {
		// Only redraws the adapter and requests no data.
		adapter.refreshDataBar();
	}

	/**
	 * 刷新观看过直播
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "MineService.EVT_MY_WATCHED_LIVE")
	private void onGetWatchedLive(String eventType, Object evt) {

		LogMessage event = (LogMessage) evt;

		// Every reply handler follows the same check: on a transport failure it toasts the event
		// message, and on a result code other than RESULT_OK it toasts the message mapped from
		// that code.
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				List<LiveDetail> logs = (List<LiveDetail>) result.getValue();
				// An empty or null watched list changes nothing. Otherwise a LiveDetail with id
				// 9999 goes in first, then the records. For example, with 10 lives already loaded
				// and 3 watched records returned, liveList ends up with 14 entries: 10 lives, the
				// id-9999 entry, then the 3 records.
				if (logs != null && !logs.isEmpty()) {
					LiveDetail live = new LiveDetail();
					live.setId(9999);
					watchedLives.add(live);
					watchedLives.addAll(logs);
					liveList.addAll(watchedLives);
					adapter.refreshData(liveList);
				}
			}
		}
	}

	/**
	 * 重新刷新关注数据
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "MineService.EVT_GETUSERFOLLOWOR")
	private void onGetUserFollows(String eventType, Object evt) {
		LogMessage event = (LogMessage) evt;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				if (result.getValue() != null) {
					followPage = (Page<User>) result.getValue();
					List<User> users = followPage.getData();
					if (null != users && !users.isEmpty()) {
						// Page 1 replaces the list and sets the loading view to "ok"; later pages
						// are appended. An empty page shows the empty-state text only when it is
						// page 1.
						if (followPage.getPage_index() == 1) {
							loadingUI.loadingResult("ok");
							followUsers.clear();
							followUsers.addAll(users);
						} else {
							followUsers.addAll(users);
						}
						adapter.refreshGuanzhuData(followUsers);
					} else if (followPage.getPage_index() == 1) {
						loadingUI.loadingResult("还没有关注其他人,赶紧关注吧~");
					}
				}
			}
		}
	}

	/**
	 * 刷新用户粉丝数据
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "MineService.EVT_GETUSERFANS")
	private void onGetUserFans(String eventType, Object evt) {
		LogMessage event = (LogMessage) evt;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				if (result.getValue() == null) {
					org.droidparts.util.L.d("result.getValue() == null");
				} else {
					fansPage = (Page<User>) result.getValue();
					List<User> users = fansPage.getData();
					if (null != users && !users.isEmpty()) {
						// Works the same way as the follows handler: page 1 replaces the list,
						// later pages append, and an empty page 1 shows the no-fans message.
						if (fansPage.getPage_index() == 1) {
							loadingUI.loadingResult("ok");
							fansUsers.clear();
							fansUsers.addAll(users);
						} else {
							fansUsers.addAll(users);
						}
						adapter.refreshFunsData(fansUsers);
					} else if (fansPage.getPage_index() == 1) {
						loadingUI.loadingResult("还没有粉丝~");
					}
				}
			}
		}
	}

	/**
	 * 刷新用户的群组
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIST")
	private void onMyGroupList(String eventType, Object evt) {
		LogMessage event = (LogMessage) evt;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				List groupList = (List) result
						.getValue();
				if (groupList == null) {
					org.droidparts.util.L.d("groups == null");
				} else {
					// Groups have no paging; each reply is handed to the adapter whole.
					adapter.refreshGroupData(groupList);
				}
			}
		}
	}

	/**
	 * 刷新用户直播信息
	 *
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "MineService.EVT_MY_LIVE")
	private void onMyLive(String eventType, Object evt) {

		LogMessage event = (LogMessage) evt;

		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				if (result.getValue() == null) {
					org.droidparts.util.L.d("result.getValue() == null");
				} else {
					livePage = (Page<LiveDetail>) result.getValue();
					List<LiveDetail> lives = livePage.getData();
					if (null != lives && !lives.isEmpty()) {
						// A page-1 reply clears the watched records along with the lives, so the
						// next getWatchedList call can request them again. An empty page 1 skips
						// this branch and leaves the old lists in place.
						if (livePage.getPage_index() == 1) {
							liveList.clear();
							watchedLives.clear();
						}
						liveList.addAll(lives);

						adapter.refreshData(liveList);
					}
				}
			}
		}
	}

	/**
	 * 刷新用户个人基本信息
	 */
	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
	private void onOtherInfo(String eventType, Object evt) {

		LogMessage event = (LogMessage) evt;

		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				// The loading view is marked ok before the null check, so a null profile still
				// clears the loading state.
				loadingUI.loadingResult("ok");
				detailUser = (DetailUser) result.getValue();
				if (detailUser == null) {
					org.droidparts.util.L.d("detailUser == null");
				} else {

					tvAlias.setText(detailUser.getAlias());

					tvCydarexId.setText("ID: " + detailUser.getCydarexNo());

					fillInfo(detailUser);
					// Each counter shows its number above its label, split by a newline.
					tvMylive.setText(detailUser.getLiveCount() + "\n" + "作品");
					tvMygroup.setText(detailUser.getGroupCount() + "\n" + "群组");
					tvMy_attention.setText(detailUser.getFollowers() + "\n"
							+ "关注");
					tvMy_fans.setText(detailUser.getFans() + "\n" + "粉丝");
					adapter.refreshUserData(detailUser);
					// Whether this asks for watched records depends on what livePage holds when
					// the profile arrives, because the live-page request runs in parallel.
					getWatchedList();
				}
			}
		}
	}

	/**
	 * 根据个人信息 刷新底部按钮
	 */

	public void fillInfo(DetailUser detailUser) {
		// Any value other than 0 counts as already followed.
		if (detailUser.getFollow() == 0) {
			rbGuanzhu.setBackgroundColor(Color.parseColor("#ff7e3a"));
			rbGuanzhu.setText("+关注");
			followState = notFollowedCode;

		} else {
			rbGuanzhu.setBackgroundColor(Color.parseColor("#dfff7e3a"));
			rbGuanzhu.setText("取消关注");
			followState = followedCode;
		}
	}

	@Override
	public void onHandleClick(View v) {

		if (v == btnOtherinfo_back) {

			close();

		} else if (v == rbGuanzhu) {

			this.toggleFollow(userId, followState);

		} else if (v == RbChat) {// 私聊
			goChat();
		} else if (v == ivOther_menu) {

			if (detailUser == null) {
				org.droidparts.util.L.d("detailUser == null");
			} else {
				// The menu is not opened here; the event posted with the user id is received by
				// onPUP_MENU.
				Logger.logTaggedData("CommonEvent.EVT_OTHER_INFO_MENU",
						detailUser.getId());
			}
		} else if (v == llMylive) {
			// Every tab click sets Type, re-highlights the tab bar and redraws the adapter. Group
			// tab 1 has no paging in either pull callback.
			OtherUserInfoType.Type = 0;
			dellTab();
			adapter.refreshDataBar();
		} else if (v == llMygroup) {
			OtherUserInfoType.Type = 1;
			dellTab();
			adapter.refreshDataBar();
		} else if (v == llMy_attention) {
			OtherUserInfoType.Type = 2;
			dellTab();
			adapter.refreshDataBar();
		} else if (v == llMy_fans) {
			OtherUserInfoType.Type = 3;
			dellTab();
			adapter.refreshDataBar();
		} else {
			org.droidparts.util.L.w("unknown view,%s", v.toString());
		}
	}

	/**
	 * 调整导航UI
	 */
	public void dellTab() {

		// All four tabs are reset to grey with white underlines first, so only the selected tab
		// gets the accent colour; a Type outside 0 to 3 leaves none highlighted.
		tvMylive.setTextColor(Color.parseColor("#a0a0a0"));
		tvMygroup.setTextColor(Color.parseColor("#a0a0a0"));
		tvMy_attention.setTextColor(Color.parseColor("#a0a0a0"));
		tvMy_fans.setTextColor(Color.parseColor("#a0a0a0"));

		tvLive_bar.setBackgroundColor(Color.WHITE);
		tvGroup_bar.setBackgroundColor(Color.WHITE);
		tvGuanzhu_bar.setBackgroundColor(Color.WHITE);
		tvFans_bar.setBackgroundColor(Color.WHITE);

		if (OtherUserInfoType.Type == 0) {
			tvMylive.setTextColor(Color.parseColor("#ff7e3a"));
			tvLive_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
		} else if (OtherUserInfoType.Type == 1) {
			tvMygroup.setTextColor(Color.parseColor("#ff7e3a"));
			tvGroup_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
		} else if (OtherUserInfoType.Type == 2) {
			tvMy_attention.setTextColor(Color.parseColor("#ff7e3a"));
			tvGuanzhu_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
		} else if (OtherUserInfoType.Type == 3) {
			tvMy_fans.setTextColor(Color.parseColor("#ff7e3a"));
			tvFans_bar.setBackgroundColor(Color.parseColor("#ff7e3a"));
		}

	}

	@Override
	protected void onDestroy() {

		org.droidparts.util.L.d("=======================================>ondestroy");

		// The list reference is cleared here, so no list callback may use it after this point.
		lv_user_page.removeAllViews();
		lv_user_page = null;

		super.onDestroy();
	}
	
	public void goChat() {
		
		DetailUser user = detailUser;
		// detailUser stays null until the profile reply arrives, so chat does nothing before then.
		if (user == null) {
			org.droidparts.util.L.d("user == null");
			return;
		}
		// Only the logo, id and alias are copied into the User passed to the chat screen.
		User to = new User();
		to.setLogo(user.getLogo());
		to.setId(user.getId());
		to.setAlias(user.getAlias());

		AppNavigator.openUserChat(to, this);
	}
	
	/**
	 * 新增关注/取消关注功能
	 */
	private void toggleFollow(int userId, int followState) {
		// The stored state is what onAddCancelAttention reads to decide which way to flip the
		// button; the flag sent is true when the user is currently followed.
		this.followState = followState;
		UserService.setFollow(userId, followState != notFollowedCode);
	}

	/**
	 * 添加除名关注
	 */
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String type, Object evt) {
		LogMessage event = (LogMessage) evt;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				// 执行关注操作
				if (followState == notFollowedCode) {
					rbGuanzhu.setBackgroundColor(Color.parseColor("#dfff7e3a"));
					rbGuanzhu.setText("取消关注");
					followState = followedCode;
				} else {
					rbGuanzhu.setBackgroundColor(Color.parseColor("#ff7e3a"));
					rbGuanzhu.setText("+关注");
					followState = notFollowedCode;
				}
			}
		}
	}

	private OtherUserInfoPop otherPop;

	@ReceiveEvents(name = OtherUserInfoActivity.EVT_OTHER_POP)
	private void getOtherPop(String type, Object evt) {
		LogMessage event = (LogMessage) evt;
		org.droidparts.util.L.d(event.getMessage());
		// Created on first use and reused after that; it receives detailUser as it stands at that
		// moment.
		if (otherPop == null) {
			otherPop = new OtherUserInfoPop(this);
		}
		otherPop.showAtLocation(detailUser, this.getInflate(), Gravity.CENTER,
				0, 0);
	}

	public static final String EVT_OTHER_POP = "OtherUserInfoActivity.EVT_OTHER_POP";

	CommonOtherinfoMenuPopwindow otherMenuPopup;

	@ReceiveEvents(name = "CommonEvent.EVT_OTHER_INFO_MENU")
	private void onPUP_MENU(String type, Object evt) {
		LogMessage event = (LogMessage) evt;
		int userid = (Integer) event.getData();
		// 只创建一次
		if (otherMenuPopup == null) {
			otherMenuPopup = new CommonOtherinfoMenuPopwindow(this);
		}

		otherMenuPopup.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
	}

	CommonJuBaoPopwindow jubaoPopup;

	@ReceiveEvents(name = "CommonEvent.EVT_JUBAO")
	private void onJubao(String type, Object evt) {
		LogMessage event = (LogMessage) evt;
		Jubao_param param = (Jubao_param) event.getData();
		// 只创建一次
		if (jubaoPopup == null) {
			jubaoPopup = new CommonJuBaoPopwindow(this);
		}

		// Shown before fillData, with the reported user id, 0 and the report type taken from the
		// event's Jubao_param.
		jubaoPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		jubaoPopup.fillData(param.userid, 0, param.type);

	}

	CommonAskSurePopwindow askSurePopup;

	@ReceiveEvents(name = "CommonEvent.EVT_PUP_ASK_OK")
	private void onPUP_ASK(String type, Object evt) {
		LogMessage event = (LogMessage) evt;
		int param = (Integer) event.getData();
		// Blacklisting yourself is rejected by comparing with the session user's id. Otherwise a
		// one-element id list asks the server whether this user is already blacklisted, and the
		// reply arrives in onBoundOtherPlatform.
		if (userId == AppSession.getInstance().getUser().getId()) {
			ToastUtils.show(this, "自己不能拉黑自己！");
			return;
		}

		// 检测是否已被拉黑
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(userId);
		UserService.getBlacklist(ids);

	}

	/**
	 * 检测是否已经拉黑
	 * 
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_BLACK_GET")
	private void onBoundOtherPlatform(String eventType, Object evt) {

		LogMessage event = (LogMessage) evt;

		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
				} else {
					List blackList = (List) result
							.getValue();

					// An empty reply list means the user is not yet blacklisted, so the confirm
					// popup opens; the confirm leads to onASK_OK.
					if (blackList.size() == 0) {
						// 显示对话框
						if (askSurePopup == null) {
							askSurePopup = new CommonAskSurePopwindow(this);
						}
						askSurePopup.fillData("确定要拉黑吗");
						askSurePopup.showAtLocation(rootView, Gravity.CENTER, 0,
								0);

					} else {
						ToastUtils.show(this, "该用户已被拉黑");
					}
				}
			}
		}

	}

	/**
	 * 添加到环信的黑名单
	 * 
	 * @param type
	 * @param evt
	 */
	@ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
	private void onASK_OK(String type, Object evt) {
		LogMessage event = (LogMessage) evt;

		// The chat SDK call runs on a separate thread, and any exception, including one from a
		// detailUser that is still null, is only printed. The server request below is sent
		// straight away without waiting for it, and its reply goes to OnAddBlack.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance()
							.addUserToBlackList(
									String.valueOf(detailUser.getId()), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		UserService.addToBlacklist(userId);

	}

	/**
	 * 添加黑名单
	 * 
	 * @param eventType
	 * @param evt
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_BLACK_ADD")
	private void OnAddBlack(String eventType, Object evt) {

		LogMessage event = (LogMessage) evt;

		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(code));
			} else {
				ToastUtils.show(this, "拉黑成功");
			}
		}
	}

	/** 加载状况重试 **/
	@Override
	public void onRefreshTry() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down on the lives tab reloads both the profile and live page 1; the follows and
		// fans tabs reload their page 1, and the groups tab requests nothing.
		if (OtherUserInfoType.Type == 0) {
			MineApi.loadOtherInfo(userId);
			getLiveByPage(1, "");

		} else if (OtherUserInfoType.Type == 2) {
			getFollowByPage(1);
		} else if (OtherUserInfoType.Type == 3) {
			getFansByPage(1);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// When the maximum heap is at or below CommonUtils.memoryThreshold, paging stops once
		// livePage reports page index 2, which caps such devices at two live pages.
		if (Runtime.getRuntime().maxMemory() <= CommonUtils.memoryThreshold) {
			if (livePage.getPage_index() == 2) {
				return;
			}
		}

		if (OtherUserInfoType.Type == 0) {

			if (!getWatchedList()) {
				// 获取正常直播
				getLiveByPage(
						livePage.getNext_page_index() == 0 ? livePage
								.getPage_index() + 1 : livePage
								.getNext_page_index(),
						livePage.getNext_page_state());
			}
		} else if (OtherUserInfoType.Type == 2) {
			// Stops once the last page is reached; for example, with page_index 3 of page_total 3
			// no request is sent.
			if (followPage.getPage_index() < followPage.getPage_total()) {
				getFollowByPage(followPage.getPage_index() + 1);
			}
		} else if (OtherUserInfoType.Type == 3) {
			if (fansPage.getPage_index() < fansPage.getPage_total()) {
				getFansByPage(fansPage.getPage_index() + 1);
			}
		}
	}

	public boolean getWatchedList() {

		// Returns false while live pages remain, meaning next_page_index is within page_total and
		// either next_page_index is nonzero or page_index is below page_total. Otherwise it
		// returns true and asks for watched records if none are held yet. For example, page_index
		// 3, page_total 3 and next 0 give true. After the watched records are loaded, later calls
		// still return true but send no request.
		boolean flag = false;
		// 观看记录
		if (livePage.getNext_page_index() <= livePage.getPage_total()
				&& (livePage.getNext_page_index() != 0 || livePage
						.getPage_index() < livePage.getPage_total())) {

		} else {

			flag = true;

			// 尚未加载观看记录时请求
			if (watchedLives == null || watchedLives.size() == 0) {

				getWatchedLive(userId);
			}
		}
		return flag;
	}

}
