/*
 * Shows one activity: its HTML description sits as a header above a pull-to-refresh list of
 * applicants, and a bottom area opens either a free on-site sign-up popup or a paid ticket popup.
 * initView reads the intent extras "id", "detailBody", "price" and "sub". It then requests the
 * activity detail and applicant page 1. The replies come back through the event handlers below.
 * The detail reply fills detailInfo, which the click handler needs before it opens either popup.
 * The pull handlers set firstPage before each applicant request, and the applicant handler reads
 * it to decide whether to replace the list or append to it.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 类名：ActivityDetailActivity.java
 * 描述：活动详情页
 */
public class ActivityDetailActivity extends BaseActivity implements	OnRefreshListener2<ListView> {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(id = R.id.lv_content)
	private QKListView lvContent;
	
	@InjectView(id = R.id.tv_sub)  //   活动状态
	private TextView tvSub;
	
	@InjectView(click = true, id = R.id.ll_scene_buy)
	private LinearLayout llScene_buy;
	
	/**
	 * Both popups are created on the first tap that needs them and reused after that.
	 */
	Activity_apply_pupwindow applyPopupWindow;   //   现场报名弹窗
	
	Activity_buy_pupwindow buyPopupWindow;       //   购票弹窗
	
	Activity_apply_listAdapter applyListAdapter;
	
	Activity_webPageView webPageView;             //  活动详情页
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_detail_activity);
	}
	
	/**
	 * Set to true for page 1 and false for later pages, so the applicant reply knows whether to
	 * clear users first.
	 */
	boolean firstPage = true;
	
	/**
	 * Holds the last applicant page received; onPullUpToRefresh reads its next page index.
	 */
	Page<SimpleUser> page = new Page<SimpleUser>();;
	
	List<SimpleUser> users = new ArrayList<SimpleUser>();
	
	long activityId ;
	
	String sub;
	double price ;
	
	/**
	 * A "sub" extra equal to any of these three strings leaves the buy area visible but greyed and
	 * unclickable.
	 */
	String statusStarted = "活动已开始";
	String statusEnded = "活动已结束";
	String statusApplied = "已报名";
	
	@Override
	protected void initView() {
		tvTitle.setText("详情");
		
		lvContent.init(this, PullToRefreshBase.Mode.BOTH, this);
		
		applyListAdapter = new Activity_apply_listAdapter(this);
		webPageView = new Activity_webPageView(this);
		
		// Android's ListView before API 19 rejects header views added after setAdapter, so the
		// header is added first.
		lvContent.getRefreshableView().addHeaderView(webPageView.getPageView());//在head中加入活动详情
		lvContent.setAdapter(applyListAdapter); 
		
		// A missing extra gives id 0, which is still sent in both requests below.
		activityId = getIntent().getLongExtra("id",0);
		firstPage = true;
		
		//设置活动详细页
		String detailHtml = getIntent().getStringExtra("detailBody");
		String baseUrl = ApiConfig.BASE_URL;
		String mimeType = "text/html";
		String charset = "utf-8";
		String historyUrl = null;
		// The base URL lets relative links and images in the HTML resolve against the API server.
		webPageView.wvContent.loadDataWithBaseURL(baseUrl, detailHtml, mimeType, charset, historyUrl);
		
		// A missing price extra reads as 0 and so counts as a free activity in onHandleClick.
		price = getIntent().getDoubleExtra("price", 0);
		
		sub = getIntent().getStringExtra("sub");
		
		// An empty or missing status hides the buy area. One of the three closed statuses greys it
		// out. Any other text leaves it active.
		if (sub == null || "".equals(sub)) { 
			sub = "";
			llScene_buy.setVisibility(View.GONE);
		}else if (statusStarted.equals(sub) || statusEnded.equals(sub) || statusApplied.equals(sub)){
			llScene_buy.setClickable(false);
			llScene_buy.setBackgroundColor(Color.GRAY);
		}
		
		tvSub.setText(sub);
		
		// Both calls return at once; their results arrive later as the events handled below.
		ActivityApi.getActivityDetail(activityId, "recommend");
		
		ActivityApi.getApplicantPage(activityId,1);
	}
	
	/**
	 * Stays null until a successful detail reply, and until then onHandleClick ignores taps on the
	 * buy area.
	 */
	DetailActivityInfo detailInfo;
	
	@ReceiveEvents(name = "ActivityService.EVT_GETACTIVITYDETAIL")
	private void onGetActivityDetail(String name, Object data) {
		LogMessage log = (LogMessage) data;

		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			L.i(log.getCategory());
		} else {
			Result result = (Result) log.getData();

			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				L.i(ApiConfig.getResultMessage(code));
			} else if (result.getValue() == null) {
				L.i("result.getResult() == null");
			} else {  
				detailInfo = (DetailActivityInfo) result.getValue();
				if (detailInfo.getApplied() == 1) {
					tvSub.setText("已报名");
					llScene_buy.setClickable(false);
					llScene_buy.setBackgroundColor(Color.GRAY);
				}
			}
		}
	}
	
	@ReceiveEvents(name = "ActivityService.EVT_APPL_PAGE")
	private void onMovieInfo(String name, Object data) {
		LogMessage log = (LogMessage) data;

		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) { 
			ToastUtils.showToast(this, log.getCategory()); 
		} else {
			Result result = (Result) log.getData();

			String code = result.getResult();   
			if (!"RESULT_OK".equals(code)) { 
				ToastUtils.showToast(this, ApiConfig.getResultMessage(code));
			} else if (result.getValue() != null) {   
				page = (Page<SimpleUser>) result.getValue();
				
				if (firstPage) {
					users.clear();
				}

				users.addAll(page.getData());
				
				if (users.size() == 0) {
					webPageView.tvA_title.setVisibility(View.GONE);
				} else {
					webPageView.tvA_title.setVisibility(View.VISIBLE);
				}
				applyListAdapter.refreshData(users);   
			}
		}
	}

	@Override
	protected void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		}
		
		if (detailInfo == null) return;

		if (view == llScene_buy) {
			// Compares the session user's id with the creator id from the detail reply.
			if (AppSession.getInstance().getCurrentUser().getId() == detailInfo.getUserId()) {
				ToastUtils.showToast(this, "自己创建的活动哦！");
				return;
			}
			if (price == 0) {//免费现场报名
				if (applyPopupWindow == null) {
					applyPopupWindow = new Activity_apply_pupwindow(this);//创建弹出window
				}
				
				applyPopupWindow.setActivityInfo(activityId);

				// 设置窗口的显示位置
				applyPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			}else {//付费购票
				if (buyPopupWindow == null) {
					buyPopupWindow = new Activity_buy_pupwindow(this);//创建弹出window
				}
				
				buyPopupWindow.setPrice(price,activityId);

				// 设置窗口的显示位置
				buyPopupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	@ReceiveEvents(name = "ActivityService.EVT_APPLY")
	private void onApply(String name, Object data) {
		LogMessage log = (LogMessage) data;
		
		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) { 
			ToastUtils.showToast(this, log.getCategory());
			return;
		} else {
			Result result = (Result) log.getData();

			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(code));
				return;
			} 
		}
		ToastUtils.showToastCentered(this, "现场报名成功", true);
		
		llScene_buy.setBackgroundColor(Color.GRAY);
		tvSub.setText("已报名");
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//顶部刷新
		firstPage = true;
		ActivityApi.getApplicantPage(activityId,1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//底部加载
		firstPage = false;
		// A next page index of 0 means no further page, and then no request is sent.
		if (page.getNext_page_index() != 0) {//判断是否还有下一页
			ActivityApi.getApplicantPage(activityId,page.getNext_page_index());
		}
	}
}
