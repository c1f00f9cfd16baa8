/*
 * Activity listing the user's product orders in a pull-to-refresh list that can be pulled in both
 * directions. initView requests page 1, and each result arrives through the
 * MineService.EVT_GET_MINE_DINGDAN event at onMyGroupList, which shows a placeholder or fills
 * productList for the adapter. A pull-down sets refreshing so the next result replaces
 * productList. A pull-up clears it so results are appended, and page holds the last response to
 * find the following page index.
 */
package com.elririo.cydarex20.ui.mine.mydingdan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MyDingdangActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;
	@InjectView(id = R.id.iv_tribe_default)
	private ImageView ivTribeDefault;
	@InjectView(id = R.id.ll_tribe_default)
	private LinearLayout llTribeDefault;

	MyDingdangAdapter adapter;
	Page<Product> page = new Page<Product>();
	List<Product> productList = new ArrayList<Product>();
	/**
	 * Starts true so the first result, requested by initView, replaces the list rather than
	 * appending to it.
	 */
	boolean refreshing = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mine_dingdang_list);
	}

	@Override
	protected void initView() {
		tvTitle.setText("我的订单");
		adapter = new MyDingdangAdapter(this);
		lvContent.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		lvContent.setAdapter(adapter);
		MineApi.loadMyProductOrders(1);
	}

	@ReceiveEvents(name = "MineService.EVT_GET_MINE_DINGDAN")
	private void onMyGroupList(String event, Object data) {
		LogMessage message = (LogMessage) data;
		// A transport failure toasts the category; a non-OK result toasts the event message.
		if(message.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(this, message.getCategory());
		}else{
			Result result = (Result) message.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.showToast(this, message.getMessage());
			} else {
				// A null value hides the list in favour of the placeholder, whatever was shown
				// before.
				if (result.getValue() == null) {
					L.d("groups == null");
					lvContent.setVisibility(View.GONE);
					llTribeDefault.setVisibility(View.VISIBLE);
					ivTribeDefault.setImageResource(R.drawable.default_earth);
				} else {
					page = (Page<Product>) result.getValue();
					// An empty page hides the list and shows the placeholder, unless it came from
					// pull-up while orders are already listed.
					if(page.getData().size() == 0 && (refreshing || productList.isEmpty())){
						lvContent.setVisibility(View.GONE);
						llTribeDefault.setVisibility(View.VISIBLE);
						ivTribeDefault.setImageResource(R.drawable.default_earth);
					}else{
						lvContent.setVisibility(View.VISIBLE);
						llTribeDefault.setVisibility(View.GONE);
						// Only a pull-down or the initial load clears the list; a pull-up result
						// is appended after the orders already listed.
						if (refreshing) {
							productList.clear();
						}
						productList.addAll(page.getData());
						if(productList.isEmpty()){
							ToastUtils.showToast(this, "当前没有订单！");
						}
						adapter.refreshData(productList);
					}
				}
			}
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			// The back button is the only click handled here; any other view is ignored.
			close();
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		MineApi.loadMyProductOrders(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		// refreshing is cleared even when no page follows. A next page index of 0 sends no
		// request, so the list is left as it is.
		if (page.getNext_page_index() != 0) {
			MineApi.loadMyProductOrders(page.getNext_page_index());
		}
	}

}
