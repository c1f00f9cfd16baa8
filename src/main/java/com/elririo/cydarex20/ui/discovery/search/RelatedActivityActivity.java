/*
 * Shows activities matching the launching Intent's "tag" extra as a paged list that reloads page 1
 * on pull-down and appends the next page on pull-up. Requests go through DiscoveryBusiness on
 * BackgroundExecutor, and the handler registered for the search-by-tag event applies each
 * response. The refresh callbacks and that handler share page and isPullDown: a callback sets
 * isPullDown before it asks for a page, and the handler reads it to choose between replacing and
 * appending rows. A tap on a row opens ActivityDetailActivity for that activity.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class RelatedActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView> , OnLoadingRefresh{
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_activity)
	private QKListView lvActivity;
	@InjectView(id = R.id.btn_back,click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvTitleRight;
	/**
	 * Last page received; null until the first successful response, and used to decide whether
	 * another page exists.
	 */
	private Page<SimpleActivityInfo> page;
	private boolean isPullDown = true;
	/**
	 * Rows gathered across pages; the adapter is refreshed from this list, and item clicks index
	 * into it.
	 */
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	private ActivityLvAdapter adapter;
	String tag;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_related_activity);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		tvTitle.setText(getString(R.string.related_activity));
		tag = getIntent().getStringExtra("tag");
		lvActivity.setOnItemClickListener(this);
		lvActivity.setupRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		// The adapter starts empty; rows reach it only through refreshData after a successful
		// response.
		adapter = new ActivityLvAdapter(this, null,false, true);
		lvActivity.setAdapter(adapter);
		searchActivityByTag(1);
	}
	
	/**
	 * Runs the request on the BackgroundExecutor off the UI thread. The answer comes back through the
	 * handler registered for the search-by-tag event.
	 */
	private void searchActivityByTag(final int pageIndex) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				DiscoveryBusiness.searchActivityByTag(tag, pageIndex);
			}
		});
	}
	
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_ACTIVITY_BY_TAG")
	private void onSearchUserByTag(String eventName, Object data) {
		// The refresh indicator is finished with the page held before this response, since page is
		// only reassigned further down.
		lvActivity.finishRefresh(this, lvActivity,page , isPullDown);
		CydarexEvent response = (CydarexEvent) data;
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
			// A network failure marks the loading view failed only when nothing is listed yet, so
			// rows already shown stay visible.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) response.getData();
			String resultStatus = result.getResult();
			if ("RESULT_OK".equals(resultStatus)) {
				page = (Page<SimpleActivityInfo>) result.getValue();
				List<SimpleActivityInfo> tempList = page.getData();
				if (tempList == null || tempList.isEmpty()) {
					// An empty result is reported on the loading view only for a reload; an empty
					// page on pull-up leaves the list as it is.
					if (isPullDown) {
						loadingUI.loadingResult("没有更多的相关活动了");
					}
				} else {
					// A reload replaces the rows with page 1, while a pull-up appends the new page
					// after the rows already held.
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(page.getData());
					} else {
						this.data.addAll(page.getData());
					}
					adapter.refreshData(this.data);
				}
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultStatus));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefreshTry() {
		isPullDown = true;
		searchActivityByTag(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchActivityByTag(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Until the first page has arrived, the pending request is still the page 1 reload.
		isPullDown = page == null;
		// Asks for the next page only while more remain, e.g. page 2 of 5 requests page 3; on the
		// last page the refresh indicator is just stopped.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchActivityByTag(page.getPage_index() + 1);
		} else {
			// no further page: just end the refresh
			lvActivity.finishRefresh(this, lvActivity,page , false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,ActivityDetailActivity.class);
		intent.putExtra("id", data.get(position).getId());
		startActivity(intent);
	}
}
