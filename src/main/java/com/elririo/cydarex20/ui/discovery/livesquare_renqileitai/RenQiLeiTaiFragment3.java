/*
 * Loads a list with SearchApi.getRenQiLeiTaiList on a background executor and displays what the
 * event bus delivers under EVT_RENQILEITAI_3. newInstance stores the query arguments for onCreate
 * to read. onCreateView inflates the layout once and calls onInit, which sets up the refresh list,
 * the loading view and the adapter but starts no request. Later fetches come from pull-down, retry
 * or outside calls to getQKActivity. Events are handled only while the fragment is registered,
 * from onResume to onPause.
 */
package com.elririo.cydarex20.ui.discovery.livesquare_renqileitai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.ui.discovery.DiscoveryActivityLvAdapter;
import com.elririo.cydarex20.ui.discovery.LiveSquare_RenQiLeiTgaiActivity;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class RenQiLeiTaiFragment3 extends Fragment implements OnRefreshListener2<ListView>,
		OnLoadingRefresh {

	private View inflate;
	private QKListView lvActivity;
	private LoadingUI loadingUI;
	private DiscoveryActivityLvAdapter adapter;
	LiveSquare_RenQiLeiTgaiActivity activity;
	private TextView tv;
	/**
	 * Holds the current page; every non-empty successful response clears and refills it.
	 */
	private List<DisActivityInfo> data = new ArrayList<DisActivityInfo>();
	String what;
	int position;
	/**
	 * Initialised true and never changed to false here, so the gate in getQKActivity reduces to
	 * isLoaded.
	 */
	private boolean isPullDown = true;
	/**
	 * Becomes true after a non-empty successful load and stops further requests until a pull-down
	 * clears it.
	 */
	private boolean isLoaded = false;

	/**
	 * The values live in the Bundle so they survive fragment recreation by the framework.
	 */
	public static RenQiLeiTaiFragment3 newInstance(String what,
			int position) {
		RenQiLeiTaiFragment3 fragment = new RenQiLeiTaiFragment3();
		Bundle args = new Bundle();
		args.putString("what", what);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null Bundle would throw here, so instances must come from newInstance.
		Bundle arguments = getArguments();
		what = arguments.getString("what");
		position = arguments.getInt("position");
	}

	@Override
	public void onPause() {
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
		// The view is inflated once and reused. On later calls it is detached from its former
		// parent, since a view can belong to only one parent, and onInit is not repeated.
		if (inflate != null) {
			ViewGroup parent = (ViewGroup) inflate.getParent();
			if (parent != null) {
				parent.removeView(inflate);
			}
		} else {
			inflate = inflater.inflate(R.layout.fragment_renqileitai_vp_item,
					container, false);
			onInit();
		}
		return inflate;
	}

	private void onInit() {
		activity = (LiveSquare_RenQiLeiTgaiActivity) getActivity();
		lvActivity = (QKListView) inflate.findViewById(R.id.lv_activity);
		lvActivity.initRefresh(activity, Mode.PULL_FROM_START,
				this);
		loadingUI = (LoadingUI) inflate.findViewById(R.id.loading_ui);
		loadingUI.setOnLoadingRefresh(this);
		adapter = new DiscoveryActivityLvAdapter(activity,
				"renqileitai", 3);
		// No initial request is made here; the list fills only after getQKActivity is invoked.
		lvActivity.setAdapter(adapter);
	}

	/**
	 * 
	 * @param pageNum
	 *            当前页数
	 */
	public void getQKActivity(final int pageNum) {
		// Example: after a successful load, isLoaded is true and a retry does nothing. A pull-down
		// clears isLoaded first, so its page-1 request is sent.
		if (!isPullDown || !isLoaded) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					SearchApi.getRenQiLeiTaiList(what,(position),pageNum);
				}
			});
		}
	}

	@ReceiveEvents(name = "DiscoveryBusiness.EVT_RENQILEITAI_3")
	private void onGetQKActivity3(String evtName, Object evtData) {
		// The refresh animation is ended first, so it stops whatever the response holds.
		lvActivity.onRefreshFinished(activity,
				lvActivity, null, isPullDown);
		LogMessage res = (LogMessage) evtData;
		if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, res.getMessage());
			// With isLoaded cleared, a later retry or pull-down fetches again.
			if (isPullDown) {
				isLoaded = false;
			}
			// The fail state is shown only when the list is empty, so existing rows are kept.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) res.getData();
			String resultType = result.getResult();
			if ("RESULT_OK".equals(resultType)) {
				List disActivities = (List) result.getValue();
				if (disActivities != null && !disActivities.isEmpty()) {
					loadingUI.loadingResult("ok");
					data.clear();
					data.addAll(activity.packageDisActivityInfo(disActivities));
					isLoaded = true;
					adapter.refreshData(data);
				} else {
					// A null or empty list shows a fixed placeholder text and leaves isLoaded as
					// it was.
					loadingUI.loadingResult("生活本是擂台\n你方唱罢我登场");
				}
			} else {
				// Other result codes only produce a toast with the mapped message.
				ToastUtils.show(activity,
						ApiConfig.getResultMessage(resultType));
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		isLoaded = false;
		getQKActivity(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onRefreshTry() {
		getQKActivity(1);
	}
}
