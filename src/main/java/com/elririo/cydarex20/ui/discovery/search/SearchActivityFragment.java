/*
 * Shows activity search results for SearchActivity in a paged pull-to-refresh list. search()
 * resets the list and requests page 1 on a background thread. DiscoveryBusiness answers through
 * the EVT_SEARCH_ACTIVITY event, and onGetSearchActivity then replaces or appends rows according
 * to isPullDown. page keeps the last server page and decides whether a pull from the end can ask
 * for more. Tapping a row opens that activity's detail page.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索活动页面
 * 
 */
public class SearchActivityFragment extends BaseFragment implements
		OnItemClickListener, OnRefreshListener2<ListView> {

	@InjectParentActivity
	private SearchActivity activity;
	@InjectView(id = R.id.lv_activity)
	private QKListView lvActivity;
	/**
	 * Kept so reloads and next pages reuse the last searched keyword.
	 */
	private String keyWord;
	/**
	 * Rows behind the adapter; replaced on page 1, extended on later pages.
	 */
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	private Page<SimpleActivityInfo> page;
	/**
	 * True for a new search or a reload of page 1, false while a next page loads.
	 */
	private boolean isPullDown = true;
	private ActivityLvAdapter adapter;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_activity, null);
	}

	@Override
	protected void initView() {
		lvActivity.setOnItemClickListener(this);
		// Only the pull-from-end gesture is enabled, and it leads to onPullUpToRefresh.
		lvActivity.setupRefresh(activity, Mode.PULL_FROM_END, this);
		adapter = new ActivityLvAdapter(activity, null, false, true);
		lvActivity.setAdapter(adapter);
	}

	public void search(String keyWord) {
		this.keyWord = keyWord;
		isPullDown = true;
		// Clearing and refreshing before the request removes old results at once.
		data.clear();
		adapter.refreshData(data);
		searchActivity(1, keyWord);
	}

	private void searchActivity(final int pageIndex, final String keyWord) {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DiscoveryBusiness.searchActivity(pageIndex, keyWord);
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_ACTIVITY")
	private void onGetSearchActivity(String topic, Object obj) {
		// Ends the refresh spinner and the host's loading dialog before the outcome is checked, so
		// both also end on failure.
		lvActivity.completeRefresh(activity, lvActivity, page, isPullDown);
		activity.dismissDialog();
		CydarexEvent evt = (CydarexEvent) obj;
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, evt.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<SimpleActivityInfo>> result = (Result<Page<SimpleActivityInfo>>) evt
					.getResponse();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = result.getValue();
				List<SimpleActivityInfo> infos = page.getData();
				// An empty page keeps the current rows and only shows a toast; the adapter is
				// still refreshed.
				if (infos == null || infos.isEmpty()) {
					ToastUtils.show(activity, "没有结果，还有过程");
				} else {
					// Page 1 replaces the rows and hides the hot-search list; later pages are
					// added after the existing rows.
					if (isPullDown) {
						data.clear();
						data.addAll(infos);
						activity.hideHotSearch();
					} else {
						data.addAll(infos);
					}
				}
				adapter.refreshData(data);
			} else {
				// ApiConfig turns non-OK codes into a message.
				ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ActivityDetailActivity.class);
		// position indexes data directly, and the detail page receives the row's id as the "id"
		// extra.
		intent.putExtra("id", data.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchActivity(1, keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// A next page is requested only while page_index is below page_total. At page 2 of 3, page
		// 3 is fetched; at 3 of 3, or before any response, the spinner is simply ended.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchActivity(page.getPage_index() + 1, keyWord);
		} else {
			lvActivity.completeRefresh(activity, lvActivity, page,
					false);
		}
	}
}
