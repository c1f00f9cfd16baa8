/*
 * Shows a second tab with the same paging flow as the first, but listens for the EVT_LIVESQUARE_2
 * event and builds its adapter with 2. Unlike the first tab, onInit sends no request, so page 1 is
 * requested only when the page becomes visible, is pulled down or is retried. isPullDown and
 * isLoaded work the same way: a pull-down result replaces the rows and a pull-up result appends.
 * The event receiver is registered only between onResume and onPause.
 */
package com.elririo.cydarex20.ui.discovery.livesquare_renqileitai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.SearchApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.discovery.DiscoveryActivityLvAdapter;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class LiveSquareFragment2 extends Fragment implements
		OnRefreshListener2<ListView>,OnLoadingRefresh {

	int position;
	String what;
	private View inflate;
	private Page<DisActivityInfo> page;
	FragmentActivity activity;
	/**
	 * Accumulated rows, handed to the adapter as the same list object each time.
	 */
	private List<DisActivityInfo> data =  new ArrayList<DisActivityInfo>();
	private LoadingUI loadingUI;
	private QKListView lvActivity;
	private DiscoveryActivityLvAdapter adapter;
	private TextView tv;
	private boolean isPullDown = true;
	private boolean isLoaded = false;

	/**
	 * Arguments are stored in a Bundle so they survive recreation of the fragment by the
	 * framework.
	 */
	public static LiveSquareFragment2 newInstance(String what,int position) {
		LiveSquareFragment2 fragment = new LiveSquareFragment2();
		Bundle bundle  = new Bundle();
		bundle.putString("what", what);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		what = bundle.getString("what");
		position = bundle.getInt("position");
	}
	
	@Override
	public void onPause() {
		// After unregistering, results delivered while paused do not reach onGetQKActivity1.
		EventBus.unregisterAnnotatedReceiver(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		EventBus.registerAnnotatedReceiver(this);
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (inflate != null) {// 如果缓存的rootView不为空，则需要判断它是否已 经被加过
			// parent，
			// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) inflate.getParent();
			if (parent != null) {
				parent.removeView(inflate);
			}
		} else {// 首次创建
			// Runs once per fragment instance, so later calls return the cached view with its rows
			// intact.
			inflate = inflater.inflate(R.layout.fragment_renqileitai_vp_item,
					container, false);
			onInit();
		}
		return inflate;
	}

	private void onInit() {
		activity =  this.getActivity();
		
		lvActivity = (QKListView) inflate.findViewById(R.id.lv_activity);
		lvActivity.setup(activity,Mode.BOTH, this);
		
		loadingUI = (LoadingUI) inflate.findViewById(R.id.loading_ui);
		loadingUI.setOnLoadingRefresh(this);

		// The adapter is attached before any data arrives, so the list starts with no rows.
		adapter = new DiscoveryActivityLvAdapter(activity,
				"live_square",2);
		lvActivity.setAdapter(adapter);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This is the only place a first page-1 request is made without user action. A later
		// request is suppressed once a pull-down load has succeeded.
		if(isVisibleToUser){
			isPullDown = true;
			getQKActivity(1);
		}
		
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	public void getQKActivity(final int pageIndex) {
		// The request is skipped only when isPullDown and isLoaded are both true.
		if(!isPullDown||!isLoaded) {
			BackgroundExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					SearchApi.searchActivities(what,position,pageIndex);
				}
			});
		}
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_LIVESQUARE_2")
	private void onGetQKActivity1(String key, Object obj) {
		LogMessage evt = (LogMessage) obj;
		// Receives page before this response is applied, so it reflects the previous page.
		lvActivity.updatePage(activity,lvActivity,page,isPullDown);
		if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity,  evt.getMessage());
			// Clearing isLoaded after a failed pull-down lets the next visibility change send page
			// 1 again.
			if (isPullDown) {
				isLoaded = false;
			}
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result<Page<DisActivityInfo>> result = (Result<Page<DisActivityInfo>>) evt
					.getData();
			String resultMessage = result.getResult();
			if ("RESULT_OK".equals(resultMessage)) {
				page = result.getValue();
				
				List<DisActivityInfo> data = page.getData();
				// A null or empty page leaves this.data alone and shows the empty message, except
				// on a page-up while rows are already shown.
				if (data == null || data.isEmpty()) {
					if (isPullDown || adapter.getCount() == 0) {
						loadingUI.loadingResult("目前还没有24小时直播");
					}
				} else {
					// A pull-down result clears and refills the rows, and a pull-up result adds to
					// the end.
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(page.getData());
						isLoaded = true;
					} else {
						this.data.addAll(page.getData());
					}
					adapter.refreshData(this.data);
				}
			} else {
				ToastUtils.showToast(activity,  ApiConfig.getResultMessage(resultMessage));
			}

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		// Forces the page-1 request through the check in getQKActivity.
		isLoaded = false;
		getQKActivity(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// page is null until the first RESULT_OK, so a pull-up before that only calls updatePage.
		if (page == null || page.getPage_index() >= page.getPage_total()) {
			lvActivity.updatePage(activity,lvActivity,page,isPullDown);
		} else {
			getQKActivity(page.getPage_index() + 1);
		}
	}
	@Override
	public void onRefreshTry() {
		// Sent regardless of isLoaded whenever the last pull was a pull-up.
		getQKActivity(1);
	}
}
