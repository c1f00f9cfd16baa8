/*
 * Lists groups matching the launching Intent's "tag" extra, page by page: a pull-down or a retry
 * from the loading view reloads page 1, and a pull-up requests the next page. Each request runs
 * DiscoveryBusiness.searchGroupByTag on BackgroundExecutor, and the handler registered for the
 * group search event applies the response. That handler and the refresh callbacks share page and
 * isPullDown, which decides whether rows are replaced or appended. The adapter reports when a
 * login is needed, and this activity forwards that to goLogin.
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
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.ui.common.GroupLvAdapter.OnLoginListener;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class RelatedGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener , PullToRefreshBase.OnRefreshListener2<ListView> ,OnLoginListener , OnLoadingRefresh{
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_group)
	private QKListView lvGroup;
	@InjectView(id = R.id.btn_back,click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvTitleRight;
	/**
	 * Most recent page from the server; null before the first successful response.
	 */
	private Page<Group> page;
	private boolean isPullDown = true;
	private List<Group> data = new ArrayList<Group>();
	private GroupLvAdapter adapter;
	String tag;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_related_group);
	}

	@Override
	protected void initView() {
		loadingUI.setOnLoadingRefresh(this);
		tvTitle.setText(getString(R.string.related_group));
		tag = getIntent().getStringExtra("tag");
		lvGroup.setOnItemClickListener(this);
		lvGroup.setupRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		// The adapter starts empty and gets this activity as its login listener before any rows
		// arrive.
		adapter = new GroupLvAdapter(this, null, true);
		lvGroup.setAdapter(adapter);
		adapter.setOnLoginListener(this);
		searchGroupByTag(1);
	}

	/**
	 * Captures pageIndex for the background task; tag has to be read by initView before the first
	 * call.
	 */
	private void searchGroupByTag(final int pageIndex) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				DiscoveryBusiness.searchGroupByTag(tag, pageIndex);
			}
		});
	}
	
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_GROUP_BY_TAG")
	private void onSearchGroupByTag(String eventName, Object data) {
		// Ends the pull indicator using the page held before this response, as page is reassigned
		// only below.
		lvGroup.finishRefresh(this, lvGroup,page , isPullDown);
		CydarexEvent response = (CydarexEvent) data;
		if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, response.getMessage());
			// On a network failure the loading view shows its failed state only if no groups are
			// listed yet.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) response.getData();
			String resultStatus = result.getResult();
			if ("RESULT_OK".equals(resultStatus)) {
				page = (Page<Group>) result.getValue();
				List<Group> tempList = page.getData();
				if (tempList == null || tempList.isEmpty()) {
					if (isPullDown) {
						loadingUI.loadingResult("没有更多的相关群组了");
					}
				} else {
					// Reloads replace the list with the new page; pull-up results are appended,
					// e.g. 10 rows plus a 10-row page gives 20.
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
		searchGroupByTag(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchGroupByTag(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isPullDown switches to false only once a page exists; before that, the pending request
		// is still the first load.
		if (page != null) {
			isPullDown = false;
		}
		// Another page is requested only while page_index is below page_total; otherwise the
		// indicator is closed without a request.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			searchGroupByTag(page.getPage_index() + 1);
		} else {
			// no further page: just end the refresh
			lvGroup.finishRefresh(this, lvGroup,page , isPullDown);
		}
	}

	@Override
	public void onGoLogin() {
		goLogin();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
