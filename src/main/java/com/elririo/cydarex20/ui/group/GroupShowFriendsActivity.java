/*
 * Lists the members of the group passed in the intent extra "group", with pull-down to reload and
 * pull-up to load the next page. Every load goes through getMemberByPage to GroupApi. The answer
 * arrives as the GroupService.EVT_GROUP_MEMBERS event in onGroupMembers, which merges the page
 * into members and hands that list to the adapter. onResume reloads the first page each time the
 * screen is shown. onSelect keeps selectedUsers and selectedIds in step with one another.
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

public class GroupShowFriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadingUI.OnLoadingRefresh, GroupShowAdapter.OnSelectListener {

	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(click = true, id = R.id.loading_ui)
	private LoadingUI loadingUI;

	private GroupShowAdapter adapter;
	private Group group;
	// 加载更多标志
	private boolean isRefresh = true;
	/**
	 * The last page received; its index and total decide whether a pull-up asks for more.
	 */
	private Page<SimpleUser> page = new Page<SimpleUser>();
	private ArrayList<User> selectedUsers = new ArrayList<User>();
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Holds the members gathered across pages; the same instance is handed to the adapter on every
	 * update.
	 */
	private List<SimpleUser> members = new ArrayList<SimpleUser>();
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mygroup_show);
	}
	
	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		// The group must be in the intent, because getMemberByPage reads its id.
		group = (Group) getIntent().getSerializableExtra("group");
		tvTitel.setText("群成员");
		// Mode BOTH turns on both pull-down (reload) and pull-up (next page).
		lvContacts.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new GroupShowAdapter(this, true, this);
		lvContacts.setAdapter(adapter);
		lvContacts.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 every time the activity resumes, for example after returning from
		// another screen.
		getMemberByPage(1);
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		getMemberByPage(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Example: at page index 2 of 3 this requests page 3. At index 3 of 3 no request is made,
		// so pull-up stops at the last page.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getMemberByPage(page.getPage_index() + 1);
		}
	}

	@Override
	public void onRefreshTry() {

	}

	@Override
	public void onSelect(User user, boolean selected) {
		if (selected) {
			selectedIds.add(user.getId());
			selectedUsers.add(user);
		} else {
			if (selectedUsers.contains(user)) {
				selectedUsers.remove(user);
			}
			if (selectedIds.contains(user.getId())) {
				selectedIds.remove((Integer)(user.getId()));
			}
		}
	}
	
	public void getMemberByPage(int pageIndex){
		GroupApi.listGroupMembers(group.getId(), pageIndex);
	}
	
	@ReceiveEvents(name = "GroupService.EVT_GROUP_MEMBERS")
	private void onGroupMembers(String evtName, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String rs = result.getResult();
			if (!"RESULT_OK".equals(rs)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
			} else {
				page = (Page<SimpleUser>) result.getValue();
				// Page 1 replaces the contents, so a pull-down reload does not duplicate rows.
				// Later pages append; for example, page 2 of 20 members after 20 already shown
				// gives 40.
				if (page.getPage_index() == 1) {
					members.clear();
					members.addAll(page.getData());
				} else {
					members.addAll(page.getData());
				}
				adapter.refreshData(members, group);
				// Tells the loading view that the data arrived.
				loadingUI.loadingResult("ok");
			}
		}
	}
}
