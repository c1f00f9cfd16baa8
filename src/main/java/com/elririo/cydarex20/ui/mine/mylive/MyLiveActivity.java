/*
 * Lists lives for a user in a pull-to-refresh list drawn by MyLiveAdapter. The first page is
 * requested with index 1 and an empty state string; pulling down repeats that, and pulling up
 * passes the next page index and state from the last page received. Responses reach the event
 * receiver, which replaces or appends to items according to the refreshing flag. Tapping a row
 * opens an edit popup for the user's own entries or a player for another user's, and a delete
 * event reloads the first page.
 */
package com.elririo.cydarex20.ui.mine.mylive;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonModifyActivityPopwindow;
import com.elririo.cydarex20.ui.common.CommonModifyImpromptuPopwindow;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MyLiveActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
	@InjectView(id = R.id.ll_live_default)
	private LinearLayout llLiveDefault;

	@InjectView(id = R.id.iv_live_default)
	private ImageView ivLiveDefault;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;

	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;

	MyLiveAdapter adapter;
	// 0 shows the current user's own lives, which can then be modified
	int userId;

	/**
	 * Last page received; its next page index and next page state feed the pull-up request.
	 */
	Page<LiveDetail> page = new Page<LiveDetail>();
	/**
	 * Rows accumulated across pages, handed to the adapter and indexed by onItemClick with the
	 * same positions.
	 */
	List<LiveDetail> items = new ArrayList<LiveDetail>();

	// true when the next loaded page replaces the list instead of appending
	boolean refreshing = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mine_live_list);
	}

	@Override
	protected void initView() {
		adapter = new MyLiveAdapter(this);
		lvContent.setupPullToRefresh(this, Mode.BOTH, this);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(this);
		userId = getIntent().getIntExtra("id", 0);
		// Own lives get the string resource title; any other user id gets a fixed title text.
		if (userId == 0) {
			tvTitle.setText(getString(R.string.discovery_mine_item1));
		} else {
			tvTitle.setText("动态");
		}
		MineApi.loadMyLive(userId, 1, "");
	}

	/**
	 * A failed request or a non-OK result only shows a toast and leaves items and page untouched.
	 * A null value, or an empty page with no items to keep, hides the list and shows the default image.
	 */
	@ReceiveEvents(name = "MineService.EVT_MY_LIVE")
	private void onMyLive(String event, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String rs = result.getResult();
			if (!"RESULT_OK".equals(rs)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(rs));
			} else {
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
					lvContent.setVisibility(View.GONE);
					llLiveDefault.setVisibility(View.VISIBLE);
					ivLiveDefault.setImageResource(R.drawable.default_earth);
					return;
				}
				page = ((Page<LiveDetail>) result.getValue());
				// Example: with 8 rows shown, pulling up and receiving an empty page skips this
				// branch, adds nothing and keeps the 8 rows visible; the same empty page after a
				// refresh shows the default image.
				if (page.getData().size() == 0 && (refreshing || items.isEmpty())) {
					lvContent.setVisibility(View.GONE);
					llLiveDefault.setVisibility(View.VISIBLE);
					ivLiveDefault.setImageResource(R.drawable.default_earth);
				} else {
					lvContent.setVisibility(View.VISIBLE);
					llLiveDefault.setVisibility(View.GONE);
					// Only a refresh clears; loading more keeps earlier pages, so 8 rows plus an
					// 8-row page gives 16.
					if (refreshing) {
						items.clear();
					}
					items.addAll(page.getData());
					adapter.refreshData(items);
				}
			}
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		MineApi.loadMyLive(userId, 1, "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cleared even when no request follows, so the next response appends unless a pull-down or
		// delete event sets it back to true.
		refreshing = false;
		// a next page index of 0 means there are no more pages
		if (page.getNext_page_index() != 0)
			MineApi.loadMyLive(userId, page.getNext_page_index(),
					page.getNext_page_state());
	}

	/**
	 * Both popups are created on first use and reused afterwards; fillData reloads them with the
	 * tapped entry each time.
	 */
	private CommonModifyActivityPopwindow activityPopwindow = null;
	private CommonModifyImpromptuPopwindow sharePopwindow = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LiveDetail liveInfo = items.get(position);
		if (liveInfo == null) {
			L.d("liveInfo == null");
			return;
		}
		// Entries whose type is neither share nor activity match no branch, so tapping them does
		// nothing.
		if (liveInfo.getLiveType().equals("share")) {
			if (userId == 0) {
				if (sharePopwindow == null) {
					sharePopwindow = new CommonModifyImpromptuPopwindow(this);
				}
				// The share popup receives only the id, while the activity popup below receives
				// the whole LiveDetail.
				sharePopwindow.fillData(liveInfo.getId());
				sharePopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0,
						0);
			} else {
				AppNavigator.openImpromptuPlayer(liveInfo.getId(), this);
			}

		} else if (liveInfo.getLiveType().equals("activity")) {
			if (userId == 0) {
				if (activityPopwindow == null) {
					activityPopwindow = new CommonModifyActivityPopwindow(this);
				}
				activityPopwindow.fillData(liveInfo);
				activityPopwindow.showAtLocation(getRootView(), Gravity.CENTER,
						0, 0);
			} else {
				AppNavigator.openActivityPlayer(liveInfo.getId(), this);
			}
		}
	}

	@ReceiveEvents(name = "CommonEvent.EVT_MIDEFY_DELETE")
	private void LiveDelete(String event, Object data) {
		// Setting refreshing first makes the reloaded first page replace the list rather than
		// append, so a deleted entry drops out; this request always uses user id 0.
		refreshing = true;
		MineApi.loadMyLive(0, 1, "");
	}
}
