/*
 * Lists, page by page, the groups another user joined or created, picked by the "type" and
 * "userId" intent extras. getGroup runs SocialBusiness.getUserGroup on a background thread, and
 * the result returns as an event to onGetUserGroup. That handler merges it into the data list and
 * hands the list to the adapter. Pull-down sets isPullDown and reloads page 1, pull-up requests
 * the page after the stored one, and the loading view's retry reloads page 1.
 */
package com.elririo.cydarex20.ui.othersinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.GroupLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class TAGroupActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, OnLoadingRefresh {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;

	@InjectView(id = R.id.loading_ui)
	private LoadingUI loadingUI;

	@InjectView(id = R.id.lv_group)
	private QKListView lvGroup;

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	/**
	 * 1 means joined groups and any other value means created groups, for both the title and the
	 * request.
	 */
	int type = 1;
	// 用户ID
	int userId;

	private GroupLvAdapter adapter;
	/**
	 * Read by onGetUserGroup to choose between replacing and appending rows.
	 */
	private boolean isPullDown = true;
	/**
	 * Last successfully loaded page; null until then.
	 */
	private Page<Group> page;

	private List<Group> data = new ArrayList<Group>();

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_ta_group);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Absent extras give type 1 and user id 0.
		type = intent.getIntExtra("type", 1);
		// TA的用户ID
		userId = intent.getIntExtra("userId", 0);

		loadingUI.setOnLoadingRefresh(this);
		if (type == 1) {
			tvTitle.setText("TA加入的群组");
		} else {
			tvTitle.setText("TA创建的群组");
		}

		lvGroup.initRefresh(this, Mode.BOTH, this);
		adapter = new GroupLvAdapter(this, null, true);
		lvGroup.setAdapter(adapter);
		// First load; isPullDown is still true, so the response replaces the empty list.
		getGroup(1);
	}

	/**
	 * 获取用户组
	 * 
	 * @param pageIndex
	 */
	private void getGroup(final int pageIndex) {
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// Argument order here is page index, user id, type.
				SocialBusiness.getUserGroup(pageIndex, userId, type);
			}
		});
	}

	@ReceiveEvents(name = "SocialBusiness.EVT_GETUSER_GROUP")
	private void onGetUserGroup(String event, Object data) {
		// Called first so that the pull indicator closes whatever the outcome.
		lvGroup.completeRefresh(this, lvGroup, page, isPullDown);
		CydarexEvent _resEvent = (CydarexEvent) data;
		if (_resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(TAGroupActivity.this, _resEvent.getMessage());
			// The failure screen appears only when nothing is shown yet; otherwise the toast alone
			// reports it.
			if (adapter.getCount() == 0) {
				loadingUI.loadingResult("fail");
			}
		} else {
			Result result = (Result) _resEvent.getValue();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				page = (Page<Group>) result.getValue();
				List<Group> list = page.getData();
				if (list != null && !list.isEmpty()) {
					// A pull-down replaces the rows with the new page, while a pull-up adds the
					// next page's groups after the current ones.
					if (isPullDown) {
						loadingUI.loadingResult("ok");
						this.data.clear();
						this.data.addAll(list);
					} else {
						this.data.addAll(list);
					}
					adapter.refreshData(this.data);
				} else {
					// An empty page after a pull-up is ignored; only an empty response to a
					// pull-down shows the empty message.
					if (isPullDown) {
						loadingUI.loadingResult(type == 1 ? "TA没有加入过任何群组"
								: "TA没有创建过任何群组");
					}
				}
			} else {
				ToastUtils.show(TAGroupActivity.this,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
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
		getGroup(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isPullDown = false;
		// A further page is fetched only while page_index is below page_total, so page 1 of 2 asks
		// for page 2; otherwise the indicator is simply completed.
		if (page != null && page.getPage_index() < page.getPage_total()) {
			getGroup(page.getPage_index() + 1);
		} else {
			lvGroup.completeRefresh(this, lvGroup, page, isPullDown);
		}
	}

	@Override
	public void onRefreshTry() {
		getGroup(1);
	}

}
