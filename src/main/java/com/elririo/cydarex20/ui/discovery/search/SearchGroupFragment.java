/*
 * Lists group search results for SearchActivity with paging through a pull-to-refresh list.
 * search() clears the rows and asks DiscoveryBusiness for page 1 on a background thread. The
 * EVT_SEARCH_GROUP event delivers the reply to onGetSearchGroup, which replaces or appends rows
 * according to isPullDown. page records the last server page for the next-page check. Login
 * requests from the adapter are passed on to the host activity.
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
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.ui.common.GroupLvAdapter.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 搜索群组页面
 * 
 */
public class SearchGroupFragment extends BaseFragment implements
		OnRefreshListener2<ListView>, OnLoginListener {

	@InjectParentActivity
	private SearchActivity activity;
	@InjectView(id = R.id.lv_group)
	private QKListView lvGroup;
	/**
	 * Reused by reloads and next-page requests.
	 */
	private String keyWord;
	/**
	 * True while page 1 is loading, false while a following page loads.
	 */
	private boolean isPullDown = true;
	private Page<Group> page;
	/**
	 * Rows the adapter shows; replaced on page 1 and extended on later pages.
	 */
	private List<Group> data = new ArrayList<Group>();
	private GroupLvAdapter adapter;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater,
			ViewGroup container) {
		return inflater.inflate(R.layout.fragment_search_group, null);
	}

	@Override
	protected void initView() {
		// Only pulling from the end is enabled, which triggers onPullUpToRefresh.
		lvGroup.setupRefresh(activity, Mode.PULL_FROM_END, this);
		adapter = new GroupLvAdapter(activity, null, true);
		adapter.setOnLoginListener(this);
		lvGroup.setAdapter(adapter);
	}

	public void search(String keyWord) {
		this.keyWord = keyWord;
		isPullDown = true;
		// Emptying the list first removes old results before the reply arrives.
		data.clear();
		adapter.refreshData(data);
		searchGroup(1, keyWord);
	}

	private void searchGroup(final int pageIndex, final String keyWord) {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				DiscoveryBusiness.searchGroup(pageIndex, keyWord);
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_GROUP")
	private void onGetSearchGroup(String topic, Object obj) {
		// Spinner and loading dialog are ended before the status is checked, so a failed request
		// ends them too.
		lvGroup.completeRefresh(activity, lvGroup, page,
				isPullDown);
		activity.dismissDialog();
		CydarexEvent evt = (CydarexEvent) obj;
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, evt.getMessage());
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<Group>> result = (Result<Page<Group>>) evt.getResponse();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = result.getValue();
				List<Group> groups = page.getData();
				// No groups: the current rows stay and a toast is shown, though the adapter is
				// still refreshed.
				if (groups == null || groups.isEmpty()) {
					ToastUtils.show(activity, "没有结果，还有过程");
				} else {
					// Page 1 hides the hot-search list and replaces the rows; later pages are
					// appended.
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
				// A non-OK code is turned into a message by ApiConfig.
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
		searchGroup(1, keyWord);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// Loads page_index + 1 only while it does not exceed page_total, e.g. page 2 after page 1
		// of 2. Otherwise, including before any reply, only the spinner is stopped.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchGroup(page.getPage_index() + 1, keyWord);
		} else {
			lvGroup.completeRefresh(activity, lvGroup, page,
					false);
		}
	}

	@Override
	public void onGoLogin() {
		// Forwards the adapter's login request to the host activity's goLogin.
		activity.goLogin();
	}
}
