/*
 * Lists the shown user's impromptu live videos in a pull-to-refresh list with paging. Requests run
 * on a background executor with the parent activity's user id. onGetJiXingLive replaces the list
 * after a pull-down (page 1) and appends after a pull-up, and it reports success or failure back
 * to the activity so refresh() can retry. isPullDown is set before each request because the reply
 * handler reads it to choose between replace and append.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.ui.common.JiXingLiveLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class OthersJiXingLiveFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,LoadingUI.OnLoadingRefresh
{
	/**
	 * The parent screen supplies the user id and the load-status setters.
	 */
	@InjectParentActivity
	OthersInfoActivity activity;

	@InjectView(id = R.id.lv_jixing_live)
	private QKListView lvMyJXLive;

	@InjectView(id = R.id.loading_ui)
    private LoadingUI loadingUI;
	
	/**
	 * Items accumulated across loaded pages; it is handed to the adapter after each successful
	 * reply.
	 */
	private List<ActivityInfo> data = new ArrayList<ActivityInfo>();
	
	private JiXingLiveLvAdapter adapter;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
    
	private boolean isPullDown = true;
	
	/**
	 * Last page returned with an OK result; it is null until then, and the next pull-up request is
	 * based on it.
	 */
	private Page<ActivityInfo> page;

	public OthersJiXingLiveFragment()
	{
	}

	@Override
	protected void initView()
	{
		loadingUI.setOnLoadingRefresh(this);
		lvMyJXLive.setupPullToRefresh(activity, PullToRefreshBase.Mode.BOTH, this);
		adapter = new JiXingLiveLvAdapter(activity);
		lvMyJXLive.setAdapter(adapter);
		lvMyJXLive.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		// Every resume reloads page 1 in replace mode.
		isPullDown = true;
		getJiXingLive(1);
		super.onResume();
	}
	
	public void getJiXingLive(final int pageIndex) {
		BackgroundExecutor.getInstance().execute(new Runnable()
		{

			@Override
			public void run()
			{
				UserBusiness.getUserJiXingLive(activity.getUserId(), pageIndex);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "UserBusiness.EVT_GET_JIXING_LIVE")
	private void onGetJiXingLive(String eventName, Object eventData) {
		
		// This runs before page is reassigned below, so it receives the page from the previous
		// reply, or null on the first one.
		lvMyJXLive.onRefreshComplete(activity, lvMyJXLive,
				page, isPullDown);
		
		CydarexEvent tEvent = (CydarexEvent) eventData;
		if (tEvent.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.showToast(activity, tEvent.getMessage());
			activity.setLoadedJixing(false);
			// The failure screen appears only when the list is empty; items already shown stay
			// visible.
			if (adapter.getCount() == 0)
			{
				loadingUI.loadingResult("fail");
			}
		} else {
			activity.setLoadedJixing(true);
			Result resultf = (Result) tEvent.getData();

			String result = resultf.getResult();
			if ("RESULT_OK".equals(result)) {
				page = (Page<ActivityInfo>) resultf.getValue();

				List<ActivityInfo> jiXingLive = page.getData();
				
				if(!(jiXingLive == null || jiXingLive.isEmpty())) {
					if(isPullDown) {// 下拉刷新
						loadingUI.loadingResult("ok");
						
						data.clear();
						data.addAll(jiXingLive);
						// A positive total count shows the title, e.g. an amount of 12 gives
						// "TA的即兴直播(12)"; a total of 0 shows the empty message instead.
						if(page.getAmount()>0) {
							tvTitle.setVisibility(View.VISIBLE);
							tvTitle.setText("TA的即兴直播("+page.getAmount()+")");
						}else {
							loadingUI.loadingResult("TA还没有进行过即兴直播");
							tvTitle.setVisibility(View.GONE);
						}
					}else {
						data.addAll(jiXingLive);
					}
					adapter.refreshData(data);
				}else if(isPullDown) {
					loadingUI.loadingResult("TA还没有进行过即兴直播");
					tvTitle.setVisibility(View.GONE);
				} 
			} else
			{
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(result));
			}
		}
	}

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container)
	{

		return inflater.inflate(R.layout.fragment_others_jixing, null);
	}

	@Override
	public void onHandleClick(View v)
	{
		switch (v.getId())
		{
		}
	}

	// 选择即兴直播观看
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		AppNavigator.openImpromptuPlayer(data.get(position).getId(), activity);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getJiXingLive(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// Example: page_index 2 of page_total 3 requests page 3. When no page has loaded yet, or
		// the last page is reached, the refresh indicator is simply completed.
		if (!(page == null || (page.getPage_index() >= page
				.getPage_total()))) {
			int newPage = page.getPage_index() + 1;
			getJiXingLive(newPage);
		}else {
			lvMyJXLive.onRefreshComplete(activity, lvMyJXLive,
					page, isPullDown);
		}
	}


	@Override
	public void onRefreshTry() {
		// Retry asks the parent to refetch every section whose last fetch failed, not just this
		// list.
		activity.refresh();
	}

}
