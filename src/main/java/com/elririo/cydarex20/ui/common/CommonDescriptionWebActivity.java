/*
 * Detail screen with an HTML body in a WebView and a pull-to-refresh list of applicants. initView
 * loads the "detailBody" extra with ApiConfig.BASE_URL as base, then requests page 1 of applicants
 * for the "id" extra through ActivityApi. The reply arrives as a bus event handled by onMovieInfo,
 * which either shows the failure as a toast or adds the page's users to items and hands the list
 * to the adapter. refreshFirstPage, set before each request, decides whether the reply replaces
 * the list or extends it.
 */
package com.elririo.cydarex20.ui.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.theme.themeactivity.Activity_apply_listAdapter;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class CommonDescriptionWebActivity extends BaseActivity implements OnRefreshListener2<ListView>{

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_activity_detail);
	}
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;	
	@InjectView(id = R.id.wv_gift)
	private WebView wvGift;
	
	
	Activity_apply_listAdapter adapter;
	@Override
	protected void initView() {
		tvTitle.setText("详情");
		
		String body = getIntent().getStringExtra("detailBody");
		wvGift.setWebViewClient(new MyWebViewClient(CommonDescriptionWebActivity.this));
		wvGift.loadDataWithBaseURL(ApiConfig.BASE_URL, body, "text/html", "utf-8",null);
		
		//参加人员
		activityId = getIntent().getLongExtra("id", 0);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which asks for the next page.
		lvContent.setupPullToRefresh(this, Mode.BOTH, this);
		adapter = new Activity_apply_listAdapter(CommonDescriptionWebActivity.this);
		lvContent.setAdapter(adapter);
		refreshFirstPage = true;
		ActivityApi.getApplicantPage( activityId, 1);
	}
	Page<SimpleUser> page = new Page<SimpleUser>();
	long activityId;
	/**
	 * Expects a LogMessage: its message is "HTTP_RESPONSE_FAIL" on a network failure, with the
	 * text to show in getCategory(); otherwise its data is a Result.
	 */
	@ReceiveEvents(name = "ActivityService.EVT_APPL_PAGE")
	private void onMovieInfo(String eventName, Object data) {
		
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) { 
			ToastUtils.showToast(CommonDescriptionWebActivity.this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String code = result.getResult();
			// Any code other than RESULT_OK is turned into a user message by ApiConfig, and the
			// list is left as it was.
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.showToast(CommonDescriptionWebActivity.this, ApiConfig.getResultMessage(code));
			} else {
				Object obj = result.getValue();
				if (obj != null) {
					// Kept so that the next pull-up can read next_page_index.
					page = (Page<SimpleUser>) obj;
					// A page-1 reply replaces the list; later pages append. Example: a reload
					// after two pages of 20 users clears the 40 items and shows the fresh 20.
					if (refreshFirstPage) {
						items.clear();
					}
					items.addAll(page.getData());
					adapter.refreshData(items);
				}
			}
		}
		 
	}
	List<SimpleUser> items =new ArrayList<SimpleUser>();
	boolean refreshFirstPage;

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
		refreshFirstPage = true;
		ActivityApi.getApplicantPage( activityId, 1); 
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshFirstPage = false;
		// A next index of 0 marks the last page, so pulling up then sends no request.
		if (page.getNext_page_index()!=0) {
			ActivityApi.getApplicantPage( activityId, page.getNext_page_index()); 
		}
	}

}
