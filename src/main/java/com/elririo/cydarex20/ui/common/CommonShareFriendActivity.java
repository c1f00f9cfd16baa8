/*
 * Lists the current user's fans with checkboxes, so the user can pick several of them and reshare
 * a live item whose id comes from the launching intent. Pages are requested with
 * MineApi.loadUserFollowsOrFans and return as the MineService.EVT_GETUSERFANSO event. Pulling down
 * reloads page 1, and pulling up appends the next page while one remains. The adapter reports
 * checkbox changes through onSelect, which keeps selectedIds and selectedUsers in step. The
 * title-bar button sends the chosen ids with LiveApi.reshareLive, and a success event closes the
 * screen.
 */
package com.elririo.cydarex20.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonShareFriendActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		CommonShareFriendAdapter.OnSelectListener, LoadingUI.OnLoadingRefresh {

	@InjectView(click = true, id = R.id.loading_ui)
	private LoadingUI loadingUI;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitel;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvtitelRight;

	@InjectView(id = R.id.lv_contacts)
	private QKListView lvContacts;
	/**
	 * When true, the next page replaces the list; when false, it is appended. It starts true
	 * because the first load is page 1.
	 */
	private boolean isRefreshing = true;
	private List<User> users = new ArrayList<>();
	private CommonShareFriendAdapter adapter;
	private Page<User> page;
	private ArrayList<User> selectedUsers = new ArrayList<User>();
	/**
	 * Holds the ids sent to the server and is kept parallel to selectedUsers.
	 */
	private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Set to 0 when the intent carries no liveId extra.
	 */
	private long liveId;

	@Override
	public void onPreInject() {
		// The layout is set before injection so that the InjectView fields can find their views.
		super.setContentView(R.layout.activity_mygroup_create);
	}
	
	@Override
	protected void initView() {
		
		loadingUI.setOnLoadingRefresh(this);
		
		tvTitel.setText("通讯录");
		tvtitelRight.setVisibility(View.VISIBLE);
		tvtitelRight.setText("完成");
		lvContacts.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new CommonShareFriendAdapter(this, true, this);
		lvContacts.setAdapter(adapter);

		lvContacts.setOnItemClickListener(this);
		liveId = getIntent().getLongExtra("liveId", 0);
		getUserFans(1);
	}
	public void getUserFans(int pageIndex) {
		MineApi.loadUserFollowsOrFans(AppSession.getInstance()
				.getCurrentUser().getId(), pageIndex, 2, "other");
	}

	@ReceiveEvents(name = "MineService.EVT_GETUSERFANSO")
	private void onGetUserFollows(String evtName, Object data) {
		Result result = null;
		LogMessage logMessage = (LogMessage) data;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, logMessage.getCategory());
			// The failure screen appears only when nothing is listed yet, so a failed pull-up
			// keeps the existing rows.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				page = (Page<User>) result.getValue();
				List<User> datas = page.getData();
				if (datas == null || datas.isEmpty()) {
					// An empty page after a pull-up is ignored and the current list stays as it
					// is.
					if (isRefreshing) {
						loadingUI.loadingResult("还没有其他人关注过TA");
					}
				} else {
					if (isRefreshing) {
						loadingUI.loadingResult("ok");
						users.clear();
						users.addAll(datas);						
						// Even when rows came back, a non-positive amount from the server switches
						// to the empty message.
						if (page.getAmount() <= 0  ) {
							loadingUI.loadingResult("还没有其他人关注过TA");							
						}
					}else {
						users.addAll(datas);
					}
					// refreshData resets every checkbox state, so selectedIds and selectedUsers
					// are cleared with it.
					selectedIds.clear();
					selectedUsers.clear();
					adapter.refreshData(users);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == tvtitelRight) {
			// selectedUsers is created with the field and never reassigned, so this test means
			// nothing is selected.
			if (selectedUsers != null && selectedUsers.isEmpty()) {
				ToastUtils.showToast(this, "请先选择要添加的成员");
			}else {
				LiveApi.reshareLive(liveId, 0L, selectedIds, 0);
			}
				
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}
	
	@ReceiveEvents(name = "LiveService.EVT_LIVE_RESHARE")
	private void onGetShareFriend(String evtName, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(this, logMessage.getCategory());
		}else{
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig
						.getResultMessage(resultCode));
			} else {
				ToastUtils.showToast(this, "分享成功");
				close();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = true;
		getUserFans(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = false;
		// Before the first successful reply, page is null and nothing is requested.
		if(page==null){
		}else if (page.getPage_index() < page.getPage_total()) {
			getUserFans(page.getPage_index() + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onSelect(User user, boolean selected) {
		if (selected) {
			selectedIds.add(user.getId());
			selectedUsers.add(user);
		}else {
			if (selectedUsers.contains(user)) {
				selectedUsers.remove(user);
			}
			if (selectedIds.contains(user.getId())) {
				// The cast to Integer makes remove delete by value rather than by index. Without
				// it, an id such as 5 would remove the sixth element.
				selectedIds.remove((Integer)user.getId());
			}
		}

	}

	@Override
	public void onRefreshTry() {
		
	}

}
