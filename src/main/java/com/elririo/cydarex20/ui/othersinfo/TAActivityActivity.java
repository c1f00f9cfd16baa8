/*
 * Shows a paged list of activities belonging to another user, chosen by the "type" and "userId"
 * intent extras, and opens an activity's detail screen on tap. Every load goes through
 * getActivity: the first one, pull-down, pull-up and retry. getActivity runs the business call on
 * a background thread, and the answer comes back as an event to onGetUserActivity. The isPullDown
 * flag is set before a request and tells that handler whether to replace or extend the shared data
 * list. The page field keeps the last successful page so that pull-up can compute the next index.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.activity.ActivityBusiness;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * TA参与或发布的活动
 */
public class TAActivityActivity extends BaseActivity implements
		OnItemClickListener, OnRefreshListener2<ListView>, OnLoadingRefresh {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@InjectView(id = R.id.lv_activity)
	private QKListView lvActivity;
	
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	/**
	 * Stays 1 until initView reads the intent; 1 selects joined activities and any other value
	 * selects published ones, for both the title and the request.
	 */
	int type = 1;
	// 用户ID
	int userId;

	private ActivityLvAdapter adapter;
	/**
	 * True replaces the list with the next response, false appends to it; the first load in
	 * initView relies on the default of true.
	 */
	private boolean isPullDown = true;
	/**
	 * Null until the first successful response; onPullUpToRefresh reads its index and total to
	 * decide whether another page exists.
	 */
	private Page<SimpleActivityInfo> page;

	/**
	 * The same list is handed to the adapter and indexed by onItemClick, so a tapped position is
	 * resolved against the rows the adapter was given.
	 */
	private List<SimpleActivityInfo> data = new ArrayList<SimpleActivityInfo>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_ta_activity);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Missing extras fall back to type 1 and user id 0.
		type = intent.getIntExtra("type", 1);
		// TA的用户ID
		userId = intent.getIntExtra("userId", 0);
		
		loadingUI.setOnLoadingRefresh(this);
		if (type == 1) {
			tvTitle.setText("TA参与的活动");
		} else {
			tvTitle.setText("TA发布的活动");
		}

		// Mode.BOTH enables the pull-down gesture, which reloads page 1, and the pull-up gesture,
		// which loads the next page; both are routed to this activity's OnRefreshListener2
		// methods.
		lvActivity.initRefresh(this, Mode.BOTH, this);
		adapter = new ActivityLvAdapter(this, null, false, true);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		getActivity(1);
	}

	/**
	 * 获取用户活动
	 * 
	 * @param pageIndex
	 */
	private void getActivity(final int pageIndex) {
		// The call runs off the UI thread, and its result is not returned here but published as
		// the event handled by onGetUserActivity.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// 按类型获取用户的活动
				ActivityBusiness.getUserActivity(type, pageIndex, userId);
			}
		});
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_GETUSERACTIVITY")
	private void onGetUserActivity(String event, Object data) {
		// Ends the refresh indicator before any branch, so it stops on failure, on an error code
		// and on success; it receives page as it was before this response.
		lvActivity.completeRefresh(this, lvActivity, page, isPullDown);
		CydarexEvent _resEvent = (CydarexEvent) data;
		if (_resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(TAActivityActivity.this, _resEvent.getMessage());
			// Keeps rows already shown, because the full-screen failure state only replaces an
			// empty list.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) _resEvent.getValue();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = (Page<SimpleActivityInfo>) result.getValue();
				List<SimpleActivityInfo> list = page.getData();
				if (list != null && !list.isEmpty()) {
					// Pull-down swaps in the new page and pull-up appends to it, so 10 rows plus a
					// second page of 10 gives 20.
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(list);
					} else {
						this.data.addAll(list);
					}
					adapter.refreshData(this.data);
				} else {
					// An empty pull-up page leaves the list unchanged, while an empty page on
					// pull-down shows the type-specific empty message.
					if (isPullDown) {
						loadingUI.loadingResult(type == 1 ? "TA没有参与过任何活动" : "TA没有发布过任何活动");
					}
				}
			} else {
				// A non-OK result code is shown as a toast with the text ApiConfig maps for it,
				// and data and page stay as they were.
				ToastUtils.show(TAActivityActivity.this,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		// Only the back button is handled here; other clicks, such as the title's right text, fall
		// through.
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = true;
		getActivity(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// For example, page_index 2 of page_total 3 requests page 3; at 3 of 3, or before any page
		// has loaded, no request is made and the indicator is just closed.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getActivity(page.getPage_index() + 1);
		} else {
			lvActivity.completeRefresh(this, lvActivity, page, isPullDown);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ActivityDetailActivity.class);
		intent.putExtra("activityId", data.get(position).getId());
		startActivity(intent);

	}

	/**
	 * Retry from the loading view reloads page 1.
	 */
	@Override
	public void onRefreshTry() {
		getActivity(1);
	}

}
