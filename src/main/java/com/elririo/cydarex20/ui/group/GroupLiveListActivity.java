/*
 * Lists the live sessions of one group, page by page, in a pull-to-refresh list.
 * GroupApi.listGroupLives sends the request, and the GroupService.EVT_GROUP_LIVE_LIST event
 * delivers each page to getLiveList. The refreshing flag decides whether that page replaces or
 * extends the lives list, which the activity owns and hands to GroupLiveListAdapter. Each
 * successful page also stores the group's live amount in QKApplication.groupStore, and the right
 * title shows how many lives are loaded.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * @desc 群直播列表
 * 
 * @class GroupLiveListActivity
 * 
 */
public class GroupLiveListActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {

	@InjectView(id = R.id.lv_grouplive_list)
	private QKListView qkGroupLive;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;

	private GroupLiveListAdapter adapter;
	/**
	 * The adapter is given this same list object, so clearing or appending here changes what it
	 * renders once notified.
	 */
	private List<LiveInfo> lives = new ArrayList<>();
	private Page<LiveInfo> page = new Page<>();
	/**
	 * Set by the pull handlers: true on pull-down so the next page replaces lives, false on
	 * pull-up so it appends.
	 */
	private boolean refreshing = true;
	private long groupId;

	@InjectView(id = R.id.tv_title_right)
	private TextView tvLiveNum;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_group_live);
	}

	@Override
	protected void initView() {
		qkGroupLive.setupPullToRefresh(this, Mode.BOTH, this);

		Intent intent = getIntent();
		groupId = intent.getLongExtra("groupId", 0);

		adapter = new GroupLiveListAdapter(this);
		qkGroupLive.setAdapter(adapter);
		getGroupList(groupId, 1);
		// The dialog is created if needed and is dismissed at the start of getLiveList when the
		// response arrives.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.show();
	}

	public void getGroupList(long groupId, int pageIndex) {
		GroupApi.listGroupLives(groupId, pageIndex);
	}

	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIVE_LIST")
	private void getLiveList(String actionName, Object data) {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		LogMessage message = (LogMessage) data;
		// The pull indicator is completed for every response, failed or not.
		qkGroupLive.onRefreshComplete();
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(GroupLiveListActivity.this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				if (result.getValue() == null) {
					L.i("result.getValue()==null");
				} else {
					page = (Page<LiveInfo>) result.getValue();

					//保存群直播数量
					QKApplication.getInstance();
					// The stored count is written only when it differs from the page amount.
					if(QKApplication.groupStore.getLiveCount(groupId)!=page.getAmount()){
						QKApplication.getInstance();
						QKApplication.groupStore.saveLiveCount(groupId, page.getAmount());
					}

					if (page.getData() == null) {
						L.i("mPage.getData() == null");
					} else {
						// Refresh clears before the add; load-more appends to the same list.
						if (refreshing) {
							lives.clear();
						}
						lives.addAll(page.getData());
						adapter.refreshLive(lives);
						// The count is of rows loaded so far, not the page amount. For example,
						// two pages of 10 give "20场".
						tvLiveNum.setText(lives.size() + "场");
					}
				}
			}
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
		// Requests the next page until page_index equals page_total. For example, 1 of 3 loads
		// page 2; at 3 of 3 the refresh just ends.
		if (page.getPage_index() != page.getPage_total()) {
			getGroupList(groupId, page.getPage_index() + 1);
		} else {
			qkGroupLive.onRefreshComplete();
		}
	}
}
