/*
 * Lists the users returned by MineApi.loadUserFollowsOrFans for the current user in a
 * pull-to-refresh list with checkboxes, and sends each checked user a live-share chat message
 * built from the intent extras. The flow is asynchronous: initView and the pull gestures request a
 * page, and the reply arrives as a bus event in onGetUserFollows, which either replaces or extends
 * users depending on isRefresh. The adapter reports each checkbox change through onSelect into
 * selectedUsers and selectedIds, and every successful load empties both. The group row instead
 * forwards the same extras to ShareQukeGroupActivity.
 */
package com.elririo.cydarex20.ui.social.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonShareFriendAdapter;
import com.elririo.cydarex20.ui.common.CommonShareFriendAdapter.OnSelectListener;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.ChatMessageSender;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ShareQukeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, OnSelectListener, OnLoadingRefresh {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvtitelRight;

	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(click = true, id = R.id.ll_mygroup)
	private LinearLayout llMygroup;
	@InjectView(click = true, id = R.id.loading_ui)
	private LoadingUI loadingUI;

	private CommonShareFriendAdapter friendAdapter;
	/**
	 * Last page received, kept for its page_index and page_total. It stays null until the first
	 * successful load, so a pull-up before then requests nothing.
	 */
	private Page<User> userPage;
	/**
	 * Set before each request and read when its event arrives: true replaces users with the new
	 * page (initial load and pull-down), false appends to it (pull-up).
	 */
	private boolean isRefresh = true;
	private List<User> users = new ArrayList<User>();

	private String title, capture, content;
	private long liveId;

	/**
	 * Kept in step with selectedIds by onSelect; the finish button sends to the users in this
	 * list.
	 */
	private ArrayList<User> selectedUsers = new ArrayList<User>();
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Passed unchanged into every sent message and to the group screen; a missing extra becomes an
	 * empty string.
	 */
	private String imAttr = "";

	@Override
	public void onPreInject() {
		// The layout is set in the pre-injection hook so that the @InjectView fields have views to
		// bind to.
		super.setContentView(R.layout.activity_social_share_layout);
	}

	@Override
	protected void initView() {

		loadingUI.setOnLoadingRefresh(this);
		tvTitel.setText("通讯录");
		tvtitelRight.setVisibility(View.VISIBLE);
		tvtitelRight.setText("完成");
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		lvContacts.setupPullToRefresh(this, Mode.BOTH, this);
		friendAdapter = new CommonShareFriendAdapter(this, true, this);
		lvContacts.setAdapter(friendAdapter);
		lvContacts.setOnItemClickListener(this);

		// A missing liveId becomes 0.
		liveId = getIntent().getLongExtra("liveId", 0);
		title = getIntent().getStringExtra("title");
		if (title == null) {
			title = "";
		}
		content = getIntent().getStringExtra("content");
		if (content == null) {
			content = "";
		}
		capture = getIntent().getStringExtra("capture");
		if (capture == null) {
			capture = "";
		}
		imAttr = getIntent().getStringExtra("ImAttr");
		if (imAttr == null) {
			imAttr = "";
		}
		// isRefresh starts as true, so this first result replaces the empty list.
		getUserFans(1);
	}

	/**
	 * Only sends the request; the answer comes back as the MineService.EVT_GETUSERFANSO event.
	 * Pages are numbered from 1.
	 */
	public void getUserFans(int page) {
		MineApi.loadUserFollowsOrFans(AppSession.getInstance().getCurrentUser().getId(), page,
				2, "other");
	}

	@ReceiveEvents(name = "MineService.EVT_GETUSERFANSO")
	private void onGetUserFollows(String evt, Object data) {

		LogMessage logMessage = (LogMessage) data;
		// On a transport failure the fail screen is shown only when nothing is listed yet, so a
		// failed pull keeps the rows already loaded.
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			if (friendAdapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}

		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {

				userPage = (Page<User>) result.getValue();
				List<User> pageData = userPage.getData();
				// An empty page on a refresh clears the list and the selection and shows the empty
				// message; an empty page on pull-up leaves the current list as it is.
				if (pageData == null || pageData.isEmpty()) {
					if (isRefresh) {
						users.clear();
						selectedIds.clear();
						selectedUsers.clear();
						friendAdapter.refreshData(users);
						loadingUI.loadingResult("还没有其他人关注过TA");
					}
				} else {
					if (isRefresh) {
						loadingUI.loadingResult("ok");
						users.clear();
						users.addAll(pageData);
						// A zero or negative amount shows the empty message even though the rows
						// of this page were already added.
						if (userPage.getAmount() <= 0) {
							loadingUI.loadingResult("还没有其他人关注过TA");
						}

					} else {
						users.addAll(pageData);
					}
					// The adapter always receives the whole accumulated list, not just the new
					// page. refreshData resets every checkbox state, so the selection is cleared
					// with it.
					selectedIds.clear();
					selectedUsers.clear();
					friendAdapter.refreshData(users);

				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if (view == tvtitelRight) {
			// Finishing with nothing checked shows a toast and keeps the screen open.
			if (selectedUsers != null && selectedUsers.isEmpty()) {
				ToastUtils.showToast(this, "请先选择要添加的成员");
			} else {

				// One message per checked user; the success toast follows the send calls directly,
				// without waiting for any reply.
				for (User user : selectedUsers) {
					ChatMessageSender.sendLiveMessage(user, title, capture, content, liveId, imAttr);
				}
				ToastUtils.showToast(this, "分享成功！");
				close();

			}
		} else if (view == llMygroup) {
			// The extras are forwarded under the same keys that ShareQukeGroupActivity reads. This
			// screen then closes, so going back from the group screen skips it.
			Intent intent = new Intent(ShareQukeActivity.this, ShareQukeGroupActivity.class);
			intent.putExtra("ImAttr", imAttr);
			intent.putExtra("liveId", liveId);
			intent.putExtra("title", title);
			intent.putExtra("capture", capture);
			intent.putExtra("content", content);
			startActivity(intent);
			close();

		} else {
			org.droidparts.util.L.w("unknown view,%s", view.toString());
		}

	}

	@Override
	public void onRefreshTry() {

	}

	/**
	 * Reply to a reshare request: a failure or a non-OK code shows a toast, and success closes the
	 * screen.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_RESHARE")
	private void onGetShareFriend(String evt, Object data) {
		LogMessage logMessage = (LogMessage) data;

		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {

			ToastUtils.showToast(this, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {

				ToastUtils.showToast(this, "分享成功");
				close();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		getUserFans(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		if (userPage != null) {
			// With page_index 2 and page_total 3 this requests page 3; at 3 of 3 nothing is
			// requested.
			if (userPage.getPage_index() < userPage.getPage_total()) {
				getUserFans(userPage.getPage_index() + 1);
			}
		}

	}

	@Override
	public void onSelect(User user, boolean isselect) {

		if (isselect) {
			selectedIds.add(user.getId());
			selectedUsers.add(user);
		} else {
			if (selectedUsers.contains(user)) {
				selectedUsers.remove(user);
			}
			if (selectedIds.contains(user.getId())) {
				// The cast makes ArrayList pick remove(Object) instead of remove(int index);
				// without it an id of 5 would remove whatever sits at position 5.
				selectedIds.remove((Integer) user.getId());
			}
		}
	}

}
