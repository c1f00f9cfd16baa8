/*
 * Lists the members of the group passed in the intent extra "group", page by page, and lets the
 * user mark members for removal. Member requests go out through GroupApi.listGroupMembers, and the
 * reply arrives later as the event GroupService.EVT_GROUP_MEMBERS, handled by onGroupMembers. The
 * shared isRefresh flag, set before each request, tells that handler whether to replace the list
 * (page 1) or append to it (next page). Pull down, onResume and the EVT_ONDELETE event all reload
 * from page 1. Checkbox callbacks from GroupRemoveAdapter keep selectedUsers and selectedUserIds
 * in step.
 */
package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class GroupDeleteFriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadingUI.OnLoadingRefresh, GroupRemoveAdapter.OnSelectListener {

	public static final String EVT_ONDELETE = "GroupDeleteFriendsActivity.ONDELETE";

	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvtitelRight;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(id = R.id.loading_ui,click = true)
	private LoadingUI loadingUI;

	/**
	 * Read only when the reply arrives, so with overlapping requests the flag from the last
	 * request decides for every reply.
	 */
	private boolean isRefresh = true;

	/**
	 * Last page received; its index and total decide whether pull-up asks for more. It becomes
	 * null if a reply carries no page.
	 */
	private Page<SimpleUser> page = new Page<SimpleUser>();

	/**
	 * Stays null until the first pull, so replies to the onResume load have no animation to stop.
	 */
	private PullToRefreshBase<ListView> refreshingView;

	private GroupRemoveAdapter memberAdapter;

	private Group group;
	private ArrayList<User> selectedUsers = new ArrayList<User>();

	private ArrayList<Integer> selectedUserIds = new ArrayList<Integer>();

	private List<SimpleUser> members = new ArrayList<SimpleUser>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mygroup_delete);

	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);

		// Must be present: getMemberByPage calls group.getId(), so a missing extra throws
		// NullPointerException on the first load.
		group = (Group) this.getIntent().getSerializableExtra("group");

		tvTitel.setText("群成员");
		tvtitelRight.setVisibility(View.VISIBLE);
		tvtitelRight.setText("移出群");
		

		lvContacts.setupPullToRefresh(this,  PullToRefreshBase.Mode.BOTH, this);
		memberAdapter = new GroupRemoveAdapter(this, true, this);
		lvContacts.setAdapter(memberAdapter);
		lvContacts.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground reloads page 1 and drops any pages appended before.
		isRefresh = true;
		getMemberByPage(1);
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			this.close();
		} else if(v == tvtitelRight){
			// The label follows the adapter's isDelete flag after the toggle: "完成" when true,
			// "移出群" otherwise.
			memberAdapter.showDelete();
			if (memberAdapter.isDelete) {
				tvtitelRight.setText("完成");
			} else {
				tvtitelRight.setText("移出群");
			}
		}else {
			L.w("unknown view,%s", v.toString());
		}

	}

	@Override
	public void onRefreshTry() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshingView = refreshView;
		isRefresh = true;
		getMemberByPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshingView = refreshView;
		isRefresh = false;
		// For example, index 2 of 3 requests page 3; at index 3 of 3, or with no page yet, it only
		// ends the pull animation.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getMemberByPage(page.getPage_index() + 1);
		} else {
			refreshView.onRefreshComplete();
		}
	}

	@Override
	public void onSelect(User u, boolean enable) {
		if (enable) {
			// Duplicates are not checked, so two enable events for one user add it twice, and a
			// later disable removes only one copy.
			selectedUserIds.add(u.getId());
			selectedUsers.add(u);
		} else {
			if (selectedUsers.contains(u))
				selectedUsers.remove(u);
			// The Integer cast picks ArrayList.remove(Object); without it the id would be taken as
			// an index.
			if (selectedUserIds.contains(u.getId()))
				selectedUserIds.remove((Integer) u.getId());
		}
	}

	public void getMemberByPage(int page) {
		GroupApi.listGroupMembers(group.getId(), page);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_MEMBERS")
	private void onGroupMembers(String evtGroupMembers, Object data) {
		// A failed request comes as message "HTTP_RESPONSE_FAIL" with the text to show in its
		// category; otherwise data holds the parsed Result.
		LogMessage m = (LogMessage) data;
		if (refreshingView != null) {
			refreshingView.onRefreshComplete();
		}
		if (m.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, m.getCategory());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<SimpleUser>> result = (Result<Page<SimpleUser>>) m
					.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
			} else {



                page = result.getValue();
				// A null page or null data becomes an empty list, so a refresh still clears stale
				// rows.
				List<SimpleUser> pageMembers = page != null && page.getData() != null ? page.getData() : new ArrayList<SimpleUser>();
				if (isRefresh) {
					members.clear();
					members.addAll(pageMembers);
				} else {
					members.addAll(pageMembers);

				}
				// Passes the same members list each time, so the adapter sees appended rows
				// without a new list.
				memberAdapter.refreshData(members, group);

				// The loading view is told "ok" only on a successful result; failures leave it as
				// it was.
				loadingUI.loadingResult("ok");
			}
		}

	}

	@ReceiveEvents(name = GroupDeleteFriendsActivity.EVT_ONDELETE)
	private void onDelete(String evtSendRequest) {
		// After a removal the list reloads from page 1, replacing appended pages.
		isRefresh = true;
		getMemberByPage(1);
	}



}
