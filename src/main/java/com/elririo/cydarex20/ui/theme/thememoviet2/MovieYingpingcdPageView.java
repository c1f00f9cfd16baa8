/*
 * Lists the threads of one movie, filled from MovieApi.requestConThreads, in a pull-to-refresh
 * list whose adapter is set to type "cd". Requests answer asynchronously through the bus event
 * handled by onDetailZB, which either replaces or extends the shared threads list and hands it to
 * the adapter. The refresh flag, set by the pull handlers, decides which of the two happens, and
 * the page field keeps the next page index for pulling up. onPostStart must create the adapter
 * before a response arrives.
 */
package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MovieApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.movie.ThreadZ;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MovieYingpingcdPageView extends BasePageView implements
		OnRefreshListener2<ListView> {

	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;

	MovieYingpingAdapter adapter;

	public MovieYingpingcdPageView(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.pageview_movie_yp_cm;
	}

	@Override
	protected void onHandleClick(View v) {

	}

	@Override
	public void onPostStart() {
		adapter = new MovieYingpingAdapter(getContext());
		// Type "cd" makes the adapter show the yellow badge on rows whose isDigest is non-zero.
		adapter.setType("cd");
		lvContent.setupPullToRefresh(getContext(), Mode.BOTH, this);
		lvContent.setAdapter(adapter);
	}

	/**
	 * The movie id is kept for later pulls, and page 1 is requested only while nothing is loaded,
	 * so repeat calls do not reload the list.
	 */
	public void fillData(long movieId) {
		this.movieId = movieId;
		if (threads == null || threads.isEmpty()) {
			MovieApi.requestConThreads(movieId, 1);
		}
	}

	@ReceiveEvents(name = "MovieService.EVT_GET_MOVIE_YP_CD_LIST")
	private void onDetailZB(String topic, Object data) {
		LogMessage msg = (LogMessage) data;
		// On an HTTP failure, the message's category text is shown as the toast, and the list is
		// left unchanged.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(), msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String rCode = result.getResult();
			if (!"RESULT_OK".equals(rCode)) {
				ToastUtils.showToast(getContext(),
						ApiConfig.getResultMessage(rCode));
			} else {
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
				} else {
					L.i("========================>result.getValue:"
							+ result.getValue());
					// The page is kept so that a later pull-up knows which index to request next.
					page = (Page<ThreadZ>) result.getValue();
					// A refresh response replaces the list with page 1, while a pull-up response
					// is appended: with 20 rows loaded, a second page of 20 gives 40.
					if (refresh) {
						threads.clear();
					}
					threads.addAll(page.getData());
					adapter.refreshData(threads);
				}
			}
		}
	}

	Page<ThreadZ> page = new Page<ThreadZ>();
	List<ThreadZ> threads = new ArrayList<ThreadZ>();
	/**
	 * Starts true so the first response from fillData replaces the empty list rather than
	 * appending to it.
	 */
	boolean refresh = true;
	long movieId;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = true;
		MovieApi.requestConThreads(movieId, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh = false;
		// A next index of 0 means there are no further pages, so no request is sent.
		if (0 != page.getNext_page_index()) {
			MovieApi.requestConThreads(movieId, page.getNext_page_index());
		}
	}

}
