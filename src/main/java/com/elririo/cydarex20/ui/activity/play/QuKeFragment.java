/*
 * Shows a paged list of users for the current activity in a pull-to-refresh list. getQuke sends
 * each request on a background thread, and the result arrives only as the EVT_GET_QUKE bus event
 * handled by onGetQuke. isPullDown must be set before each request because it tells onGetQuke
 * whether to replace the rows or append to them. The page field keeps the last page's metadata for
 * the next-page request, and dataTable filters out users already listed.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.AttentionFansLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 趣客
 */
public class QuKeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadingUI.OnLoadingRefresh {
	@InjectParentActivity
	private VideoPlayActivity activity;
	ActivityInfo activityInfo;
	private AttentionFansLvAdapter adapter;
	private TextView footer; // 提示尾部
	private Page<User> page;
	/**
	 * Set by the two refresh callbacks before getQuke runs and read later in onGetQuke, so it
	 * always describes the request whose reply is being handled.
	 */
	private boolean isPullDown = true; // 判断是否下拉刷新。false为上拉加载更多
	private List<User> data = new ArrayList<User>();
	@InjectView(id = R.id.lv_quke)
	private QKListView lvQuke;
	/**
	 * Keyed by user id and holding every user currently listed, so appended pages skip people
	 * already shown; it is cleared only when a pull-down reply succeeds.
	 */
	private Hashtable<Integer, User> dataTable = new Hashtable<Integer, User>();
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_quke, container, false);
		return view;
	}

	@Override
	protected void initView() {
		// When there is no activity info the list is never set up and no request is made.
		activityInfo = activity.getPlayActivityInfo();

		loadingUI.setOnLoadingRefresh(this);

		if (activityInfo != null){
			lvQuke.init(activity, PullToRefreshBase.Mode.BOTH, this);
			lvQuke.setOnRefreshListener(QuKeFragment.this);

			adapter = new AttentionFansLvAdapter(activity, false);

			lvQuke.setAdapter(adapter);

			getQuke(1, "quke");
		}
	}

	/**
	 * Page numbers start at 1. The call returns nothing here; its outcome comes back only through
	 * onGetQuke.
	 */
	private void getQuke(final int page, final String dataType) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ActivityApi.getQuke(activityInfo.getId(), dataType, page, activityInfo.getVideo_type());
			}
		});
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_GET_QUKE")
	private void onGetQuke(String eventName, Object data) {
		// Stops the refresh indicator on every outcome, using the page metadata from before this
		// reply is parsed.
		lvQuke.finishRefresh(activity, lvQuke, page, isPullDown);

		CydarexEvent result = (CydarexEvent) data;
		if (result.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(activity, result.getMessage());

			// The failure view appears only when the list is empty; rows already shown stay and
			// only the toast is given.
			if (adapter.getCount() == 0)
				loadingUI.loadingResult("fail");
		} else {
			Result supportResult = (Result) result.getData();
			String resultFlag = supportResult.getResult();
			if ("RESULT_OK".equals(resultFlag)) {
				try {
					page = (Page<User>) supportResult.getValue();
					List<User> dataList = page.getData();
					// An empty page shows the "no visitors" message only on pull-down; an empty
					// extra page changes nothing.
					if (dataList == null || dataList.isEmpty()) {
						if (isPullDown)
							loadingUI.loadingResult("该活动还没有人访问哦~");

						return;
					}
					if (isPullDown) {
						loadingUI.loadingResult("ok");

						// Both the rows and the id table are cleared, so the reloaded first page
						// is not filtered out as duplicates of the old rows.
						QuKeFragment.this.data.clear();
						dataTable.clear();

						// Only on a first-page reload the first user is marked as creator, for
						// "activity" and "share" videos only, and unmarked otherwise.
						User creator = dataList.get(0);
						if (activityInfo.getVideo_type().equals("activity")
								|| activityInfo.getVideo_type().equals("share"))
							creator.setCreator(true);
						else
							creator.setCreator(false);

						QuKeFragment.this.data.addAll(getUserList(dataList));
					} else {
						QuKeFragment.this.data.addAll(getUserList(dataList));
					}

					adapter.refreshData(QuKeFragment.this.data);
				} catch (Exception e) {
					if (isPullDown)
						loadingUI.loadingResult("fail");
				}
			} else {
				ToastUtils.show(activity,
						ApiConfig.getResultMessage(resultFlag));
			}
		}
	}

	/**
	 * Keeps the incoming order and also drops repeats within the batch. Example: table holds ids
	 * {3,5}, input [5,7,7] gives [7], and 7 is added to the table.
	 */
	private List<User> getUserList(List<User> userList) {
		List<User> list = new ArrayList<User>();
		for (User user : userList) {
			if (!dataTable.containsKey(user.getId())) {
				dataTable.put(user.getId(), user);
				list.add(user);
			}
		}
		return list;
	}

	@Override
	public void onHandleClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getQuke(1, "quke");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;

		// Stops when no page is known yet or the last page is reached, e.g. index 3 of total 3.
		// The indicator is closed here because no reply will arrive.
		if (page == null || page.getPage_index() >= page.getPage_total()) {
			lvQuke.finishRefresh(activity, lvQuke, page, isPullDown);
			return;
		}

		// The next page uses the data type sent back by the server, not the literal "quke".
		getQuke(page.getPage_index() + 1, page.getDataType());

	}

	@Override
	public void onRefreshTry() {
		// Retrying from the loading view restarts at page 1 but leaves isPullDown as it was.
		getQuke(1, "quke");
	}
}
