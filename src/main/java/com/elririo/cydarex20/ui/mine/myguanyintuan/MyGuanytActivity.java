/*
 * Shows a pull-to-refresh list of ActivityGyt entries for the activity id passed in the starting
 * intent, with MyGaunytAdapter drawing the rows. initView requests page 1, pulling down requests
 * page 1 again, and pulling up requests the page index saved from the last response. Each response
 * reaches the event receiver, which replaces or appends to items depending on the refreshing flag
 * set by whichever pull started it. Tapping a row opens the activity player for that entry.
 */
package com.elririo.cydarex20.ui.mine.myguanyintuan;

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
import com.elririo.cydarex20.bean.activity.ActivityGyt;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MyGuanytActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
	
	@InjectView(id = R.id.ll_movie_default)
	private LinearLayout llMovieDefault;

	@InjectView(id = R.id.iv_movie_default)
	private ImageView ivMovieDefault;
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;

	MyGaunytAdapter adapter;

	/**
	 * Last page received; only its next page index is read, by the pull-up handler, so it is
	 * replaced on every successful non-null response.
	 */
	Page<ActivityGyt> page = new Page<ActivityGyt>();
	/**
	 * Rows accumulated across pages; the adapter is given this list and onItemClick looks
	 * positions up in it, so both see the same order.
	 */
	List<ActivityGyt> items = new ArrayList<ActivityGyt>();
	int activityId;
	// true when the next loaded page replaces the list instead of appending
	boolean refreshing = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mine_gyt_list);
	}

	@Override
	protected void initView() {
		// A missing extra gives 0, which is still sent as the activity id.
		activityId = getIntent().getIntExtra("id", 0);
		tvTitle.setText(getString(R.string.discovery_mine_item4));
		adapter = new MyGaunytAdapter(this);
		lvContent.setupPullToRefresh(this, Mode.BOTH, this);
		lvContent.setAdapter(adapter);
		lvContent.setOnItemClickListener(this);
		MineApi.loadWeSeeAMovie(activityId, 1);
	}

	/**
	 * A failed request or a non-OK result only shows a toast and leaves items and page unchanged.
	 * A null value, or an empty page with no items to keep, hides the list and shows the default image.
	 */
	@ReceiveEvents(name = "MineService.EVT_GET_MINE_GYT_LIST")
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
					llMovieDefault.setVisibility(View.VISIBLE);
					ivMovieDefault.setImageResource(R.drawable.default_earth);
					return;
				}
				page = ((Page<ActivityGyt>) result.getValue());
				// An empty page while appending to rows already shown falls through to the else
				// branch; for example with 10 rows shown and an empty next page, addAll adds
				// nothing and the 10 rows stay visible.
				if (page.getData().size() == 0 && (refreshing || items.isEmpty())) {
					lvContent.setVisibility(View.GONE);					
					llMovieDefault.setVisibility(View.VISIBLE);
					ivMovieDefault.setImageResource(R.drawable.default_earth);
				}else {
					lvContent.setVisibility(View.VISIBLE);
					llMovieDefault.setVisibility(View.GONE);
					// Clearing only on refresh keeps earlier pages when loading more: 10 rows plus
					// a 10-row second page gives 20.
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
		MineApi.loadWeSeeAMovie(activityId, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The flag is cleared even when no request is sent, so the next response is appended
		// unless a pull-down sets it back to true.
		refreshing = false;
		// a next page index of 0 means there are no more pages
		if (page.getNext_page_index() != 0)
			MineApi.loadWeSeeAMovie(activityId,
					page.getNext_page_index());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppNavigator.openActivityPlayer(items.get(position).getId(), this);
	}

}
