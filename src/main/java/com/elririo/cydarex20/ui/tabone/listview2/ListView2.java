package com.elririo.cydarex20.ui.tabone.listview2;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.MovieTalkResp;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.tabthree.daka.DakaAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 影片tab的右页：看影打卡（影评）列表，下拉刷新，上拉翻页
 */
public class ListView2 extends BasePageView implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@InjectView(id = R.id.qklv_talk)
	private QKListView qklvTalk;

	private DakaAdapter adapter;
	private List<MovieTalkResp> talks = new ArrayList<MovieTalkResp>();
	private Page<MovieTalkResp> page = new Page<MovieTalkResp>();
	private boolean isRefresh = true;

	public ListView2(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.basepage_tabone_listview2;
	}

	@Override
	public void onPostStart() {
		qklvTalk.setupPullToRefresh(getContext(), PullToRefreshBase.Mode.BOTH, this);
		adapter = new DakaAdapter(getContext());
		qklvTalk.setAdapter(adapter);
		MovieApi.requestMovieTalks(1);
	}

	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_T_LIST")
	private void onMovieTalks(String evtName, Object evtData) {
		qklvTalk.onRefreshComplete();
		LogMessage logMessage = (LogMessage) evtData;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), logMessage.getCategory());
			return;
		}
		Result<Page<MovieTalkResp>> res = (Result) logMessage.getData();
		if (!"RESULT_OK".equals(res.getResult())) {
			ToastUtils.showToast(getContext(), ApiConfig.getResultMessage(res.getResult()));
		} else if (res.getValue() != null) {
			page = res.getValue();
			if (isRefresh)
				talks.clear();
			if (page.getData() != null)
				talks.addAll(page.getData());
			adapter.refreshData(talks);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		MovieApi.requestMovieTalks(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		if (page.getPage_index() < page.getPage_total()) {
			MovieApi.requestMovieTalks(page.getPage_index() + 1);
		} else {
			qklvTalk.onRefreshComplete();
		}
	}
}
