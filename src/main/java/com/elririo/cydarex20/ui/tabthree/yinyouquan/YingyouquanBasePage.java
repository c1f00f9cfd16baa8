package com.elririo.cydarex20.ui.tabthree.yinyouquan;

import android.content.Context;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.PlazaService;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 影友圈的页面形式（觅电影的一页），与YingyouquanActivity相同的列表
 */
public class YingyouquanBasePage extends BasePageView implements PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(id = R.id.lv_yinyouquan)
	private QKListView lvYinyouquan;

	private YingyouquanAdapter adapter;
	private List<LiveInfo> liveList = new ArrayList<LiveInfo>();
	private Page<LiveInfo> page = new Page<LiveInfo>();
	private boolean refreshing = true;

	public YingyouquanBasePage(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.basepage_yinyouquan;
	}

	@Override
	public void onPostStart() {
		lvYinyouquan.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);
		adapter = new YingyouquanAdapter(getContext());
		lvYinyouquan.setAdapter(adapter);
	}

	/** 第一次显示时加载第一页 */
	public void refreashData() {
		if (liveList.isEmpty()) {
			refreshing = true;
			PlazaService.getMessList(1, "live");
		}
	}

	@ReceiveEvents(name = "PlazaService.EVT_PLAZA_MESS_LIST")
	private void onGetLiveList(String event, Object data) {
		lvYinyouquan.onRefreshComplete();
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), message.getCategory());
			return;
		}
		Result result = (Result) message.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(getContext(), result.getResult());
		} else if (result.getValue() != null) {
			page = (Page<LiveInfo>) result.getValue();
			if (refreshing)
				liveList.clear();
			if (page.getData() != null)
				liveList.addAll(page.getData());
			adapter.refreshdataLive(liveList);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		PlazaService.getMessList(1, "live");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		if (page.getPage_index() < page.getPage_total()) {
			PlazaService.getMessList(page.getNext_page_index(), page.getNext_page_state());
		} else {
			lvYinyouquan.onRefreshComplete();
		}
	}
}
