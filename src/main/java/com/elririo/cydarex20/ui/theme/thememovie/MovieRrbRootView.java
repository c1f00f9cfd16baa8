/*
 * Page view that shows a movie's rrb list and tracks how many entries were seen before.
 * onPostStart sets up the pull-to-refresh list, the loading UI and the adapter, and opens
 * RrbDatabase. fillData keeps the movie id and makes sure a count row exists for it. Replies to
 * LiveApi.loadRrbList arrive as "LiveService.EVT_LIVE_RRB_LIST" events; onRrbList compares the
 * list size with the stored count, saves the new size, posts "more" or "less" on EVT_RENRENBO for
 * the activity's tab tip, and refreshes the adapter. The start-show button either asks the user to
 * complete their profile or opens LiveImActivity.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.RrbGetResponse;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.db.RrbCount;
import com.elririo.cydarex20.db.RrbDatabase;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class MovieRrbRootView extends BasePageView implements PullToRefreshBase.OnRefreshListener2<ListView>,LoadingUI.OnLoadingRefresh {

	@InjectView(id = R.id.lv_renrenbo)
	 private QKListView lvRenrenbo;
	public MovieRrbAdapter adapter;
	/**
	 * Replaced by the value of each successful reply.
	 */
	private Page<RrbGetResponse> page = new Page<RrbGetResponse>();
	long movieId;

	@InjectView(click = true, id = R.id.loading_ui)
	private LoadingUI loadingUi;
	@InjectView(click = true, id = R.id.ll_start_show)
	private LinearLayout llStart_show;

	private RrbDatabase rrbDatabase;
	/**
	 * Read once in fillData and not changed by onRrbList, so every later reply is compared with
	 * the count stored when the view was built.
	 */
	private long storedCount;

	public MovieRrbRootView(Context context, long movieId) {
		super(context);
		// fillData runs only from here, so movieId and storedCount are set once for each view.
		fillData(movieId);
	}


	public void fillRate(){
	}

	@Override
	public int setPageViewR() {
		return R.layout.pageview_mofang_show;
	}

	@Override
	public void onPostStart() {
		lvRenrenbo.setup(getContext(), PullToRefreshBase.Mode.BOTH, this);
		loadingUi.setOnLoadingRefresh(this);
		loadingUi.loadingResult("赶快发起直播吧");
		adapter = new MovieRrbAdapter(getContext());
		adapter.setData(movieId);
		lvRenrenbo.setAdapter(adapter);
		rrbDatabase = new RrbDatabase(getContext());
	}

	public void fillData(long movieId) {
		this.movieId = movieId;
		// A count of zero rows means the movie has not been seen, so a row with count 0 is added
		// and later updateCount calls have a row to change.
		storedCount = rrbDatabase.queryByMovie(movieId).count();
		if(storedCount==0){
			RrbCount orm= new RrbCount(movieId,0);
			rrbDatabase.insert(orm);
		}
	}

	// 返回我的人人播
	@ReceiveEvents(name = "LiveService.EVT_LIVE_RRB_LIST")
	private void onRrbList(String e, Object arg) {
		LogMessage b = (LogMessage) arg;
		if (b.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(getContext(),
					b.getMessage());

		} else {
			Result result = (Result) b.getData();
			String resultStr = result.getResult();
			if (!"RESULT_OK".equals(resultStr)) {
				ToastUtils.showToast(getContext(),
						ApiConfig
								.getResultMessage(resultStr));

			} else {
				page = (Page<RrbGetResponse>) result.getValue();

				if (page == null) {
					L.d("page == null");

				} else {
					List<RrbGetResponse> rrbGetResponseList = page.getData();
					// Empty or missing data stores 0, posts "less" to clear the tip, and empties
					// the adapter, which leaves only its blank row.
					if (rrbGetResponseList == null
							|| rrbGetResponseList.isEmpty()) {
						L.d("rrbGetResponseList is null or empty");

						//更新数据库 数量为0，并发送eventbus
						rrbDatabase.updateCount(0,movieId);
						Logger.logTaggedData(MovieDetailActivity.EVT_RENRENBO, "less");
						adapter.refreashData(new ArrayList<RrbGetResponse>());

					} else {
						// 数据存在，则显示内容外观,并存储数量为size
							loadingUi.loadingResult("ok");
							// With data, a stored count of 0 or one below the new size posts
							// "more"; otherwise "less" is posted. The size is stored in every
							// case. For example, a stored 2 with 5 entries gives "more", and a
							// stored 5 with 3 entries gives "less".
							if(storedCount == 0){
								if(rrbGetResponseList.size()>0){
									rrbDatabase.updateCount(rrbGetResponseList.size(),movieId);
									Logger.logTaggedData(MovieDetailActivity.EVT_RENRENBO, "more");

								}

							}else if(storedCount < rrbGetResponseList.size()){
								rrbDatabase.updateCount(rrbGetResponseList.size(),movieId);
								Logger.logTaggedData(MovieDetailActivity.EVT_RENRENBO, "more");

							}

							else{
								rrbDatabase.updateCount(rrbGetResponseList.size(),movieId);
								Logger.logTaggedData(MovieDetailActivity.EVT_RENRENBO, "less");
							}
						adapter.refreashData(rrbGetResponseList);
					}
				}
			}
		}
	}

	@Override
	public void onHandleClick(View view) {

		if (view == llStart_show) {
			// Starting a show is blocked only when the telephone is empty and the state is also 0.
			if (AppSession.getInstance().getUser().getTelephone().equals("")&&AppSession.getInstance().getUser().getState()==0) {
				CommonAskSurePopwindow askDialog;
				askDialog = new CommonAskSurePopwindow(getContext());
				askDialog.fillData("完善个人信息才能发起直播!");
				askDialog.showAtLocation(getPageView(), Gravity.CENTER, 0, 0);
			} else {
				Intent intent = new Intent(getContext(), LiveImActivity.class);
				intent.putExtra("from", "Rrb");
				// The movie id is passed as "activityId", with "from" set to "Rrb".
				intent.putExtra("activityId", movieId);
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onRefreshTry() {

	}

}
