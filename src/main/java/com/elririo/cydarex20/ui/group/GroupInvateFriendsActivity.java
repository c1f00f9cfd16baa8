/*
 * Shows the current user's fans for one group as a pull-to-refresh list, lets the user tick
 * several of them, and adds the ticked users to that group. Data arrives asynchronously:
 * getUserFans fires MineApi.loadRfansByGroup, and the response comes back as the
 * MineService.EVT_RFANSBYGROUP event in onGetUserFansById. The refreshing flag decides whether a
 * response replaces the rows or appends to them. The adapter reports each tick through onSelect,
 * which keeps two parallel selection lists. The right title button sends the ids with
 * GroupApi.addGroupMembers, and the GroupService.EVT_GROUP_ADD_MEMBER event ends the flow.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.group.GroupInvateContactAdapter.OnSelectListener;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * @desc 邀请通讯录联系人
 * 
 * @class GroupInvateFriendsActivity
 * 
 */
public class GroupInvateFriendsActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView>,
		OnLoadingRefresh, OnSelectListener {

	@InjectView(id = R.id.loading_ui, click = true)
	private LoadingUI loadingUI;

	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;

	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvtitelRight;
	/**
	 * True makes the next fan response replace the rows and clear the selection; false makes it
	 * append. It starts true so the first load from initView replaces.
	 */
	private boolean refreshing = true;
	private GroupInvateContactAdapter contactAdapter;
	/**
	 * Last page received; onPullUpToRefresh reads its page_index and page_total to pick the next
	 * page.
	 */
	private Page<User> page = new Page<User>();
	/**
	 * Kept in step with selectedUserIds by onSelect; this list is only checked for emptiness,
	 * while the id list is what gets sent.
	 */
	private ArrayList<User> selectedUsers = new ArrayList<>();
	private ArrayList<Integer> selectedUserIds = new ArrayList<>();
	/**
	 * Both come from intent extras and default to 0 when absent; userId is handed to the adapter
	 * on each refresh.
	 */
	private long groupId;
	private int userId;

	@Override
	public void onPreInject() {
		// The layout must be set before injection so the @InjectView fields can be found.
		super.setContentView(R.layout.activity_mygroup_create);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		Intent intent = getIntent();
		groupId = intent.getLongExtra("groupId", 0);
		userId = intent.getIntExtra("userId", 0);
		tvTitel.setText("通讯录");
		tvtitelRight.setVisibility(View.VISIBLE);
		tvtitelRight.setText("完成");
		// Mode.BOTH enables pull-down (reload page 1) and pull-up (next page).
		lvContacts.setupPullToRefresh(this, Mode.BOTH, this);
		// Passing this as the listener routes every tick in the list to onSelect.
		contactAdapter = new GroupInvateContactAdapter(this, true, this);
		lvContacts.setAdapter(contactAdapter);
		lvContacts.setOnItemClickListener(this);
		getUserFans(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if (view == tvtitelRight) {
			if (selectedUsers != null && selectedUsers.isEmpty()) {
				ToastUtils.showToast(this, "请先选择要添加的成员");
			} else {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this);
				}
				loadingDialog.show();
				// 发送添加成员接口请求
				GroupApi.addGroupMembers(groupId, selectedUserIds);
				// The button stays disabled until the add-member event arrives; it is re-enabled
				// only on failure, because success closes the screen.
				tvtitelRight.setEnabled(false);
			}
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}

	public void getUserFans(int pageIndex) {
		// The request uses the session user's id, not the userId extra, together with this
		// screen's groupId.
		int uid = AppSession.getInstance().getCurrentUser().getId();
		MineApi.loadRfansByGroup(uid, pageIndex, groupId);
	}

	@ReceiveEvents(name = "MineService.EVT_RFANSBYGROUP")
	private void onGetUserFansById(String action, Object data) {
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(GroupInvateFriendsActivity.this,
					message.getCategory());
			// On an HTTP failure the failure state is shown only when no rows are loaded, so rows
			// already on screen stay visible.
			if (contactAdapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(GroupInvateFriendsActivity.this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				// A null value returns without touching the rows or the loading view.
				if (null == result.getValue()) {
					L.d("result.getValue() == null");
					return;
				}
				page = (Page<User>) result.getValue();
				List<User> datas = page.getData();
				if (datas == null || datas.isEmpty()) {
					// 如果当前数据为空显示空列表
					if (refreshing) {
						contactAdapter.data.clear();
						contactAdapter.refreshData();
						selectedUsers.clear();
						selectedUserIds.clear();
						loadingUI.loadingResult("您还没有粉丝哦");
					}
				} else {
					if (refreshing) {
						loadingUI.loadingResult("ok");
						contactAdapter.data.clear();
						// Selections are dropped along with the rows they referred to, so stale
						// ids cannot be sent.
						selectedUsers.clear();
						selectedUserIds.clear();
						contactAdapter.data.addAll(datas);
						contactAdapter.userId = userId;
						// When the page amount is zero or less, "TA" is passed to loadingResult
						// after "ok".
						if (page.getAmount() > 0) {
						} else {
							loadingUI.loadingResult("TA");
						}
					} else {
						contactAdapter.data.addAll(datas);
					}
					contactAdapter.refreshData();
				}
			}
		}

	}

	@Override
	public void onRefreshTry() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		getUserFans(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// A page is requested only while index < total. For example, 2 of 3 requests page 3, and
		// at 3 of 3 nothing is sent.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getUserFans(page.getPage_index() + 1);
		}
	}

	@Override
	public void onSelect(User selectedUser, boolean isSelected) {
		if (isSelected) {
			selectedUserIds.add(selectedUser.getId());
			selectedUsers.add(selectedUser);
		} else {
			if (selectedUsers.contains(selectedUser)) {
				selectedUsers.remove(selectedUser);
			}
			if (selectedUserIds.contains(selectedUser.getId())) {
				// Integer.valueOf makes remove match by value; a plain int would be read as a list
				// index.
				selectedUserIds.remove(Integer.valueOf(selectedUser.getId()));
			}
		}
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_ADD_MEMBER")
	private void onGetAddGroupMember(String action, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage message = (LogMessage) data;
		// A failed request re-enables the button for a retry; success shows a toast and closes.
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
			tvtitelRight.setEnabled(true);
		} else {
			ToastUtils.showToast(this, "添加成功");
			close();
		}
	}
}
