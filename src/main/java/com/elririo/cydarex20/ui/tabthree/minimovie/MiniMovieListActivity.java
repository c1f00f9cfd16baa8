/*
 * Lists micro movies in a pull-to-refresh list that works in both directions. initView asks for
 * page 1, and every reply arrives at onMyGiftList through the event bus. The refreshing flag, set
 * by the pull handlers, decides whether a reply replaces the accumulated movies or is added after
 * them. page keeps the paging data from the last good reply, which onPullUpToRefresh uses to
 * choose the next page.
 */
package com.elririo.cydarex20.ui.tabthree.minimovie;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.SimpleMicroMovie;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MiniMovieListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.lv_minimovie_list, click=true)
	private QKListView lvMinimovie_list;

	public MiniMovieAdapter adapter;
	Page<SimpleMicroMovie> page = new Page<SimpleMicroMovie>();
	List<SimpleMicroMovie> movies = new ArrayList<SimpleMicroMovie>();
	/**
	 * Starts true so the first load from initView replaces the list instead of appending.
	 */
	private boolean refreshing = true;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_minimovie_list);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.discovery_list_item4));
		
		lvMinimovie_list.setupPullToRefresh(this, PullToRefreshBase.Mode.BOTH, this);
		adapter = new MiniMovieAdapter(this);
		lvMinimovie_list.setAdapter(adapter);
		
		MovieApi.requestMicroMovies(1);
	}

	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_M_LIST")
	private void onMyGiftList(String evt, Object data) {
		LogMessage returnData = (LogMessage) data;
		if (returnData.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, returnData.getCategory());
		} else {
			Result result = (Result) returnData.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				ToastUtils.showToast(this, returnData.getMessage());
			} else {
				// A null value or null data leaves movies and the list as they were, with only a
				// debug log.
				if (result.getValue() == null) {
					L.d("result.getValue() == null");
				} else {
					page = (Page<SimpleMicroMovie>) result.getValue();
					if (page.getData() == null) {
						L.d("mPage.getData() == null");
					} else {
						// On pull-down the old items are cleared so page 1 starts the list again.
						// On pull-up the new page is added after what is already shown.
						if (refreshing) {
							movies.clear();
						}
						movies.addAll(page.getData());
						// The adapter receives the whole accumulated list each time, not just the
						// newest page.
						adapter.refreshData(movies);
					}
				}
			}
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = true;
		MovieApi.requestMicroMovies(1);
	}

	/**
	 * With page_index 2 and page_total 5, this asks for page 3. Once the index equals the total,
	 * no request is sent.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshing = false;
		if (page.getPage_index() != page.getPage_total()) {
			MovieApi.requestMicroMovies(page.getPage_index() + 1);
		}
	}
}
