/*
 * Shows a paged, pull-to-refresh list of live entries whose title and empty-state text depend on
 * the "what" intent extra ("jixing" versus anything else). Requests run on a background thread
 * through SearchApi. Their results come back asynchronously as the
 * DiscoveryBusiness.EVT_GET_JIXING_7X24 event, which onGetData handles. The isPullDown flag, set
 * just before each request, tells that handler whether to replace or append rows, and page keeps
 * the last received page so the next index can be computed.
 */
package com.elririo.cydarex20.ui.discovery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.api.search.SearchApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 即兴直播界面
 */
public class JiXing7X24Activity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener2<ListView>, LoadingUI.OnLoadingRefresh {

	/**
	 * Passed to SearchApi and to the adapter; only the exact value "jixing" selects the jixing
	 * title and empty text, so null or empty falls back to the 24h variant.
	 */
	String what;
	
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@InjectView(id=R.id.lv_data)
	private QKListView lvData;
	
	private JiXing7x24LvAdapter adapter;
	
	/**
	 * Rows accumulated across pages; the adapter is handed this same list object, so the activity
	 * clears or extends it before each refreshData call.
	 */
	private List<DisActivityInfo> data = new ArrayList<DisActivityInfo>();
	
	/**
	 * Last page received with RESULT_OK, null until the first one arrives; onPullUpToRefresh reads
	 * its index and total.
	 */
	private Page<DisActivityInfo> page;
	
	/**
	 * Shared state between a request and its asynchronous response: it is set when the request is
	 * made and read when the event arrives.
	 */
	private boolean isPullDown = true;	//下拉刷新
	
	@InjectView(id=R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_jixing7x24);
	}
	
	@Override
	protected void initView() {
		what=getIntent().getStringExtra("what");
		if(Strings.isEmpty(what)||!what.equals("jixing")){
			String mTitle = getResources().getString(R.string.l24h);
			tvTitle.setText(mTitle);
		}else{
			String mTitle = getResources().getString(R.string.jixing);
			tvTitle.setText(mTitle);
		}
		
		loadingUI.setOnLoadingRefresh(this);
		
		// Mode.BOTH enables both callbacks on this activity: pull-down reloads page 1 and pull-up
		// loads the next page.
		lvData.setup(this, Mode.BOTH, this);
		lvData.setOnItemClickListener(this);
		
		adapter = new JiXing7x24LvAdapter(this,what,loadingDialog);
		lvData.setAdapter(adapter);
		
		// Initial load; isPullDown starts true, so the response replaces the list.
		getData(1);
	}

	/**
	 * 从服务端获取直播列表
	 * @param pageIndex 页码
	 */
	private void getData(final int pageIndex){
		// The method returns immediately; the result arrives only through the event handled by
		// onGetData.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				SearchApi.getJixing7x24(what,pageIndex);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onRefreshTry() {
		isPullDown = true;
		getData(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		
		// Loads the next page only while more remain, e.g. index 2 of total 5 requests page 3; on
		// the last page, or before any page has arrived, it only ends the refresh animation.
		if(page!=null && page.getPage_index()<page.getPage_total()){
			int pageIndex = page.getPage_index();
			getData(pageIndex+1);
		}else{
			lvData.completeRefresh(this, lvData, page,isPullDown);
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			close();
			break;
		}
	}
	
	/**
	 * 处理获取数据结果
	 */
	@ReceiveEvents(name = "DiscoveryBusiness.EVT_GET_JIXING_7X24")
	private void onGetData(String evtName, Object data){
		// Stops the refresh indicator first, so it ends whether the response failed or succeeded.
		lvData.completeRefresh(this, lvData, page, isPullDown);
		
		LogMessage ev = (LogMessage) data;
		if(ev.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, ev.getMessage());
			// The full-screen failure state appears only when nothing is listed yet; otherwise the
			// existing rows stay and just a toast is shown.
			if(adapter.getCount()==0){
				loadingUI.loadingResult("fail");
			}
		}else{
			@SuppressWarnings("unchecked")
			Result<Page<DisActivityInfo>> result = (Result<Page<DisActivityInfo>>) ev.getData();
			String resultCode = result.getResult();
			if("RESULT_OK".equals(resultCode)){
				page = result.getValue();
				
				
				List<DisActivityInfo> listData = page.getData();
				// An empty page from a pull-up shows nothing; for a reload, the loading view shows
				// one of two empty messages chosen by what.
				if(listData==null || listData.isEmpty()){
					if(isPullDown){
						if(!Strings.isEmpty(what)&&what.equals("jixing")){
							loadingUI.loadingResult("即兴直播，趣享自由");
						}else{
							loadingUI.loadingResult("还没有24h的直播");
						}
					}
				}else{
					// A reload replaces the list, e.g. three old rows and a page of ten gives ten;
					// a pull-up appends, giving thirteen.
					if(isPullDown){
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(listData);
					}else{
						this.data.addAll(listData);
					}
					
					adapter.refreshData(this.data);
				}

				// Saves the session cache after every RESULT_OK response, whether or not it held
				// rows.
				CacheUtil.save(AppSession.getInstance().getCacheData());
			}else{
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));	
			}
		}
	}
	
}
