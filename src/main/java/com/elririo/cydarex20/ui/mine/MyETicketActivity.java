/*
 * Shows the user's electronic tickets in a pull-to-refresh list that loads one page at a time.
 * Each request runs on BackgroundExecutor through UserBusiness, and its reply comes back as a bus
 * event to onGetETicket. That handler either replaces the list (pull down, page 1) or appends to
 * it (pull up, next page). The isPullDown flag, set by the pull callbacks before each request,
 * tells the handler which one to do. The page field keeps the last page received so that pull-up
 * can work out the next index.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.ETicket;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 *	我的电子票Activity
 */
public class MyETicketActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener2<ListView>, OnLoadingRefresh{

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_e_ticket)
	private QKListView lvETicket;
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	/**
	 * data holds the rows: onItemClick reads it by list position, and the handler rebuilds it and
	 * hands it to the adapter.
	 */
	private ETicketLvAdapter adapter;
	private List<ETicket> data;
	private Page<ETicket> page;
	private boolean isPullDown;
	
	public MyETicketActivity() {
		data = new ArrayList<ETicket>();
		// Starting as true makes the first load from initView a replace, so the loading view can
		// show its empty-list message.
		isPullDown = true;
	}
	
	
	@Override
	public void onPreInject() {
		
		// The layout is set before injection so the annotated view ids can be found in it.
		super.setContentView(R.layout.activity_my_e_ticket);
	}


	@Override
	protected void initView() {
		
		tvTitle.setText(getString(R.string.mine_e_ticket));
		loadingUI.setOnLoadingRefresh(this);
		// Mode.BOTH turns on both pull-down refresh and pull-up loading, and this activity handles
		// both callbacks.
		lvETicket.initPullRefresh(this, Mode.BOTH, this);
		
		adapter = new ETicketLvAdapter(this);
		lvETicket.setAdapter(adapter);
		lvETicket.setOnItemClickListener(this);
		getETicket(1);
	}

	
	/**
	 * The request runs on the BackgroundExecutor; nothing is returned here, and the result arrives later
	 * as EVT_GET_MY_E_TICKET in onGetETicket.
	 */
	private void getETicket(final int pageIndex){
		
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				
				UserBusiness.getMyETicket(pageIndex);
			}
		});
	}
	
	
	@ReceiveEvents(name = "UserBusiness.EVT_GET_MY_E_TICKET")
	@SuppressWarnings("unchecked")
	private void onGetETicket(String evtName, Object evtData){
		
		// Ends the pull indicator first, for success and failure alike, using page and isPullDown
		// as they were before this reply.
		lvETicket.completeRefresh(this, lvETicket, page, isPullDown);
		CydarexEvent responseEvent = (CydarexEvent) evtData;
		
		if(responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			
			ToastUtils.show(this, responseEvent.getMessage());
			// The full-screen fail state appears only when no rows are shown; with rows present,
			// only the toast appears.
			if(adapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		}else{
			
			Result result = (Result) responseEvent.getData();
			String resultCode = result.getResult();
			
			if("RESULT_OK".equals(resultCode)){
				
				page = (Page<ETicket>) result.getValue();
				List<ETicket> ticketList = page.getData();
				
				if(ticketList == null || ticketList.isEmpty()){
					
					// An empty page after a pull-up changes nothing. After a pull-down, the
					// loading view shows the no-tickets message.
					if(isPullDown)
						loadingUI.loadingResult("您还没有订购活动,没有电子票");
				}else{
					
					// Example: a pull-down gets page 1 of 3, and data is replaced by its items; a
					// pull-up then asks for page 2, and its items go after them.
					if(isPullDown){
						
						loadingUI.loadingResult("ok");
						data.clear();
						data.addAll(ticketList);
					}else{
						data.addAll(page.getData());
					}
					
					adapter.refreshData(data);
				}
			}else{
				
				// For a non-OK result code, the message comes from ApiConfig, and both page and
				// data stay unchanged.
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ETicket detail = data.get(position);
		String qrcode = detail.getQrcode();
		Intent intent = new Intent(this, QRCodeShowActivity.class);
		intent.putExtra("qrcode", qrcode);
		intent.putExtra("name", detail.getName());
		intent.putExtra("time", detail.getStart());
		startActivity(intent);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		isPullDown = true;
		getETicket(1);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		isPullDown = false;
		// Example: page_index 3 with page_total 3 sends no request and only ends the refresh; a
		// null page, before any load succeeded, does the same.
		if(page ==null || page.getPage_index() >= page.getPage_total())
			lvETicket.completeRefresh(this, lvETicket, page, isPullDown);
		else{
			getETicket(page.getPage_index() + 1);
		}
	}

	
	@Override
	public void onRefreshTry() {
		
		// Retry from the loading view asks for page 1 again and does not change isPullDown.
		getETicket(1);
	}
}
