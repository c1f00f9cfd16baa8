/*
 * Lists groups that match a keyword supplied by SearchActivity, with pull-up paging. search resets
 * the list and asks for page 1. Requests run DiscoveryBusiness.searchGroup on a background thread,
 * and results arrive as "DiscoveryBusiness.EVT_SEARCH_GROUP" events handled by onGetSearchGroup.
 * That handler closes the parent's loading dialog, replaces or appends data depending on
 * isPullDown, and hides the hot-search panel when a page-1 load has results. Login requests from
 * the adapter are forwarded to the parent's goLogin.
 */
package com.elririo.cydarex20.ui.discovery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索群组
 * 
 */
public class SearchGroupFragment extends BaseFragment implements GroupLvAdapter.OnLoginListener , PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectParentActivity
	private SearchActivity activity;

	@InjectView(id = R.id.lv_group)
	private QKListView lvGroup;

	/**
	 * Last page from the server. It is null until the first successful response and drives the
	 * next-page check.
	 */
	private Page<Group> page;
	private boolean isPullDown = true;
	private List<Group> data = new ArrayList<Group>();
	/**
	 * Keyword of the current search, reused by paging requests.
	 */
	private String keyWord;
	private GroupLvAdapter adapter;
	
	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_group, null);
	}

	@Override
	protected void onInit() {
		// Only pulling from the end is enabled, which loads the next page.
		lvGroup.onInit(activity, PullToRefreshBase.Mode.PULL_FROM_END, this);
		adapter = new GroupLvAdapter(activity, null, true);
		// The adapter reports a needed login through onGoLogin.
		adapter.setOnLoginListener(this);
		lvGroup.setAdapter(adapter);

	}

	public void search(String keyWord){
		this.keyWord = keyWord;
		// A new search always starts as a page-1 load, so the callback replaces data.
		isPullDown = true;
		data.clear();
		// Shows an empty list at once while the new request is pending.
		adapter.refreshData(data);
		searchGroup(1,keyWord);
	}
	
	private void searchGroup(final int page,final String keyWord){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				DiscoveryBusiness.searchGroup(page, keyWord);
			}
		});
	}
	
	/**
	 * 群组名称搜索返回
	 */
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_GROUP")
	private void onGetSearchGroup(String evntName, Object eventData){
		// Stops the indicator and closes the parent's dialog on every outcome.
		lvGroup.onRefreshComplete(activity, lvGroup, page, isPullDown);
		activity.dismissDialog();
		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, cydarexEvent.getArgStr());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<Group>> result = (Result<Page<Group>>) cydarexEvent.getObj();
			String sResult = result.getResult();
			if ("RESULT_OK".equals(sResult)) {
				page = result.getValue();
				List<Group> groupList = page.getData();
				// No groups: only a toast, and data stays as it was, which is empty after a new
				// search.
				if (groupList == null || groupList.isEmpty()) {
					ToastUtils.showToast(activity, "未找到相关群组");
				} else {
					// Example: page 1 with 5 groups hides the hot-search panel and replaces data
					// with those 5. Page 2 with 5 more appends them, giving 10.
					if (isPullDown){
						activity.hideHotSearch();
						data.clear();
						data.addAll(page.getData());
					}else {
						data.addAll(page.getData());
					}
				}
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
	public void onGoLogin() {
		// Delegates to the parent activity's login flow.
		activity.goLogin();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchGroup(1,keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set to false before the check, so the completion call below also receives false when no
		// request is sent.
		isPullDown = false;
		// With page_index 3 of page_total 3, or no page yet, nothing is requested and only the
		// indicator is stopped.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchGroup(page.getPage_index() + 1,keyWord);
		} else {
			lvGroup.onRefreshComplete(activity, lvGroup, page, isPullDown);
		}
	}
}
