/*
 * Lists activities that match a keyword supplied by SearchActivity, with pull-up paging. search
 * resets the list and asks for page 1. Requests run DiscoveryBusiness.searchActivity on a
 * background thread, and results arrive as "DiscoveryBusiness.EVT_SEARCH_ACTIVITY" events handled
 * by onGetSearchActivity. That handler closes the parent's loading dialog, replaces or appends
 * data depending on isPullDown, and hides the parent's hot-search panel when a page-1 load has
 * results. Tapping a row opens the detail screen for that activity.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.activity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索活动
 * 
 */
public class SearchActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectParentActivity
	private SearchActivity activity;

	@InjectView(id = R.id.lv_activity)
	private QKListView lvActivity;

	/**
	 * Keyword of the current search, reused by paging requests. It is null until search is called.
	 */
	private String keyWord;
	private ActivityLvAdapter adapter;
	
	/**
	 * Last page from the server, used to work out the next page index. It is null before the first
	 * success.
	 */
	private Page<SimpleActivityInfo> page;
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	private boolean isPullDown = true;
	
	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_activity, null);
	}

	@Override
	protected void onInit() {
		lvActivity.setOnItemClickListener(this);
		// PULL_FROM_END enables only the pull-up gesture for loading further pages.
		lvActivity.onInit(activity, PullToRefreshBase.Mode.PULL_FROM_END, this);
		adapter = new ActivityLvAdapter(activity, null, false, true);
		lvActivity.setAdapter(adapter);
		
	}
	
	/**
	 * Called by SearchActivity, which has already shown its loading dialog.
	 */
	public void search(String keyWord){
		this.keyWord = keyWord;
		isPullDown = true;
		// Clears the rows before the request is sent, so results from a previous keyword vanish at
		// once instead of showing while the new search runs.
		data.clear();
		adapter.refreshData(data);
		searchActivity(1, keyWord);
	}
	
	private void searchActivity(final int page,final String keyWord){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				DiscoveryBusiness.searchActivity(page, keyWord);
			}
		});
	}
	
	/**
	 * 活动搜索的回调
	 */
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_ACTIVITY")
	private void onGetSearchActivity(String evntName, Object eventData){
		// Stops the indicator and closes the parent's dialog on every outcome, before the result
		// is examined.
		lvActivity.onRefreshComplete(activity, lvActivity, page, isPullDown);
		activity.dismissDialog();
		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, cydarexEvent.getArgStr());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<SimpleActivityInfo>> result = (Result<Page<SimpleActivityInfo>>) cydarexEvent.getObj();
			String sResult = result.getResult();
			if ("RESULT_OK".equals(sResult)) {
				page = result.getValue();
				List<SimpleActivityInfo> activityList = page.getData();
				// An empty page only shows a toast and leaves data unchanged. After a new search,
				// data was already cleared in search(), so the list stays empty.
				if (activityList == null || activityList.isEmpty()) {
					ToastUtils.showToast(activity, "未找到相关活动");
				} else {
					// Example: page 1 with 8 activities replaces data with those 8 and hides the
					// hot-search panel. Page 2 with 8 more appends them, giving 16.
					if (isPullDown){
						data.clear();
						data.addAll(activityList);
						activity.hideHotSearch();
					}else {
						data.addAll(activityList);
					}
				}
				// Called for empty results too, so the adapter always reflects the current data.
				adapter.refreshData(data);
			} else {
				ToastUtils.showToast(activity, HttpUtil.getErrorMsg(sResult));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View convertView,
			int position, long id) {
		Intent intent = new Intent(activity, ActivityDetailActivity.class);
		// The position is used directly as the index into data, the list the adapter was last
		// given.
		intent.putExtra("activityId", data.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchActivity(1,keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set to false even when no request follows, so the completion call below receives false.
		isPullDown = false;
		// Example: with page_index 1 of page_total 2, page 2 is requested with the same keyword.
		// At the last page, or with no page yet, only the indicator is stopped.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchActivity(page.getPage_index() + 1,keyWord);
		} else {
			lvActivity.onRefreshComplete(activity, lvActivity, page,isPullDown);
		}
	}

}
