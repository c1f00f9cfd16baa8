/*
 * Shows the signed-in user's follow list in a pull-to-refresh list, with entries for phone
 * contacts, groups and an invite row. initView wires the list and adapter, reads the session and
 * asks for page 1. loadPage only sends a MineApi request. The page comes back through the
 * MineService.EVT_GETUSERFOLLOWOR event to onGetUserFollows, which merges it into friends and
 * hands the whole list to the adapter. Pulling down reloads page 1, and pulling up asks for the
 * page the last response named as next.
 */
package com.elririo.cydarex20.ui.tabfour;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.message.messageContact.MessageContactAdapter;
import com.elririo.cydarex20.ui.message.messageContact.TelContactActivity;
import com.elririo.cydarex20.ui.social.ContactGroupLvActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ContactActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, OnLoadingRefresh {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(id = R.id.lv_friends)
	private QKListView lvFriends;
	@InjectView(id = R.id.iv_red_ot)
	public ImageView iv_red_ot;

	@InjectView(click = true, id = R.id.ll_mycontact)
	private LinearLayout llMycontact;
	@InjectView(click = true, id = R.id.ll_mygroup)
	private LinearLayout llMygroup;
	@InjectView(click = true, id = R.id.ll_weixin)
	private LinearLayout llWeixin;

	private MessageContactAdapter contactAdapter;
	private boolean showEmptyHint = true;

	/**
	 * Last page response. Its next page index drives pull-up paging, and it stays null until the
	 * first successful response arrives.
	 */
	private Page friendsPage;
	/**
	 * Users collected across pages. It is cleared only when page 1 arrives with data, so the
	 * adapter always gets the full list rather than a single page.
	 */
	private List<User> friends = new ArrayList<User>();
	private User currentUser;
	private InitData initData;

	@Override
	public void onPreInject() {
		// The layout is set here, before view injection, so the @InjectView fields can be found in
		// it.
		super.setContentView(R.layout.activity_message_contactt2);


	}
	@Override
	protected void initView() {
		// Mode.BOTH turns on both callbacks on this activity: pull-down for reload and pull-up for
		// the next page.
		lvFriends.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		contactAdapter = new MessageContactAdapter(this);
		lvFriends.setAdapter(contactAdapter);
		initData = AppSession.getInstance().getInitData();
		currentUser = AppSession.getInstance().getCurrentUser();
		showEmptyHint = true;

		tvTitle.setText("通讯录");
		loadPage(1);

		// The red dot on the phone-contacts entry follows the session's ready flag. It is hidden
		// again once that entry is opened.
		if(AppSession.getInstance().isReady()){
			iv_red_ot.setVisibility(View.VISIBLE);
		}
		else {
			iv_red_ot.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing is returned here, because the reply arrives later as an event. With no signed-in
	 * user no request is sent, and the list keeps what it has.
	 */
	private void loadPage(int page) {
		if (AppSession.getInstance().getCurrentUser() != null) {
			MineApi.loadUserFollowsOrFans(AppSession.getInstance()
					.getCurrentUser().getId(), page, 1,"");
		}
	}

	@ReceiveEvents(name = "MineService.EVT_GETUSERFOLLOWOR")
	private void onGetUserFollows(String name, Object object) {
		LogMessage logMessage = (LogMessage) object;
		// A transport failure carries its text in the category. Any other reply carries a Result,
		// whose code must be RESULT_OK before the page is used.
		if (logMessage.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			if (contactAdapter.getCount() == 0) {
			}
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
				return;
			}
			friendsPage = (Page) result.getValue();
			List<User> dataUsers = friendsPage.getData();
			if (dataUsers != null && !dataUsers.isEmpty()) {
				// Example: page 1 with 20 users replaces the list, and a later page 2 with 20 more
				// appends them, so 40 users go to the adapter.
				if (friendsPage.getPage_index() == 1) {
					friends.clear();
					friends.addAll(dataUsers);
					// On the first page, a non-positive amount still shows the hint even though
					// users were returned.
					if (friendsPage.getAmount() <= 0) {
						ToastUtils.showToast(this, "快去关注他人吧！");
					}
				} else {
					friends.addAll(dataUsers);
				}
				contactAdapter.refreshData(friends);
			} else {
				// An empty or null page leaves friends and the adapter as they were.
				if (showEmptyHint) {
					ToastUtils.showToast(this, "快去关注他人吧！");
				}
			}
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == llMygroup) {
			// 我的群组
			startActivity(new Intent(this, ContactGroupLvActivity.class));
		} else if (v == llWeixin) {
			// 邀请更多好友,微信
			if (currentUser == null || currentUser.getCydarexNo() == null
					|| currentUser.getCydarexNo().equals("")) {
			} else {
				String sharedText = "推荐 | 快来追寻你的电影趣味吧：影片先看，影星直播，影评PK，影迷社区，观影团火爆线下"
						 + currentUser.getCydarexNo();
			}
			if (initData == null) {
				org.droidparts.util.L.w("initData is null");
			} else {
				if (AppSession.getInstance().getInitData() != null) {
				}
			}
		} else if (v == llMycontact) {
			// Opening the phone contacts hides the red dot that initView may have shown.
			iv_red_ot.setVisibility(View.GONE);
			// 我的通讯录
			startActivity(new Intent(this, TelContactActivity.class));
		} else {
			org.droidparts.util.L.w("unknown view,%s", v.toString());
		}
	}

	@Override
	public void onRefreshTry() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A next page index of 0 means there is no further page. Before any response friendsPage
		// is null, and nothing is requested.
		if (friendsPage != null && friendsPage.getNext_page_index() != 0) {
			loadPage(friendsPage.getNext_page_index());
		}
	}
}
