/*
 * Lists activities for a chosen city, with pull-to-refresh paging. initView asks the server for
 * hot cities and for page 1 of activities, each on BackgroundExecutor, and the answers come back
 * as event-bus events handled by onGetHotCity and onGetNearActivity. isPullDown decides how a page
 * is used: pull-down and retry load page 1 and replace the list, while pull-up loads the next page
 * and appends it. When a page comes back empty, the stored hot cities become tags, and tapping one
 * restarts the search for that city.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.upload.FileUploader;
import com.elririo.cydarex20.api.search.SearchApi;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class NearActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,
LoadingUI.OnLoadingRefresh{
	
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;	//标题
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;	//一个按钮
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;	//返回
	@InjectView(id = R.id.lv_activity)
	private QKListView lvActivity;
	@InjectView(id = R.id.loading_ui)
	LoadingUI loadingUI;
	@InjectView(id = R.id.ll_no_data)
	private LinearLayout llNOdata;		//没有数据
	@InjectView(id = R.id.tv_city)
	TextView tvCity;	//城市
	@InjectView(id = R.id.fl_hot_city)
	FlowLayout flHotCity;
	
	private NearActivityLvAdapter adapter;
	private Page<SimpleActivityInfo> page;
	
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();
	/**
	 * True means the next result replaces `data`; false means it is appended. Each request path
	 * sets it before calling getNearActivity.
	 */
	boolean isPullDown = true;
	String cityName = "";
	/**
	 * Stays null until the hot-city event succeeds. If an empty activity page arrives first, no
	 * city tags are shown.
	 */
	private List<String> hotCitys = null;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_near_activity);
	}
	@Override
	protected void initView() {
		getHotCity();
		tvTitle.setText(R.string.near_activity);
		cityName = CommonUtils.getCityName();
		tvCity.setText("-" + cityName + "-");
		lvActivity.init(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new NearActivityLvAdapter(this);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		loadingUI.setOnLoadingRefresh(this);
		getNearActivity(1);
	}
	/**
	 * 根据选择的城市，来搜索附近的活动
	 */
	final void getNearActivity(final int pageIndex){
		// The request runs on BackgroundExecutor, and its result arrives through the event bus in
		// onGetNearActivity.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				SearchApi.searchNearActivity(pageIndex, cityName);
			}
		});
	}
	@ReceiveEvents(name = "CommonBusiness.EVT_GET_NEAR_PEOPLE")
	private void onGetNearActivity(String event, Object data){
		// Runs before `page` is reassigned below, so it gets the page from the previous response,
		// or null on the first one.
		lvActivity.updateLoadState(this, lvActivity, page, isPullDown);
		LogMessage event2 = (LogMessage) data;
		if(event2.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, ((LogMessage) data).getMessage());
			// The full-screen failure state appears only when nothing is listed yet. Otherwise the
			// existing rows stay and only the toast shows.
			if(adapter.getCount() == 0){
				loadingUI.loadingResult("fail");
			}
			return;
		}
		Result result = (Result) event2.getData();
		String returnResult = result.getResult();
		if ("RESULT_OK".equals(returnResult)) {
			page = (Page<SimpleActivityInfo>) result.getValue();
			List<SimpleActivityInfo> infos = page.getData();
			// Any empty page takes this path, including one from a pull-up, and `page` has already
			// been replaced with it.
			if(infos == null || infos.isEmpty()){
				loadingUI.setVisibility(View.GONE);
				llNOdata.setVisibility(View.VISIBLE);
				if(hotCitys != null && !hotCitys.isEmpty()){
					// Clearing first stops a repeated empty result from adding a second copy of
					// every tag.
					flHotCity.removeAllViews();
					for (final String city : hotCitys) {
						TextView tvHoldUrl = TagViews.createTagView(this, city);
						tvHoldUrl.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Sets pull-down mode so the new city's page 1 replaces the old
								// list rather than appending to it.
								cityName = city;
								tvCity.setText("-" + cityName + "-");
								isPullDown = true;
								loadingUI.setVisibility(View.VISIBLE);
								flHotCity.removeAllViews();
								getNearActivity(1);
							}
						});
						flHotCity.addView(tvHoldUrl);
					}
				}
				return;
			}
			// Example: a pull-down that returns 10 items clears `data` and leaves 10. A following
			// pull-up that returns 10 more gives 20, and the adapter is handed the same list
			// again.
			if(isPullDown){
				this.data.clear();
				this.data.addAll(infos);
				loadingUI.loadingResult("ok");
				llNOdata.setVisibility(View.GONE);
			}else{
				this.data.addAll(infos);
			}
			adapter.refreshData(this.data);
		} else {
			ToastUtils.show(this, ApiConfig.getResultMessage(returnResult));
			if(adapter.getCount() == 0){
				loadingUI.loadingResult("fail");
			}
		}
	}
	/**
	 * 从服务器获取热点城市
	 */
	private void getHotCity(){
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				FileUploader.fetchHotCity();
			}
		});
	}
	
	@ReceiveEvents(name = "CommonBusiness.EVT_GET_HOT_CITY")
	private void onGetHotCity(String event, Object data){
		// A failed hot-city request is ignored, and any list fetched earlier is kept.
		LogMessage event2 = (LogMessage) data;
		if (event2.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			return;
		}
		Result result = (Result) event2.getData();
		String returnResult = result.getResult();
		if ("RESULT_OK".equals(returnResult)) {
			hotCitys = (List<String>) result.getValue();
		}
	}
	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				close();
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityDetailActivity.class);
		// Reads from `data`, which is the same list object the adapter displays.
		intent.putExtra("id", data.get(position).getId());
		startActivity(intent);
	}
	@Override
	public void onRefreshTry() {
		isPullDown = true;
		getNearActivity(1);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getNearActivity(1);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// Stops when no page has loaded yet or the last page is reached. With page_index 3 of
		// page_total 3, no request is made and only the load state is updated. With page_index 2
		// of 3, page 3 is requested.
		if(page == null || page.getPage_index() >= page.getPage_total()){
			lvActivity.updateLoadState(this, lvActivity, page, isPullDown);
			return;
		}
		getNearActivity(page.getPage_index() + 1);
	}
}
