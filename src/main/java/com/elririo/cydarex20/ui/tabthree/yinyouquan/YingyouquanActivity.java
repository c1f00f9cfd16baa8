/*
 * Shows a paged list of live entries that can be pulled down to reload and pulled up to load more.
 * Each page is requested through PlazaService.getMessList, and the reply arrives in onGetLiveList.
 * There, the refreshing flag decides whether the page replaces liveList or is appended to it. The
 * last Page received supplies the index and state for the next pull-up. Bus events can also
 * trigger a reload, or a live-start check that opens LiveImActivity.
 */
package com.elririo.cydarex20.ui.tabthree.yinyouquan;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.PlazaService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.CommonLiveChoicePopwindow;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class YingyouquanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_yinyouquan)
	private QKListView lvYinyouquan;

	@InjectView(id = R.id.tv_title_right, click = true)
	private ImageView tv_title_right;

	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;

	public YingyouquanAdapter adapter;

	/**
	 * Holds every page loaded so far; the whole list is handed to the adapter after each reply.
	 */
	List<LiveInfo> liveList = new ArrayList<>();

	/**
	 * Last page received; its index fields drive onPullUpToRefresh.
	 */
	Page<LiveInfo> page = new Page<>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_yinyouquan_layout);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getResources().getString(R.string.discovery_list_item1));

		
		// BOTH enables the pull-down and pull-up callbacks below.
		lvYinyouquan.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH,
				this);

		adapter = new YingyouquanAdapter(this);
		lvYinyouquan.setAdapter(adapter);

		// refreshing starts true, so this first page replaces the (empty) list.
		getDataByPage(1, "live");

	}

	public void getDataByPage(int index, String state) {
		PlazaService.getMessList(index, state);
	}

	@ReceiveEvents(name = "PlazaService.EVT_PLAZA_MESS_LIST")
	private void onGetLiveList(String event, Object data) {
		LogMessage message = (LogMessage) data;
		Result result;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, message.getCategory());
		} else {
			result = (Result) message.getData();
			String rs = result.getResult();
			if (!"RESULT_OK".equals(rs)) {
				// Shows the raw result code, not ApiConfig's text for it.
				ToastUtils.showToast(this, result.getResult());
			} else {
				if (result.getValue() == null) {
					// A reply without a value leaves the list and page unchanged.
					L.i("result.getValue() == null");
				} else {
					page = (Page<LiveInfo>) result.getValue();
					// true after a pull-down or a refresh event (replace), false after a pull-up
					// (append).
					if(refreshing){
						liveList.clear();
					}
					liveList.addAll(page.getData());
					adapter.refreshdataLive(liveList);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
	    if(v == btnBack){
	        close();
	    }else if(v == tv_title_right){
	        if(choicePopwindow == null)
	            choicePopwindow = new CommonLiveChoicePopwindow(this);
	        choicePopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
	    }
	}

	public static final String EVT_REFRESH = "YingyouquanActivity.EVT_REFRESH";
	@ReceiveEvents(name = EVT_REFRESH)
	private void onItemLiveRefreash(String event, Object data) {
		LogMessage message = (LogMessage) data;
		refreash();
	}

	public static final String EVT_CAN_LIVE = "YingyouquanActivity.EVT_CAN_LIVE";
	@ReceiveEvents(name = EVT_CAN_LIVE)
	private void onItemLive(String event, Object data) {
		LogMessage message = (LogMessage) data;
		String isCanLive = (String) message.getData();
		
		// The prompt appears only when the phone is empty and the user state is 0; in every other
		// case the live screen opens.
		if (AppSession.getInstance().getCurrentUser().getTelephone().equals("") && AppSession.getInstance().getCurrentUser().getState() == 0) {
			CommonAskSurePopwindow askSure = new CommonAskSurePopwindow(this);
			askSure.fillData("完善个人信息才能发起直播!");
			askSure.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}else{
			Intent intent;
			intent = new Intent(this, LiveImActivity.class);
			this.startActivity(intent);
		}

	}
	
	CommonLiveChoicePopwindow choicePopwindow;

	/**
	 * Sets refreshing itself, so reloads from EVT_REFRESH also replace the list instead of
	 * appending.
	 */
	public void refreash() {
		refreshing = true;
		getDataByPage(1, "live");
	}
	
	
	boolean refreshing = true;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		refreash();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// Loads more while the next index is within page_total. A next index of 0 still loads if
		// page_index is below page_total. For example, page_index 2, page_total 5, next 3 loads
		// page 3; page_index 5, page_total 5, next 0 stops.
		if (page.getNext_page_index() <= page.getPage_total()
				&& (page.getNext_page_index() != 0 || page.getPage_index() < page
						.getPage_total())) {
			getDataByPage(page.getNext_page_index(),
					page.getNext_page_state());
		} else {
			L.i("end!");
		}
	}

}
