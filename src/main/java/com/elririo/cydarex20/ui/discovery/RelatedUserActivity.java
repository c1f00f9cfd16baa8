/*
 * Shows a pull-to-refresh list of users found for the "tag" string passed in the launching Intent.
 * onInit wires the list and adapter and then asks for page 1. Each request runs
 * DiscoveryBusiness.searchUserByTag on a background thread, and the answer comes back as a
 * "DiscoveryBusiness.EVT_SEARCH_USER_BY_TAG" bus event handled by onSearchUserByTag. The page and
 * isPullDown fields carry state from the request side to that callback: isPullDown decides whether
 * results replace or extend the list, and page supplies the index for the next page.
 */
package com.elririo.cydarex20.ui.discovery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.NearPeople;
import com.elririo.cydarex20.business.discovery.DiscoveryBusiness;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 与同类型/相关用户
 */
public class RelatedUserActivity extends BaseActivity implements LoadingUI.OnLoadingRefresh, NearPeopleLvAdapter.OnLoginListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;

	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	@InjectView(id = R.id.lv_user)
	private QKListView lvUser;
	/**
	 * Last page returned by the server. It is null until the first successful response, and
	 * onPullUpToRefresh reads page_index and page_total from it.
	 */
	private Page<NearPeople> page;
	/**
	 * True when the pending request reloads page 1, false when it appends the next page. It is set
	 * before a request and read in the callback.
	 */
	private boolean isPullDown = true;
	private List<NearPeople> data = new ArrayList<NearPeople>();
	private String tag;
	private NearPeopleLvAdapter adapter;
	
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_related_user);
	}

	@Override
	protected void onInit() {
		loadingUI.setOnLoadingRefresh(this);
		tvTitle.setText(getString(R.string.related_user));
		// getStringExtra gives null when the caller sent no "tag" extra, and that value is then
		// used for every search.
		tag = getIntent().getStringExtra("tag");;
		lvUser.setOnItemClickListener(this);
		// Mode.BOTH enables both gestures, and this activity receives onPullDownToRefresh and
		// onPullUpToRefresh.
		lvUser.onInit(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new NearPeopleLvAdapter(this, "xiangguan", this);
		lvUser.setAdapter(adapter);
		
		searchUserByTag(1);
	}
	
	/**
	 * 根据标签搜索用户
	 * @param page 页码
	 */
	private void searchUserByTag(final int page) {
		// The call runs off the UI thread, so its result arrives only through the event bus, never
		// as a return value.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				DiscoveryBusiness.searchUserByTag(tag, page);
			}
		});
	}
	
	/**
	 * 根据标签搜索用户回调
	 */
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_SEARCH_USER_BY_TAG")
	private void onSearchUserByTag(String evntName, Object eventData) {
		// Stops the refresh indicator on every outcome, using the page from before this response
		// is applied.
		lvUser.onRefreshComplete(RelatedUserActivity.this, lvUser, page, isPullDown);
		CydarexEvent cydarexEvent = (CydarexEvent)eventData;
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, cydarexEvent.getArgStr());
			// The failure view replaces the list only when no rows are shown yet. With rows
			// already loaded, only the toast appears.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			@SuppressWarnings("unchecked")
			Result<Page<NearPeople>> result = (Result<Page<NearPeople>>) cydarexEvent.getObj();
			String sResult = result.getResult();
			if ("RESULT_OK".equals(sResult)) {
				page = result.getValue();
				List<NearPeople> tempList = page.getData();
				if (tempList == null || tempList.isEmpty()) {
					// On a refresh with no users, the loading view shows the "no more related
					// users" text and data and the adapter are left as they were. On a pull-up,
					// nothing changes.
					if(isPullDown){
						loadingUI.loadingResult("没有更多的相关用户了");
					}
				} else {
					// Example: a refresh that returns 10 users clears data and holds 10. A pull-up
					// that returns 10 more appends them, giving 20.
					if (isPullDown){
						loadingUI.loadingResult("ok");
						data.clear();
						data.addAll(page.getData());
					}else {
						data.addAll(page.getData());
					}
					// The adapter is always handed the same data list instance.
					adapter.refreshData(data);
				}
			} else {
				// A non-OK server code is turned into a readable message by HttpUtil.getErrorMsg.
				ToastUtils.showToast(this, HttpUtil.getErrorMsg(sResult));
			}
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}
	
	/**
	 * 未登录去登陆
	 */
	@Override
	public void onGoLogin() {
		goLogin();
		
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		searchUserByTag(1);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with page_index 2 of page_total 3, page 3 is requested. With 3 of 3, or before
		// any page has arrived, no request is sent and only the indicator is stopped. isPullDown
		// changes only when a request is made.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			isPullDown = false;
			searchUserByTag(page.getPage_index() + 1);
		} else {
			lvUser.onRefreshComplete(RelatedUserActivity.this, lvUser, page, isPullDown);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
	}

	/**
	 * 刷新重试
	 */
	@Override
	public void onRefreshTry() {
		// Retry from the loading view restarts at page 1.
		searchUserByTag(1);
	}

}
