/*
 * Presents people search results for SearchActivity in a paged pull-to-refresh list. search()
 * empties the rows and has DiscoveryBusiness fetch page 1 on a background thread. The reply comes
 * back as EVT_SEARCH_PEOPLE to onGetSearchPeople, which swaps or extends the rows depending on
 * isPullDown. page holds the last server page and limits further loading. The adapter's login
 * request is sent on to the host activity.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索用户页面
 * 
 */
public class SearchPeopleFragment extends BaseFragment implements
		OnRefreshListener2<ListView>, OnLoginListener {

	@InjectParentActivity
	private SearchActivity activity;
	@InjectView(id = R.id.lv_people)
	private QKListView lvPeople;
	/**
	 * Remembered so refreshes and later pages query the same keyword.
	 */
	private String keyWord;
	/**
	 * True for a new search or page-1 reload, false for a following page.
	 */
	private boolean isPullDown = true;
	private Page<NearPeople> page;
	/**
	 * Backing rows for the adapter; replaced for page 1 and extended for later pages.
	 */
	private List<NearPeople> data = new ArrayList<NearPeople>();
	private NearPeopleLvAdapter adapter;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_people, null);
	}

	@Override
	protected void initView() {
		// Only the pull-from-end gesture is set up, leading to onPullUpToRefresh.
		lvPeople.setupRefresh(activity, Mode.PULL_FROM_END, this);
		adapter = new NearPeopleLvAdapter(activity, "search", this);
		lvPeople.setAdapter(adapter);
	}

	public void search(String keyWord) {
		this.keyWord = keyWord;
		isPullDown = true;
		// Old results vanish immediately, before the new request returns.
		data.clear();
		adapter.refreshData(data);
		searchPeople(1, keyWord);
	}

	private void searchPeople(final int pageIndex, final String keyWord) {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DiscoveryBusiness.searchPeople(pageIndex, keyWord);
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_PEOPLE")
	private void onGetSearchPeople(String topic, Object obj) {
		// Spinner and loading dialog stop before the status check, so they stop on errors as well.
		lvPeople.completeRefresh(activity, lvPeople, page,
				isPullDown);
		activity.dismissDialog();
		CydarexEvent evt = (CydarexEvent) obj;
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, evt.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<NearPeople>> result = (Result<Page<NearPeople>>) evt
					.getResponse();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = result.getValue();
				List<NearPeople> nearPeoples = page.getData();
				// An empty result keeps the shown rows and toasts a message; the adapter is
				// refreshed anyway.
				if (nearPeoples == null || nearPeoples.isEmpty()) {
					ToastUtils.show(activity, "没有结果，还有过程");
				} else {
					// The first page hides the hot-search list and replaces the rows; further
					// pages go after them.
					if (isPullDown) {
						activity.hideHotSearch();
						data.clear();
						data.addAll(page.getData());
					} else {
						data.addAll(page.getData());
					}
				}
				adapter.refreshData(data);
			} else {
				// ApiConfig maps a non-OK code to the message shown.
				ToastUtils.show(activity, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchPeople(1, keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// Requests page_index + 1 only while page_index is below page_total; for page 1 of 1, or
		// with no reply yet, it just stops the spinner.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchPeople(page.getPage_index() + 1, keyWord);
		} else {
			lvPeople.completeRefresh(activity, lvPeople, page,
					false);
		}
	}

	@Override
	public void onGoLogin() {
		// Sends the adapter's login request to the host activity's goLogin.
		activity.goLogin();
	}
}
