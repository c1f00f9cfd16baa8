/*
 * Lets the user pick contact groups and returns their ids as a GroupBundle under "groupIds" with
 * RESULT_OK, or RESULT_CANCELED on back. Pages are requested with UserApi.getContactGroups and
 * arrive through the MineService.EVT_GET_CONTACT_GROUP event, and isRefresh tells the handler
 * whether to replace the list or append to it. The adapter reports each tap through onSelect,
 * which keeps selectedGroupIds and the count in the title button up to date.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.GroupBundle;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.social.ContactGroupLvAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ContactGroupLiveShareLvActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadingUI.OnLoadingRefresh, ContactGroupLvAdapter.OnSelectListener {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	private Page<Group> pageData;
	@InjectView(id = R.id.lv_group_chat_lv)
	private QKListView lvGroup;
	private ContactGroupLvAdapter groupAdapter;
	private int userId;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	/**
	 * Holds every group loaded so far across pages, and is handed to the adapter whole after each
	 * change.
	 */
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * 当前是下拉刷新还是上拉加载更多
	 */
	private boolean isRefresh = true;
	private boolean isSelectMode = false;

	/**
	 * 当前选中group的id
	 */
	private ArrayList<Long> selectedGroupIds = new ArrayList<Long>();
	private String shareTitle, shareContent, shareUrl, shareLogo;
	private long shareId;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_group_chat_lv);
	}

	@Override
	protected void initData() {
		tvTitle.setText(getString(R.string.group_chat_lv));
		loadingUI.setOnLoadingRefresh(this);

		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		shareUrl = intent.getStringExtra("shareUrl");
		// Defaults to 0 when the caller sends no id.
		shareId = intent.getLongExtra("shareId", 0);
		User user = AppSession.getInstance().getUser();
		shareLogo = user.getLogo();
		userId = user.getId();
		tvTitle.setText(getString(R.string.contact_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.share));
		// BOTH turns on pull-down reload and pull-up load-more, which go to the two
		// OnRefreshListener2 callbacks below.
		lvGroup.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		groupAdapter = new ContactGroupLvAdapter(this, true, this);
		lvGroup.setAdapter(groupAdapter);
		lvGroup.setOnItemClickListener(this);
		// Pages start at index 1, and every full reload asks for that page.
		UserApi.getContactGroups(1);
	}

	@ReceiveEvents(name = "MineService.EVT_GET_CONTACT_GROUP")
	private void onGetContactGroup(String evt_data, Object data) {
		// Ends the pull indicator first, so it stops on failure as well as on success.
		lvGroup.onLoadFinished(this, lvGroup, pageData, isRefresh);
		LogMessage re = (LogMessage) data;
		if (re.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, re.getMessage());
			// 如果列表中的数据是0，则直接失败
			if (groupAdapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result r = (Result) re.getData();
			String result = r.getResult();
			if ("RESULT_OK".equals(result)) {
				pageData = (Page<Group>) r.getValue();
				List<Group> data2 = pageData.getData();
				// An empty page shows the empty message only on a reload; on load-more it simply
				// returns, keeping the rows already loaded.
				if (data2 == null || data2.isEmpty()) {
					// 如果是第一页，显示空的提示
					if (isRefresh) {
						loadingUI.loadingResult("您还没有创建或者加入任何群组");
					}
					return;
				}
				// A reload replaces the collected groups, while load-more appends the new page to
				// them.
				if (isRefresh) {
					loadingUI.loadingResult("ok");
					groups.clear();
					groups.addAll(pageData.getData());
				} else {
					groups.addAll(pageData.getData());
				}
				groupAdapter.refreshData(groups);
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			setResult(RESULT_CANCELED);
			close();
			break;
		case R.id.tv_title_right:
			// Sharing needs at least one selected group, otherwise the screen stays open.
			if (selectedGroupIds.isEmpty()) {
				ToastUtils.show(this, "请选择要分享的群组");
				return;
			}
			Intent intent = new Intent();
			GroupBundle groupBundle = new GroupBundle();
			groupBundle.setGroupIdList(selectedGroupIds);
			intent.putExtra("groupIds", groupBundle);
			setResult(RESULT_OK, intent);
			close();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		UserApi.getContactGroups(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		// Before any page has arrived there is nothing to page from, so it just ends the
		// indicator.
		if (pageData == null) {
			lvGroup.onLoadFinished(this, lvGroup, pageData, isRefresh);
			return;
		}
		int pageIndex = pageData.getPage_index();
		int total = pageData.getPage_total();
		// Requests the next page while more remain: index 2 of 3 fetches page 3, and at 3 of 3
		// loading stops.
		if (pageIndex < total) {
			int nextIndex = pageIndex + 1;
			UserApi.getContactGroups(nextIndex);
		} else {
			lvGroup.onLoadFinished(this, lvGroup, pageData, isRefresh);
		}
	}

	@Override
	public void onRefreshTry() {
		UserApi.getContactGroups(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key cancels in the same way as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSelect(int pos, long groupId, boolean isSelected) {
		// An item reported as not selected is added, and one reported as selected is removed if
		// present.
		if (!isSelected) {
			selectedGroupIds.add(groupId);
		} else if (selectedGroupIds.contains(groupId)) {
			// Long.valueOf makes this call remove(Object), removing the id itself rather than
			// treating it as a list index.
			selectedGroupIds.remove(Long.valueOf(groupId));
		}
		// Shows the live selection count, for example "分享(2)" when two ids are held.
		tvTitleRight.setText("分享(" + selectedGroupIds.size() + ")");
	}
}
