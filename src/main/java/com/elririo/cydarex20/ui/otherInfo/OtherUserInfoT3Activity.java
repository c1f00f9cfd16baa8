/*
 * Shows another user's profile screen. initView reads the user id from the launching intent and
 * fires three requests: profile info, works summary and the first page of the viewing timeline.
 * The replies come back as bus events, and onOtherInfo, onOtherInfoDetail and onOtherTimeLine
 * store them in fields before filling the views. Clicks only act once userInfo has arrived. The
 * follow state is kept in userInfo, flipped locally after a successful follow call. Scrolling the
 * outer scroll view fades the title bar, and scrolling the horizontal timeline to its end requests
 * the next page.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.api.TimeLineService;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.TimeLine.MovieAxis;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.OtherInfoUser;
import com.elririo.cydarex20.bean.user.OtherUserWorkList;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.bean.user.UserWorks;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.NGridView;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.custom.diy.QkScrollView;
import com.elririo.cydarex20.custom.diy.ScrollChangeListener;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonEvent;
import com.elririo.cydarex20.ui.common.CommonEvent.Jubao_param;
import com.elririo.cydarex20.ui.common.CommonJuBaoPopwindow;
import com.elririo.cydarex20.ui.common.CommonOtherinfoMenuPopwindow;
import com.elririo.cydarex20.ui.mine.TimeLine.TimeLineActivity;
import com.elririo.cydarex20.ui.mine.myguanyintuan.MyGuanytActivity;
import com.elririo.cydarex20.ui.mine.mylive.MyLiveActivity;
import com.elririo.cydarex20.ui.mine.mymovie.AdapterTimeLineList;
import com.elririo.cydarex20.ui.mine.mytribe.MyTribeActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * Builds the profile screen from three separate responses that can arrive in any order. userInfo,
 * userWorks and movieAxisList are filled only by the event handlers. The view-filling methods read
 * these fields and do not request anything themselves.
 */
public class OtherUserInfoT3Activity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,ScrollChangeListener {
	/**
	 * Id of the profile being viewed, from the "userId" intent extra. It is 0 when the extra is
	 * missing. Every request and navigation from this screen uses it or userInfo.getId().
	 */
	int userId;

	OtherInfoUser userInfo;
	UserWorks userWorks;
	OtherUserInfoDyAdapter dyAdapter;
	
	AdapterTimeLineList timeLineAdapter;
	/**
	 * All timeline entries loaded so far, across pages. It is cleared on page 1 and appended to on
	 * later pages. It is also the list handed to TimeLineActivity.
	 */
	List<MovieAxis> movieAxisList = new ArrayList<MovieAxis>();
	
	StaggeredGridLayoutManager layoutManager;
	
	/**
	 * Last visible positions per span, reused by the scroll listener. With one span it holds a
	 * single entry.
	 */
	int[] axisPositions;
	
	/**
	 * Set when a next-page timeline request is sent and cleared when any timeline response
	 * arrives, success or failure. This stops repeated scroll-idle events from sending duplicate
	 * page requests.
	 */
	boolean axisLoading;
	
	CommonOtherinfoMenuPopwindow menuPopwindow;
	
	CommonJuBaoPopwindow juBaoPopwindow;
	
	@InjectView(click = true, id = R.id.ib_menu)
	ImageButton ibMenu;
	
	@InjectView(click = true, id = R.id.btn_back)
	ImageButton btnBack;


	@InjectView(click = true, id = R.id.ll_yb)
	private LinearLayout llYb;

	@InjectView(id = R.id.ll_yb_content)
	private LinearLayout llYb_content;

	@InjectView(click = true, id = R.id.ll_dt)
	private LinearLayout llDt;

	@InjectView(id = R.id.ll_dt_content)
	private LinearLayout llDt_content;

	@InjectView(click = true, id = R.id.ll_gyt)
	private LinearLayout llGyt;

	@InjectView(id = R.id.rriv_gyt_capture)
	private RoundRectImageView rrivGyt_capture;

	@InjectView(id = R.id.tv_gyt_name)
	private TextView tvGyt_name;

	@InjectView(id = R.id.tv_gyt_time)
	private TextView tv_gyt_time;

	@InjectView(click = true, id = R.id.ll_yh)
	private LinearLayout llYh;

	@InjectView(id = R.id.ll_yh_content)
	private LinearLayout llYh_content;

	@InjectView(click = true, id = R.id.ll_bl)
	private LinearLayout llBl;

	@InjectView(id = R.id.ll_bl_content)
	private LinearLayout llBl_content;

	@InjectView(id = R.id.ll_dy)
	private LinearLayout llDy;

	@InjectView(id = R.id.gv_dy_content)
	private NGridView gvDy_content;

	@InjectView(id = R.id.ll_xq)
	private LinearLayout llXq;

	@InjectView(id = R.id.tv_xq_list)
	private TextView tvXq_list;

	@InjectView(id = R.id.ll_gx)
	private LinearLayout llGx;

	@InjectView(id = R.id.tv_gx_list)
	private TextView tvGx_list;

	@InjectView(id = R.id.ll_sa)
	private LinearLayout llSa;

	@InjectView(id = R.id.ll_sgz_content)
	private LinearLayout llSgz_content;

	@InjectView(click = true, id = R.id.tv_gz)
	private TextView tvGz;

	@InjectView(click = true, id = R.id.tv_sl)
	private TextView tvSl;
	
	@InjectView(id = R.id.ll_menu_pan)
	private LinearLayout llMenu;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_other_info);

	}
	
	@InjectView(id = R.id.fl_title)
	private FrameLayout flTitle;
	
	@InjectView(click = true, id = R.id.ll_axis_add)
	LinearLayout llAxisAdd;
	
	@InjectView(click = true, id = R.id.tv_tl_name)
	private TextView tvTl_name;
	
	@InjectView(id = R.id.rc_time_line_content)
	private RecyclerView rcTimeLine;
	@InjectView(id = R.id.iv_bg)
	ImageView ivBg;
	
	@InjectView(id = R.id.sv_content)
	QkScrollView svContent;
	
	@InjectView(id = R.id.iv_calender)
	private ImageView ivCalender;
	
	@InjectView(click = true,id = R.id.ll_group)
	LinearLayout llGroup;
	
	@InjectView(click = true,id = R.id.ll_fans)
	LinearLayout llFans;
	
	@InjectView(click = true,id = R.id.ll_watch)
	LinearLayout llWatch;
	
	@InjectView(id = R.id.iv_level)
	private ImageView ivLevel;
	
	@InjectView(id = R.id.ll_level)
	private LinearLayout llLevel;
	
	@InjectView(id = R.id.iv_sex)
	private ImageView ivSex;
	
	@InjectView(id = R.id.tv_age)
	private TextView tvAge;
	
	@InjectView(id = R.id.tv_city)
	TextView tvCity;
	
	@InjectView(id = R.id.tv_xz)
	TextView tvXz;
	
	@InjectView(id = R.id.tv_sub)
	private TextView tvSub;
	
	@InjectView(id = R.id.tv_time_see)
	private TextView tvTimeSee;
	
	@InjectView(id = R.id.tv_id)
	TextView tvId;
	
	@InjectView(id = R.id.tv_name)
	TextView tvName;
	
	@InjectView(id = R.id.iv_profile)
	CircleImageView ivProfile;
	
	@InjectView(id = R.id.tv_count_group)
	TextView tvCount_group;
	
	@InjectView(id = R.id.tv_count_fans)
	TextView tvCount_fans;
	
	@InjectView(id = R.id.tv_count_watch)
	TextView tvCount_watch;
	
	@InjectView(id = R.id.tv_dt_count)
	private TextView tvDt_count;
	
	@InjectView(id = R.id.tv_yb_count)
	private TextView tvYb_count;
	
	@InjectView(id = R.id.tv_bl_count)
	private TextView tvBl_count;
	
	@InjectView(id = R.id.tv_gyt_count)
	private TextView tvGyt_count;
	
	@InjectView(id = R.id.tv_yh_count)
	private TextView tvYh_count;

	/**
	 * Indexed directly by badge type, so the array needs six entries for types 0 to 5. Type 0 is
	 * skipped in fillData, so the first entry is not shown by that method.
	 */
	Integer[] medalIcons= {R.drawable.small_medal1
	                        ,R.drawable.small_medal1
	                        ,R.drawable.small_medal2
	                        ,R.drawable.small_medal3
	                        ,R.drawable.small_medal4
	                        ,R.drawable.small_medal15};
	
	/**
	 * Both start at 1, so the scroll listener asks for no further page until a response reports
	 * that page_total is above page_index.
	 */
	int pageTotal = 1;
	int pageIndex =1;
	
	/**
	 * Runs after injection. It sets defaults, starts all loads and wires the two scroll sources.
	 */
	@Override
	protected void initView() {
		// No range check happens here. A missing extra yields 0, which is still sent to the
		// services.
		userId = getIntent().getIntExtra("userId", 0);
		tvTl_name.setText("他的观影史");
		ivCalender.setVisibility(View.GONE);
		// The menu is hidden only when a logged-in user is viewing their own profile. With nobody
		// logged in, llMenu keeps its layout visibility.
		if(AppSession.getInstance().getCurrentUser() != null){
			if(userId == AppSession.getInstance().getCurrentUser().getId()){
				llMenu.setVisibility(View.GONE);
			}else {
				llMenu.setVisibility(View.VISIBLE);
			}
		}
		
	
		// 请求用户信息.
		MineApi.loadOtherInfoV2(userId);
		// 请求作品信息
		MineApi.loadOtherInfoV2Detail(userId);
		// First timeline page. Later pages are requested from the scroll listener below.
		TimeLineService.getOtherAxis(userId, 1);
		
		tvTimeSee.setText("浏览");

		
		
		timeLineAdapter = new AdapterTimeLineList(this);
		// One span with orientation 0 (horizontal), so the timeline is a single scrolling row.
		layoutManager = new StaggeredGridLayoutManager(1, 0);
		rcTimeLine.setAdapter(timeLineAdapter);
		rcTimeLine.setLayoutManager(layoutManager);
		rcTimeLine.addOnScrollListener( new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Checking happens only when the scroll state changes, not on every scrolled
				// pixel. Passing null lets the layout manager allocate the array.
				axisPositions = layoutManager.findLastVisibleItemPositions(null);
				if(axisPositions != null && axisPositions.length>0){
					// 滑到最后一项且还有下一页时加载下一页
					if (axisPositions[0] == movieAxisList.size() - 1 && pageIndex < pageTotal && !axisLoading) {
						// Set before the request so that a second state change arriving before the
						// response does not send page 2 twice.
						axisLoading = true;
						TimeLineService.getOtherAxis(userId, pageIndex+1);
					} 
				}
			}
		});
		// This activity implements ScrollChangeListener, and onScrollChanged drives the title
		// fade.
		svContent.setOnScrollChangedListener(this);
		
		// The title background starts fully transparent and becomes visible as the content scrolls
		// over the header image.
		flTitle.getBackground().setAlpha(0);
	}
	
	/**
	 * Handles the profile-info reply. A transport failure toasts the message's category, and a
	 * non-OK result toasts the mapped result text. A null value or any failure leaves userInfo
	 * unchanged, so clicks stay inactive.
	 */
	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO")
	private void onOtherInfo(String avent, Object obj) {
		LogMessage msg = (LogMessage) obj;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if(result.getValue() == null){
					L.d("detailUser == null");
					return;
				}
				userInfo = (OtherInfoUser)result.getValue();
				fillData();
			}

		}
	}

	/**
	 * Same reply handling as onOtherInfo, but for the works summary. On success it stores
	 * userWorks and calls fillDataList. It returns early when the value is null.
	 */
	@ReceiveEvents(name = "MineService.EVT_OTHER_INFO_DETAIL")
	private void onOtherInfoDetail(String avent, Object obj) {

		LogMessage msg = (LogMessage) obj;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if(result.getValue() == null){
					L.d("detailUser == null");
					return;
				}
				userWorks = (UserWorks)result.getValue();
				fillDataList();
			}

		}
	
	}
	
	/**
	 * Handles each timeline page reply. Page 1 replaces movieAxisList and later pages append to
	 * it. In both cases pageTotal and pageIndex are taken from the response, so they drive the
	 * next scroll check.
	 */
	@ReceiveEvents(name = "TimeLineService.EVT_OTHER_AXIS")
	private void onOtherTimeLine(String avent, Object obj) {
		// Cleared first so that failed, non-OK or empty replies also unblock the next page
		// request.
		axisLoading = false;
	
		LogMessage msg = (LogMessage) obj;

		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if(result.getValue() == null){
					return;
				}
				Page<MovieAxis> page = (Page<MovieAxis>)result.getValue();
				if (page != null && page.getData() != null) {
					// A page-1 reply, including the one sent from initView, discards anything
					// already loaded.
					if(page.getPage_index() == 1){
						movieAxisList.clear();
						movieAxisList.addAll(page.getData());
						timeLineAdapter.refreshData(movieAxisList);
						pageTotal = page.getPage_total();
						pageIndex = page.getPage_index();
					}else {
						movieAxisList.addAll(page.getData());
						timeLineAdapter.refreshData(movieAxisList);
						pageTotal = page.getPage_total();
						pageIndex = page.getPage_index();
					}
					
				}
			}
		
		}
	}
	
	/**
	 * Fills the works section from userWorks. It writes the five counts, then builds thumbnail
	 * rows for four list types and a single card for the activity list. Each row is rebuilt from
	 * scratch with removeAllViews, so a second reply does not duplicate thumbnails.
	 */
	public void fillDataList(){
		tvDt_count.setText(""+userWorks.getLiveCount());
		tvYb_count.setText(""+userWorks.getMovieBarCount());
		tvBl_count.setText(""+userWorks.getTribeCount());
		tvGyt_count.setText(""+userWorks.getActivityInfoCount());
		tvYh_count.setText(""+userWorks.getDatingCount());
		
		// An empty or null list hides the whole llYb block rather than leaving an empty row.
		if(userWorks.getMovieBarList() != null && !userWorks.getMovieBarList().isEmpty()){
			L.d("========================>userWorks.getMovieBarList()"+userWorks.getMovieBarList());
			
			llYb_content.removeAllViews();
			// Breaking when i > 3 keeps indices 0 to 3, so at most four thumbnails are shown
			// whatever the list size.
			for (int i = 0; i < userWorks.getMovieBarList().size(); i++) {
				if(i>3){
					break;
				}
				
				RoundRectImageView roundRectImageView = new RoundRectImageView(OtherUserInfoT3Activity.this);
				roundRectImageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams layoutParams = new LayoutParams(CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this), CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this));
				// setMargins takes raw pixels, unlike the dp-converted size above, so spacing
				// varies with screen density.
				layoutParams.setMargins(15, 12, 12, 5);
				roundRectImageView.setLayoutParams(layoutParams);
				
				OtherUserWorkList otherUserWorkList = userWorks.getMovieBarList().get(i);
				
				ImageLoader.getInstance().displayImage(otherUserWorkList.getLogo(), roundRectImageView,CommonUtils.createImageOptions(R.drawable.movielist_back));
				
				llYb_content.addView(roundRectImageView);
			}
			
		}else {
			llYb.setVisibility(View.GONE);
		}
	
		
		
		if(userWorks.getTribeList() != null && !userWorks.getTribeList().isEmpty()){
			L.d("========================>userWorks.getTribeList()"+userWorks.getTribeList());
			
			llBl_content.removeAllViews();
			
			// Same four-item limit as the llYb row, using each item's logo image.
			for (int i = 0; i < userWorks.getTribeList().size(); i++) {
				
				if(i>3){
					break;
				}
				
				RoundRectImageView roundRectImageView = new RoundRectImageView(OtherUserInfoT3Activity.this);
				roundRectImageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams layoutParams = new LayoutParams(CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this), CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this));
				layoutParams.setMargins(15, 12, 12, 5);
				roundRectImageView.setLayoutParams(layoutParams);
				
				OtherUserWorkList otherUserWorkList = userWorks.getTribeList().get(i);
				
				ImageLoader.getInstance().displayImage(otherUserWorkList.getLogo(), roundRectImageView,CommonUtils.createImageOptions(R.drawable.movielist_back));
				
				llBl_content.addView(roundRectImageView);
				
			}
			
		}else {
			llBl.setVisibility(View.GONE);
		}
	
	
		
		// The llYh row uses the capture image instead of the logo.
		if(userWorks.getDatingList() != null && !userWorks.getDatingList().isEmpty()){
			llYh_content.removeAllViews();
			for (int i = 0; i < userWorks.getDatingList().size(); i++) {
				// Breaking when i > 2 keeps indices 0 to 2, so at most three items are shown here.
				if(i>2){
					break;
				}
				RoundRectImageView roundRectImageView = new RoundRectImageView(OtherUserInfoT3Activity.this);
				roundRectImageView.setScaleType(ScaleType.CENTER_CROP);
				// These thumbnails are wider, 60 by 40 dp, unlike the 40 by 40 dp squares in the
				// other rows.
				LayoutParams layoutParams = new LayoutParams(CommonUtils.dpToPx(60, OtherUserInfoT3Activity.this), CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this));
				layoutParams.setMargins(15, 12, 12, 5);
				roundRectImageView.setLayoutParams(layoutParams);
				
				OtherUserWorkList otherUserWorkList = userWorks.getDatingList().get(i);
				
				ImageLoader.getInstance().displayImage(otherUserWorkList.getCapture(), roundRectImageView,CommonUtils.createImageOptions(R.drawable.movielist_back));
				
				llYh_content.addView(roundRectImageView);
			}
		}else {
			llYh.setVisibility(View.GONE);
		}
	
		
		// Only the first activity entry is shown, as a single card with its image, name and
		// formatted start time.
		if(userWorks.getActivityInfoList() != null && !userWorks.getActivityInfoList().isEmpty()){
			
			OtherUserWorkList otherUserWorkList = userWorks.getActivityInfoList().get(0);
			ImageLoader.getInstance().displayImage(userWorks.getActivityInfoList().get(0).getCapture(), rrivGyt_capture,CommonUtils.createImageOptions(R.drawable.movielist_back));
			tvGyt_name.setText(otherUserWorkList.getName());
			
			tv_gyt_time.setText(CommonUtils.formatMonthDayHourMinute(otherUserWorkList.getStartTime()));
		}else {
			llGyt.setVisibility(View.GONE);
		}
	
		// Same four-item limit as the other rows, using each live item's capture image.
		if(userWorks.getLiveList() != null && !userWorks.getLiveList().isEmpty()){
			llDt_content.removeAllViews();
			L.d("========================>userWorks.getLiveList()"+userWorks.getLiveList());
			for (int i = 0; i < userWorks.getLiveList().size(); i++) {
				if(i>3){
					break;
				}
				RoundRectImageView roundRectImageView = new RoundRectImageView(OtherUserInfoT3Activity.this);
				roundRectImageView.setScaleType(ScaleType.CENTER_CROP);
				LayoutParams layoutParams = new LayoutParams(CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this), CommonUtils.dpToPx(40, OtherUserInfoT3Activity.this));
				layoutParams.setMargins(15, 12, 12, 5);
				roundRectImageView.setLayoutParams(layoutParams);
				
				OtherUserWorkList otherUserWorkList = userWorks.getLiveList().get(i);
				
				ImageLoader.getInstance().displayImage(otherUserWorkList.getCapture(), roundRectImageView,CommonUtils.createImageOptions(R.drawable.movielist_back));
				llDt_content.addView(roundRectImageView);
			}
			
		}else {
			llDt.setVisibility(View.GONE);
		}
		
		
		
	}
	

	/**
	 * Fills the header and profile sections from userInfo. Each optional section is hidden when
	 * its data is null or empty. Image loading is asynchronous, and the same logo is used for both
	 * the avatar and the background header.
	 */
	public void fillData() {
		
		tvName.setText(userInfo.getAlias());
		tvId.setText("ID:"+userInfo.getCydarexNo());
		
		
		ImageLoader.getInstance().displayImage(userInfo.getLogo(), ivProfile,CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
		ImageLoader.getInstance().displayImage(userInfo.getLogo(), ivBg,CommonUtils.createImageOptions(R.drawable.movielist_back));
		
		tvCount_group.setText(""+userInfo.getGroupCount());
		
		tvCount_fans.setText(""+userInfo.getFans());
		tvCount_watch.setText(""+userInfo.getFollowers());
		
		// Only an exact match of the gender string selects the first style. Null or any other
		// value falls through to the second style and its timeline title.
		if(userInfo.getGender() != null && "男".equals(userInfo.getGender())){
			llSa.setBackground(getResources().getDrawable(R.drawable.rnd_color_nan));
			ivSex.setImageResource(R.drawable.nan);
			tvTl_name.setText("他的观影史");

		}else {
			llSa.setBackground(getResources().getDrawable(R.drawable.rnd_color_nv));
			ivSex.setImageResource(R.drawable.nv);
			tvTl_name.setText("她的观影史");

		}
		
		
		// A birthday of 0 is treated as unknown, so the age view is hidden rather than computing
		// an age from 0.
		if(userInfo.getBirthday() == 0){
			tvAge.setVisibility(View.GONE);
		}else {
			int age = CommonUtils.getAgeFromBirthday(userInfo.getBirthday());
			tvAge.setText(""+age);
		}
		

		// A null or empty city falls back to a fixed placeholder text.
		if(userInfo.getCity() == null || "".equals(userInfo.getCity())){
			tvCity.setText("火星");
		}else {
			tvCity.setText(userInfo.getCity());
		}
		
		// An empty constellation hides tvSub, but tvXz is still set to the same empty value.
		if("".equals(CommonUtils.getConstellationByBirthday(userInfo.getBirthday()))){
			tvSub.setVisibility(View.GONE);
		}
		tvXz.setText(CommonUtils.getConstellationByBirthday(userInfo.getBirthday()));
		
		
		
		// A follow value of 0 means not followed, and any other value shows the followed label.
		// onAddCancelAttention keeps this value and the label in step.
		if(userInfo.getFollow() == 0){
			tvGz.setText("+关注");
		}else {
			tvGz.setText("已关注");
		}
		
		// States 0, 1 and 2 are handled. Any other non-zero state makes ivLevel visible without
		// setting a background here.
		if(userInfo.getState() ==0 ){
			ivLevel.setVisibility(View.GONE);
		}else {
			ivLevel.setVisibility(View.VISIBLE);
			if(userInfo.getState() == 1 ){
				//认证
				ivLevel.setBackgroundResource(R.drawable.iv_auth);
				
			}else if(userInfo.getState() == 2 ) {
				//vip
				ivLevel.setBackgroundResource(R.drawable.iv_vip);
			}
		}
		
		if(userInfo.getMovieAxisList() == null || userInfo.getMovieAxisList().isEmpty() ){
			llSgz_content.setVisibility(View.GONE);

		}else {

			// The adapter gets the axis list embedded in the profile, not movieAxisList. Whichever
			// of this call and onOtherTimeLine runs later decides what the timeline shows.
			timeLineAdapter.refreshData(userInfo.getMovieAxisList());
		}
		
		if(userInfo.getMovieList()== null || userInfo.getMovieList().isEmpty()){
			llDy.setVisibility(View.GONE);
		}else {
			// The adapter is recreated on each profile reply and bound before its data is set.
			dyAdapter = new OtherUserInfoDyAdapter(OtherUserInfoT3Activity.this);
			gvDy_content.setAdapter(dyAdapter);
			dyAdapter.refreshData(userInfo.getMovieList());
		}
		
		
		// Joins the tags with a separator and a space, then cuts the string at the last separator.
		if(userInfo.getTagList() == null || userInfo.getTagList().isEmpty()){
			llXq.setVisibility(View.GONE);
		}else {
			String tagsStr = "";
			for (String tag : userInfo.getTagList()) {
				tagsStr =tagsStr + tag + "、 ";
			}
			
			// Example: tags a and b build "a、 b、 ", so the last separator is at index 4 and
			// substring(0, 4) gives "a、 b". The list is non-empty here, so the index is never -1.
			int index = tagsStr.lastIndexOf('、');
			tagsStr = tagsStr.substring(0, index);
			tvXq_list.setText(tagsStr);
		}
		
		
		
		if(userInfo.getSign() == null || "".equals(userInfo.getSign())){
			
			llGx.setVisibility(View.GONE);
		}else {
			tvGx_list.setText(userInfo.getSign());
		}
		
		// The badge row is rebuilt from scratch each time.
		if(userInfo.getBadgeList() != null && !userInfo.getBadgeList().isEmpty()){
			llLevel.removeAllViews();
			for (int i = 0; i < userInfo.getBadgeList().size(); i++) {
				// Breaking when i > 10 scans at most the first eleven badges. Skipped type-0
				// badges still count toward that limit.
				if (i > 10){
					break;
				}
				
				int type = userInfo.getBadgeList().get(i);
				// Type 0 produces no icon.
				if(type == 0){
					continue;
				}
				
				ImageView imageView = new ImageView(this);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(15, 12, 12, 5);
				imageView.setLayoutParams(layoutParams);
				//类型大于5时统一使用最后一个勋章图标
				if(type >5){
					type  = 5;
				}
				imageView.setImageResource(medalIcons[type]);
				llLevel.addView(imageView);
			}
		}
		
		
	}


	/**
	 * Fired by the timeline adapter. It does the same as tapping llAxisAdd: logs a tracking event,
	 * then opens TimeLineActivity with the loaded axis list and the profile.
	 */
	@ReceiveEvents(name="AdapterTimeLineList.EVT_JUMP_TIME_LINE")
	private void onJumpTimeLine(String event){
		QKApplication app = QKApplication.getInstance();
		app.contactStore.trackEvent("click", "movieAxis", "");
		
		Intent intent = new Intent(OtherUserInfoT3Activity.this, TimeLineActivity.class);
		Bundle mBundle = new Bundle();
		// ArrayList is Serializable, so the cast succeeds. The list is passed as loaded so far,
		// possibly only some pages.
		mBundle.putSerializable("axis", (Serializable)movieAxisList);
		mBundle.putSerializable("user", userInfo);
		intent.putExtras(mBundle);
		OtherUserInfoT3Activity.this.startActivity(intent);
	}
	
	/**
	 * Back works at any time. Every other click is ignored until the profile reply has set
	 * userInfo, because they all need its id or fields.
	 */
	@Override
	protected void onHandleClick(View v) {
		// close() is not followed by a return, so execution goes on to the null check below.
		if(v == btnBack){
			close();
		}
		
		if(userInfo == null){
			L.d("detailUser == null");
			return;
		}
		
		if(v==ibMenu){
			// The popup is created lazily and reused, with the user id refreshed on each open.
			if(menuPopwindow == null){
				menuPopwindow =  new CommonOtherinfoMenuPopwindow(this);
			}
			menuPopwindow.fillData(userInfo.getId());
			menuPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
			
		}else if(v == llGroup){
			AppNavigator.openOtherUserGroups(userInfo.getId(), this);
		}else if(v == llFans){
			AppNavigator.openOtherUserFans(userInfo.getId(), OtherUserInfoT3Activity.this);
		}else if(v == llWatch){
			AppNavigator.openOtherUserAttention(userInfo.getId(), OtherUserInfoT3Activity.this);
		}else if(v == llDt){
			Intent intent = new Intent(OtherUserInfoT3Activity.this,MyLiveActivity.class);
			intent.putExtra("id", userInfo.getId());
			startActivity(intent);
		}else if(v == llYb){
			Intent intent = new Intent(OtherUserInfoT3Activity.this,MyTribeActivity.class);
			intent.putExtra("type", "moviebar");
			intent.putExtra("from", "other");
			intent.putExtra("id", userInfo.getId());
			startActivity(intent);
		}else if(v == llBl){
			Intent intent = new Intent(OtherUserInfoT3Activity.this,MyTribeActivity.class);
			intent.putExtra("type", "tribe");
			intent.putExtra("from", "other");
			intent.putExtra("id", userInfo.getId());
			startActivity(intent);
		}else if(v == llYh){
			AppNavigator.openOtherUserTopics(userInfo.getId(), OtherUserInfoT3Activity.this);
		}else if(v == llGyt){
			Intent intent = new Intent(OtherUserInfoT3Activity.this,MyGuanytActivity.class);
			intent.putExtra("id", userInfo.getId());
			startActivity(intent);
		}else if(v==tvGz){
			// Passes true when the user is currently followed. The label and local follow flag
			// change only when the reply arrives in onAddCancelAttention.
			UserService.setFollow(userInfo.getId(), userInfo.getFollow() != 0 ? true : false);

		}else if(v==tvSl){
			goChat();
		}else if(v==llAxisAdd){//点击跳转观影轴
			QKApplication app = QKApplication.getInstance();
			app.contactStore.trackEvent("click", "movieAxis", "");
			
			Intent intent = new Intent(OtherUserInfoT3Activity.this, TimeLineActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("axis", (Serializable)movieAxisList);
			mBundle.putSerializable("user", userInfo);
			intent.putExtras(mBundle);
			OtherUserInfoT3Activity.this.startActivity(intent);
		}
		
		
		
	}
	
	/**
	 * 跳转到聊天
	 */
	public void goChat() {
		User user = new User();
		user.setLogo(userInfo.getLogo());
		user.setId(userInfo.getId());
		user.setAlias(userInfo.getAlias());
		AppNavigator.openUserChat(user, this);
	}
	/**
	 * Handles the reply to a follow or unfollow request. On success it flips both the label and
	 * userInfo's follow value, so the next tap sends the opposite flag.
	 */
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String event, Object data) {
		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				if(userInfo.getFollow() == 0){
					tvGz.setText("已关注");
					userInfo.setFollow(1);
				}else {
					tvGz.setText("+关注");
					userInfo.setFollow(0);
				}
			}
		}
	}
	
	/**
	 * Opens the report popup for the user and type carried in the event data. The popup is created
	 * once and reused.
	 */
	@ReceiveEvents(name = "CommonEvent.EVT_JUBAO")
	private void onJubao(String event, Object data) {
		LogMessage msg = (LogMessage) data;
		
		Jubao_param jubao_param = (Jubao_param) msg.getData();
		if(juBaoPopwindow == null){
			juBaoPopwindow = new CommonJuBaoPopwindow(this);
		}

		juBaoPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		// The second argument is always 0L from this screen. The popup is filled after it is
		// shown.
		juBaoPopwindow.fillData(jubao_param.userid, 0L, jubao_param.type);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		
		
	}

	/**
	 * Fades the title background in step with the vertical scroll, measured against the header
	 * image height. The check for a positive height skips this before the image has been laid out,
	 * avoiding a division by zero.
	 */
	@Override
	public void onScrollChanged(ScrollView who, int x, int y, int oldx, int oldy) {
		
		if(ivBg != null && ivBg.getHeight()>0){
			int height_bg = ivBg.getHeight();
			// 标题栏背景随滚动渐变，最大透明度200
			if(y<height_bg){
				// Example: with a 300 px header at y = 150, alpha is 150/300*200 = 100. At or
				// beyond the header height alpha stays at 200, so the bar never becomes fully
				// opaque.
				int a = (int) (new Float(y)/new Float(height_bg)*200);

				flTitle.getBackground().setAlpha(a);
			}else {
				flTitle.getBackground().setAlpha(200);
			}
		}
		
	}
	

}
