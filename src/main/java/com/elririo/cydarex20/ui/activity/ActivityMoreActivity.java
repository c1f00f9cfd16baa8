/*
 * Shows a pull-to-refresh grid of activities, loaded page by page in the background and delivered
 * back through the ActivityBusiness.EVT_GETACTIVITY2 event. Intent extras pick the query: when
 * "from" is "detail" the list is fetched by tag list in pages of 20, otherwise by title, with the
 * isWanxiang flag passed along. isPullDown is set by each gesture before its request, and
 * onGetActivity reads it to decide whether to replace data or append to it. page holds the last
 * paging info from the server and is used to pick the next page. In wanxiang mode four category
 * lists are flattened into one list, and only pull-from-start is allowed.
 */
package com.elririo.cydarex20.ui.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.activity.WanXiangActivityList;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ActivityMoreActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, LoadingUI.OnLoadingRefresh {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	@InjectView(id = R.id.gv_activity)
	private PullToRefreshGridView gvActivity;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(click=true,id=R.id.tv_title_right)
	private TextView tvTitleRight;

	private ActivityGridViewAdapter adapter;

	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();

	String title;

	/**
	 * Defaults to true so the first load from initView replaces the empty list rather than
	 * appending to it.
	 */
	private boolean isPullDown = true;
	
	/**
	 * Last page returned by the non-wanxiang query; null until the first successful reply, and
	 * never set in wanxiang mode.
	 */
	private Page<SimpleActivityInfo> page;
	
	ArrayList<String> tagList;
	
	private String from;
	
	boolean isWanxiang;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_more_activity);
	}

	@Override
	protected void initView() {
		
		Intent intent=getIntent();
		
		loadingUI.setOnLoadingRefresh(this);
		
		title = intent.getStringExtra("title");
		
		from = intent.getStringExtra("from");
		
		tagList=intent.getStringArrayListExtra("tagList");
		
		isWanxiang=intent.getBooleanExtra("isWanxiang", false);
		
		tvTitle.setText(title);
		
		// Wanxiang replies carry no paging info, so only pull-down refresh is offered; other lists
		// also allow pull-up to load more.
		if(isWanxiang){
			gvActivity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else{
			gvActivity.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		gvActivity.getLoadingLayoutProxy(true, true)
				.setLoadingDrawable(getResources().getDrawable(R.drawable.listview_arrow));
		// (false, true) targets only the bottom loading layout, so the pull-up labels differ from
		// the top one; the (true, true) call above sets the arrow on both.
		gvActivity.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_up_to_load_more));
		gvActivity.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.release_up_to_load_more));
		gvActivity.setOnRefreshListener(this);

		adapter = new ActivityGridViewAdapter(this, null);
		gvActivity.setAdapter(adapter);
		getActivity(1);

	}
	
	@Override
	protected void onResume() {
		// Runs on every resume so that counters changed on another screen are copied into the grid
		// when it becomes visible again.
		sysncVideoCounter();
		super.onResume();
	}
	
	/**
	 * Looks for the activity the session currently holds and copies its access and praise counts
	 * into the matching grid item, then redraws; it stops at the first match and does nothing if
	 * the session holds none.
	 */
	private void sysncVideoCounter() {
		ActivityInfo info = AppSession.getInstance().getCurrentActivity();
		if (info != null) {
			for (SimpleActivityInfo simpleActivityInfo : data) {
				if (simpleActivityInfo.getId()== info.getId()) {
					simpleActivityInfo.getVideoCounter().setAccess_count(
							info.getVideo_counter().getAccess_count());
					simpleActivityInfo.getVideoCounter().setPraise_count(
							info.getVideo_counter().getPraise_count());
					adapter.refreshData(data);
					return;
				}
			}
		}
	}
	
	/**
	 * The reply is not returned here; the API call posts an event that onGetActivity handles when
	 * it completes.
	 */
	private void getActivity(final int page) {
		if (from.equals("detail")) {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					ActivityApi.fetchActivityList(0L,tagList,page, 
							20);
				}
			});
		} else {
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// title is the query key here, with an empty string as the first argument.
					ActivityApi.fetchActivityListByTitle("", page, title,isWanxiang);
				}
			});
		}
	}
	
	/**
	 * Handles the reply to every getActivity call. Refresh state is closed first so the spinner
	 * stops on both failure and success.
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_GETACTIVITY2")
	private void onGetActivity(String methodName, Object arg1) {
		
		onRefreshComplete();
				
		@SuppressWarnings("unchecked")
		CydarexEvent event = (CydarexEvent) arg1;

		if (event.getStatus().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, event.getMessage());
			// On failure, existing items stay visible; the failure screen is shown only when the
			// grid has nothing.
			if(adapter.getCount()==0){
				loadingUI.loadingResult("fail");
			}
			return;
		}
		
		if(isWanxiang){
			loadingDialog.dismiss();
			@SuppressWarnings("unchecked")
			Result<WanXiangActivityList> result = (Result<WanXiangActivityList>) event
					.getData();
			if ("RESULT_OK"
					.equals(result.getResult())) {
				ActivityInfoToSimpleActivityInfo(result.getValue());
			} else {
				ToastUtils.showToast(this, result
						.getResult());
			}
		}else{
			@SuppressWarnings("unchecked")
			Result<Page<SimpleActivityInfo>> result = (Result<Page<SimpleActivityInfo>>) event
					.getData();
			if ("RESULT_OK"
					.equals(result.getResult())) {
				page = result.getValue();
				List<SimpleActivityInfo> list = page.getData();
				// An empty page leaves data unchanged; only on pull-down with one particular title
				// is a message shown instead.
				if (list!=null && !list.isEmpty()) {
					// Example: a pull-down returning 20 items replaces data with those 20; a
					// following pull-up returning 20 more makes it 40.
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						data.clear();
						data.addAll(list);
					} else {
						data.addAll(list);
					}
					adapter.refreshData(data);
				}else if(isPullDown&&title.equals("我的关注")){
					loadingUI.loadingResult("您关注的人还没有发布过活动哦");
				}  
			} else {
				ToastUtils.showToast(this, result
						.getResult());
			}
		}
	}
	
	/**
	 * Flattens the four lists in the fixed order upload, tv, ipc, share, tagging each source item
	 * with its category before conversion so the type reaches the grid item. Null lists are
	 * skipped.
	 */
	private void ActivityInfoToSimpleActivityInfo(WanXiangActivityList wanxiangActivityList){
		List<SimpleActivityInfo> list_upload=new ArrayList<SimpleActivityInfo>();
		List<ActivityInfo> upload_list=wanxiangActivityList.getUpload_list();
		List<ActivityInfo> tv_list=wanxiangActivityList.getTv_list();
		List<ActivityInfo> ipc_list=wanxiangActivityList.getIpc_list();
		List<ActivityInfo> share_list=wanxiangActivityList.getShare_list();
		if(upload_list!=null){
			for(ActivityInfo info:upload_list){
				info.setVideo_type("upload");
				list_upload.add(reGroupSimpleActivityInfo(info));
			}
		}
		if(tv_list!=null){
			for(ActivityInfo info:tv_list){
				info.setVideo_type("tv");
				list_upload.add(reGroupSimpleActivityInfo(info));
			}
		}
		if(ipc_list!=null){
			for(ActivityInfo info:ipc_list){
				info.setVideo_type("ipc");
				list_upload.add(reGroupSimpleActivityInfo(info));
			}
		}
		if(share_list!=null){
			for(ActivityInfo info:share_list){
				info.setVideo_type("share");
				list_upload.add(reGroupSimpleActivityInfo(info));
			}
		}
		if (isPullDown) {
			// An empty pull-down result shows a message and keeps the old items; refreshData below
			// still runs.
			if(list_upload.isEmpty()){
				loadingUI.loadingResult("目前还未发现有万象");
			}else{
				loadingUI.loadingResult("ok");
				data.clear();
				data.addAll(list_upload);
			}
		} else {
			data.addAll(list_upload);
		}
		adapter.refreshData(data);
	}
	
	/**
	 * Copies the display fields into a grid item; the tag is cleared, audit state is fixed at 0,
	 * and the full source info is kept on the item.
	 */
	private SimpleActivityInfo reGroupSimpleActivityInfo(ActivityInfo wanxiang){
		SimpleActivityInfo simpleActivityInfo=new SimpleActivityInfo();
		simpleActivityInfo.setId(wanxiang.getId());
		simpleActivityInfo.setName(wanxiang.getName());
		simpleActivityInfo.setTag(null);
		simpleActivityInfo.setCapture(wanxiang.getCapture());
		simpleActivityInfo.setStartTime(wanxiang.getStartTime());
		simpleActivityInfo.setEndTime(wanxiang.getEndTime());
		simpleActivityInfo.setUserAlias(wanxiang.getCreator());
		simpleActivityInfo.setAuditState(0);
		simpleActivityInfo.setVideoCounter(wanxiang.getVideo_counter());
		simpleActivityInfo.setType(wanxiang.getVideo_type());
		simpleActivityInfo.setActivityInfo(wanxiang);
		return simpleActivityInfo;
	}

	/**
	 * Pull-down stamps the header with the current date and time in abbreviated form; pull-up
	 * shows the "all loaded" toast when the stored page is the last one. Called both from replies
	 * and when a pull-up has nothing more to fetch.
	 */
	private void onRefreshComplete() {
		if (isPullDown) {
			String label = DateUtils.formatDateTime(this,
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);
			gvActivity.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel(label);
		} else {
			if (page != null && page.getPage_index()==page.getPage_total()) {
				ToastUtils.showToast(this, "已加载全部");
			}
		}
		gvActivity.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		isPullDown = true;
		getActivity(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		isPullDown = false;
		// Example: page_index 2 of page_total 5 requests page 3; at 5 of 5 no request is made and
		// the pull-up ends with the "all loaded" toast, and with no page yet it just ends.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getActivity(page.getPage_index() + 1);
		} else {
			onRefreshComplete();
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

	/**
	 * Retry from the failure screen restarts at page 1 with whatever isPullDown value the last
	 * gesture left.
	 */
	@Override
	public void onRefreshTry() {
		getActivity(1);
	}
}
