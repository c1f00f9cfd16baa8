/*
 * Lists gift notifications page by page, 20 per request. Resume and pull down ask for page 1 with
 * isRefresh set, which replaces the list. Pull up asks for the next page while the last reply's
 * page_index is below page_total, and that page is appended. Each non-empty reply also builds a
 * MessageItem from the first held order and saves it in the cache under CacheUtil.giftKey. An
 * empty reply shows the no-messages text in LoadingUI.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftOrder;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MyGiftNotifyActivity extends BaseActivity implements OnRefreshListener2<ListView>, OnLoadingRefresh {

	@InjectView(id = R.id.tv_title, click = true)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_gift_list, click = true)
	private QKListView lvGift_list;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.loading_ui, click = true)
	private LoadingUI loadingUi;

	/**
	 * Orders requested per page.
	 */
	private int pageSize = 20;
	/**
	 * Chooses between replacing and appending in the reply handler; it must be set before each
	 * request is sent.
	 */
	private boolean isRefresh = true;
	MyGiftNotifyAdapter adapter;
	/**
	 * Paging data from the last reply, used by pull up to find the next page index.
	 */
	private Page page;
	private List<GiftOrder> giftOrders = new ArrayList<GiftOrder>();
	MessageItem messageItem;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mine_notify);
	}

	@Override
	protected void initView() {
		tvTitle.setText("礼物通知");
		loadingUi.setOnLoadingRefresh(this);
		adapter = new MyGiftNotifyAdapter(this);
		lvGift_list.setAdapter(adapter);
		lvGift_list.setupPullToRefresh(this, Mode.BOTH, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming restarts at page 1, so the reply replaces whatever the list held.
		isRefresh = true;
		GiftApi.listGiftLog(1, pageSize);
	}

	public void fillData(int pageIndex) {
		GiftApi.listGiftLog(pageIndex, pageSize);
	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_MEG_LIST")
	private void onMyGiftMegNum(String longEvent, Object msg) {
		LogMessage msgObj = (LogMessage) msg;
		if (msgObj.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msgObj.getCategory());
			return;
		}
		Result result = (Result) msgObj.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, msgObj.getMessage());
			return;
		}
		page = (Page) result.getValue();
		if (page == null) {
			L.d("Page == null");
			return;
		}
		List<GiftOrder> giftOrders = (List<GiftOrder>) page.getData(); 
  		// An empty page, including an empty later page on pull up, shows the empty text and leaves
  		// the list and cache unchanged.
  		if( giftOrders == null ||giftOrders.isEmpty())
		{
  			loadingUi.loadingResult("没有礼物消息哦");
  			L.d("giftOrders is null or empty");
  			return; 
  		}
		
		if (isRefresh) {
            this.giftOrders.clear();
            this.giftOrders.addAll(giftOrders);  
		} else {
            this.giftOrders.addAll(giftOrders);
		} 
		// The summary uses the first order in the combined list: sender alias, "  给你送了", count,
		// unit, description, and the order's creation time in milliseconds.
		GiftOrder  giftOrder = this.giftOrders.get(0);
		messageItem = new MessageItem(6,giftOrder.getFromUserAlias()+ "  给你送了" + giftOrder.getNum()+ giftOrder.getGift().getUnits()+giftOrder.getGift().getDescription(), giftOrder.getCreateTime().getTime());
		// Each reply overwrites the summary stored under giftKey.
		CacheUtil.saveObject(messageItem, CacheUtil.giftKey);
		adapter.refreshData(this.giftOrders);
		loadingUi.loadingResult("ok");
	}

	@Override
	public void onRefreshTry() {
	
	}
	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			this.close();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		fillData(1);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false; 
		// With page_index 2 of 3, page 3 is requested; on the last page no request is made.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			fillData(page.getPage_index() + 1);
		}
	}
}
