package com.elririo.cydarex20.ui.tabthree.dianyingzhoubian;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ShopService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.AdapterGoods;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 电影周边（商城）：商品列表，下拉刷新，上拉翻页；每件商品的购买按钮打开下单页
 */
public class DianyingzhoubianActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.qk_goods)
	private QKListView qkGoods;

	private AdapterGoods adapter;
	private List<Product> products = new ArrayList<Product>();
	private Page<Product> page = new Page<Product>();

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_dianyingzhoubian);
	}

	@Override
	protected void initView() {
		tvTitle.setText("电影周边");
		qkGoods.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new AdapterGoods(this);
		qkGoods.setAdapter(adapter);
		ShopService.getMall(1);
	}

	@ReceiveEvents(name = "ShopService.EVT_GET_LIST")
	private void onGetMall(String evtName, Object evtData) {
		qkGoods.onRefreshComplete();
		LogMessage msg = (LogMessage) evtData;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
		} else if (result.getValue() != null) {
			page = (Page<Product>) result.getValue();
			if (page.getPage_index() <= 1)
				products.clear();
			if (page.getData() != null)
				products.addAll(page.getData());
			adapter.refreshData(products);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ShopService.getMall(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (page.getPage_index() < page.getPage_total()) {
			ShopService.getMall(page.getPage_index() + 1);
		} else {
			qkGoods.onRefreshComplete();
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		}
	}
}
