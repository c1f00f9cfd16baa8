/*
 * Lists users matching the launching Intent's "tag" extra; a pull-down or a retry from the loading
 * view reloads page 1, and a pull-up appends further pages. DiscoveryBusiness.searchUserByTag runs
 * on BackgroundExecutor, and the handler registered for the user search event applies each
 * response to the shared data list and adapter. The page and isPullDown fields carry state from
 * the refresh callbacks to that handler. Login requests raised by the adapter are forwarded to
 * goLogin.
 */
package com.elririo.cydarex20.ui.discovery.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter;
import com.elririo.cydarex20.ui.discovery.NearPeopleLvAdapter.OnLoginListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class RelatedUserActivity extends BaseActivity implements AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView> ,OnLoadingRefresh ,OnLoginListener {
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_user)
	private QKListView lvUser;
	@InjectView(id = R.id.btn_back,click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvTitleRight;
	/**
	 * Last page received; its page_index and page_total decide whether a pull-up can fetch more.
	 */
	private Page<NearPeople> page;
	private boolean isPullDown = true;
	private List<NearPeople> data = new ArrayList<NearPeople>();
	private NearPeopleLvAdapter adapter;
	String tag;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_related_user);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		tvTitle.setText(getString(R.string.related_user));
		tag = getIntent().getStringExtra("tag");
		lvUser.setOnItemClickListener(this);
		lvUser.setupRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		// This activity is handed to the adapter as its login listener, so the adapter can reach
		// onGoLogin.
		adapter = new NearPeopleLvAdapter(this, "xiangguan",this);
		lvUser.setAdapter(adapter);
		searchUserByTag(1);
	}
	
	private void searchUserByTag(final int pageIndex) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				DiscoveryBusiness.searchUserByTag(tag, pageIndex);
			}
		});
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_USER_BY_TAG")
	private void onSearchUserByTag(String eventName, Object data) {
		// Runs before page is replaced, so the refresh indicator is finished with the previous
		// page's state.
		lvUser.finishRefresh(this, lvUser,page , isPullDown);
		CydarexEvent response = (CydarexEvent) data;
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
			// An HTTP failure turns the loading view to its failed state only while the list is
			// still empty.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) response.getData();
			String resultStatus = result.getResult();
			if ("RESULT_OK".equals(resultStatus)) {
				page = (Page<NearPeople>) result.getValue();
				List<NearPeople> tempList = page.getData();
				// An empty page shows the no-more-users message only for a reload; on pull-up it
				// changes nothing.
				if (tempList == null || tempList.isEmpty()) {
					if (isPullDown) {
						loadingUI.loadingResult("没有更多的相关用户了");
					}
				} else {
					// isPullDown, set by the callback that made the request, picks between
					// replacing the rows and appending to them.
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
	public void onGoLogin() {
		goLogin();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchUserByTag(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isPullDown is cleared only when a next page is actually requested, e.g. page 1 of 3
		// fetches page 2; with no page yet or on the last page, the indicator is simply stopped.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			isPullDown = false;
			searchUserByTag(page.getPage_index() + 1);
		} else {
			// no further page: just end the refresh
			lvUser.finishRefresh(this, lvUser,page , false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRefreshTry() {
		searchUserByTag(1);
	}
}
