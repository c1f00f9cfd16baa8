/*
 * Lists a group's live sessions page by page, with pull-to-refresh in both directions. initView
 * reads the group id and requests page 1. Each live-list reply either replaces or extends the
 * list, depending on the refreshing flag set by the last pull, and also syncs the stored live
 * count for the group.
 */
package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GroupLiveActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right)
	private TextView tvLiveNum;
	@InjectView(id = R.id.lv_grouplive_list)
	private QKListView qkGroupLive;
	private GroupLiveAdapter liveAdapter;
	private long groupId;
	private Page<LiveInfo> livePage = new Page<LiveInfo>();
	private List<LiveInfo> liveList = new ArrayList<LiveInfo>();
	/**
	 * When true, the next reply clears the list before adding; it starts true so the first page
	 * fills an empty list, and each pull direction sets it.
	 */
	private boolean refreshing = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_group_live);
	}

	@Override
	protected void initView() {
		// Mode BOTH enables both pull down and pull up on the list.
		qkGroupLive.init(this, PullToRefreshBase.Mode.BOTH, this);
		// Falls back to 0 when the extra is missing.
		groupId = getIntent().getLongExtra("groupId", 0);
		liveAdapter = new GroupLiveAdapter(this);
		qkGroupLive.setAdapter(liveAdapter);
		getGroupList(groupId, 1);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void getGroupList(long groupId, int pageIndex) {
		GroupApi.listGroupLives(groupId, pageIndex);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIVE_LIST")
	private void getLiveList(String evtName, Object eventData) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage event = (LogMessage) eventData;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(GroupLiveActivity.this, event.getErrorMessage());
			return;
		}
		@SuppressWarnings("unchecked")
		Result<Page<LiveInfo>> result = (Result<Page<LiveInfo>>) event.getData();
		String reslutStr = result.getResult();
		if ("RESULT_OK".equals(reslutStr) == false) {
			String msg = ApiConfig.getResultMessage(reslutStr);
			ToastUtils.show(GroupLiveActivity.this, msg);
			return;
		}
		if (result.getValue() == null) {
			L.i("result.getValue()==null");
			return;
		}
		livePage = result.getValue();
		// The stored count is rewritten only when it differs from the page's total amount.
		if (QKApplication.groupStore.getLiveCount(groupId) != livePage.getAmount()) {
			QKApplication.groupStore.saveLiveCount(groupId, livePage.getAmount());
		}
		if (livePage.getData() == null) {
			L.i("mPage.getData() == null");
			return;
		} else {
			if (refreshing) {
				liveList.clear();
			}
			liveList.addAll(livePage.getData());
			liveAdapter.refreshLive(liveList);
			// The header counts loaded items, not the server amount, so it grows as pages are
			// appended.
			tvLiveNum.setText(liveList.size() + "场");
		}
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		getGroupList(groupId, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// The next page is requested only while the current index differs from the total: page 2
		// of 3 requests page 3, while page 3 of 3 requests nothing.
		if (livePage.getPage_index() != livePage.getPage_total()) {
			getGroupList(groupId, livePage.getPage_index() + 1);
		}
	}
}
