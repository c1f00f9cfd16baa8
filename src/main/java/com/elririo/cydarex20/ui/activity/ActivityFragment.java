/*
 * Shows the home list of activity groups under a banner header and keeps it in step with the
 * server. onCreateView inflates the layout and injects the annotated views. onActivityCreated then
 * registers the event receiver and runs onInit, which builds the list, shows any cached index data
 * and starts a refresh on a background thread. The result comes back through the
 * "ActivityBusiness.EVT_GETACTIVITY" event: it is cached, fills the banner and adapter, and ends
 * the pull-to-refresh state. Clicks on the title, the add button, banners and list rows open the
 * type popup, the create flow, a detail page, a video player or a web page.
 */
package com.elririo.cydarex20.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.Banner;
import com.elririo.cydarex20.bean.activity.IndexResponse;
import com.elririo.cydarex20.bean.activity.IndexResponse.ActivityGroup;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.custom.BannerView;
import com.elririo.cydarex20.custom.OnBannerItemClickListener;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.LoginUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.mine.activity.AuthTipDialog;
import com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.common.CommonWeb;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.Injector;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.bus.EventBus;

public class ActivityFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,PopupWindow.OnDismissListener,PullToRefreshBase.OnRefreshListener2<ListView>,OnBannerItemClickListener, ActivityTypePopu.OnSelectActivityTypeListener{

	private final static String TAG = "ActivityFragment";
	TabMainActivity activity;
	
	@InjectView(click=true,id=R.id.btn_add_activity)
	private ImageButton btnAdd;
	
	@InjectView(id=R.id.lv_activity)
	private QKListView lvActivity;
	
	@InjectView(id=R.id.rl_title)
	private RelativeLayout rlTitle;
	
	@InjectView(click=true,id=R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id=R.id.iv_loading)
	private ImageView ivloading;
	
	@InjectView(id=R.id.ll_loading)
	private LinearLayout llLoading;
	
	private IndexLvAdapter activityAdapter; 
	private BannerView bannerView;
	/**
	 * Holds the group list last given to the adapter, so sysncVideoCounter can redraw the same
	 * groups after changing counters in place.
	 */
	private List<ActivityGroup> activityGroupList;
	private List<ActivityInfo> data = new ArrayList<ActivityInfo>();
	private String type;
	private ActivityTypePopu activityTypePopu;
	
	private Drawable rightDrawable; 
	private AuthTipDialog authTipDialog;
	
	public QKListView getLvActivity() {
		return lvActivity;
	}
	
	/** 是否已完成注入工作。 */
	private boolean injected;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = onCreateView(savedInstanceState, inflater, container);
		Injector.inject(view, this);
		injected = true;
		return view;
	}

	/**
	 * onCreateView中创建视图，不用再注入视图了。
	 */
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_activity,null);
	}
	
	public final boolean isInjected() {
		return injected;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Registered before onInit so the event handler is already in place when refresh() starts
		// the request.
		EventBus.registerAnnotatedReceiver(this);
		onInit();
		super.onActivityCreated(savedInstanceState);
		Log.d(getClass().getName(),"onActivityCreated()");
	}
	
	protected void onInit() {
		// The host must be a TabMainActivity, or this cast throws ClassCastException.
		activity = (TabMainActivity)getActivity();
		lvActivity.setup(activity,PullToRefreshBase.Mode.PULL_FROM_START,this);
		lvActivity.setScrollingWhileRefreshingEnabled(true);
		bannerView = new BannerView(activity);
		// The banner is added as a header before the adapter is set; fillData later removes it or
		// adds it back depending on whether banners exist.
		lvActivity.getRefreshableView().addHeaderView(bannerView);
		activityAdapter = new IndexLvAdapter(activity);
		lvActivity.setAdapter(activityAdapter);
		bannerView.setOnBannerItemClickListener(this);
		// Spins the loading icon a full turn about its own centre every 1500 ms, restarting
		// without end.
		RotateAnimation anim = new RotateAnimation(0f, 360f,
				  Animation.RELATIVE_TO_SELF, 0.5f,
				  Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(1500);//设置动画持续时间
		anim.setRepeatCount(Animation.INFINITE);//设置重复次数
		anim.setRepeatMode(Animation.RESTART);  
		anim.setStartTime(Animation.START_ON_FIRST_FRAME);
		
		ivloading.startAnimation(anim);
		tvTitle.setText("加载中...");
		// Cached data is shown at once while the network refresh runs; a null value leaves the
		// list empty, because fillData ignores null.
		IndexResponse indexResponse = (IndexResponse)CacheUtil.readObject("cydarex_index_data");
		fillData(indexResponse);
		refresh();
	}

		
	@Override
	public void onPause() {
		Log.d(TAG,"onPause()");	
		// The loading overlay is hidden on pause and is not shown again on resume.
		if(llLoading.getVisibility() == View.VISIBLE)
			llLoading.setVisibility(View.GONE);
		bannerView.pause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// 同步视频计数
		sysncVideoCounter();
		bannerView.resume();
		super.onResume();
		Log.d(TAG,"onResume()");	
	}
	
	@Override
	public void onDestroy() {
		EventBus.unregisterAnnotatedReceiver(this);
		super.onDestroy();
		Log.d(TAG,"onDestroy()");	
	}
	
	/**
	 * Copies the access and praise counts of the session's current activity into the matching list
	 * item, so counts changed on another screen appear on return. It does nothing if no current
	 * activity is set or the adapter has no items.
	 */
	private void sysncVideoCounter(){
		ActivityInfo activityInfo = AppSession.getInstance().getCurrentActivityInfo();
		if(activityInfo == null)
			return;
		
		List<SimpleActivity> list = activityAdapter.getActivityList();
		if(list == null || list.isEmpty())
			return;
		
		for(SimpleActivity simpleActivityInfo : list){
			if(simpleActivityInfo.getId() == activityInfo.getId()){
				simpleActivityInfo.getVideoCounter().setAccess_count(activityInfo.getVideo_counter().getAccess_count());
				simpleActivityInfo.getVideoCounter().setPraise_count(activityInfo.getVideo_counter().getPraise_count());
			
				// The adapter is redrawn from the stored group list, which holds the item just
				// changed; the loop stops after the first item with a matching id.
				activityAdapter.refreshData(activityGroupList);
				break;
			}
		}
	}
	
	public void refresh(){
		// Jumps to the top and shows the refresh indicator before loading page 1.
		lvActivity.getRefreshableView().setSelection(0);
		lvActivity.setRefreshing(true);
		getCydarexActivity(1);
	}
	
	private void getCydarexActivity(final int pageNo){
		
			// The API call runs off the main thread and its return value is ignored; the screen
			// changes only when onGetActivity receives the event.
			BackgroundExecutor.getInstance().execute(new Runnable(){
				@Override
				public void run() {
					ActivityApi.getIndex(CommonUtils.getToken(activity));
				}});
	}
	
	@ReceiveEvents(name = "ActivityBusiness.EVT_GETACTIVITY")
	private void onGetActivity(String evtName, Object data) {
		tvTitle.setText("活 动");
		lvActivity.completeRefresh(activity, lvActivity, null, true);
		if(llLoading.getVisibility() == View.VISIBLE)
			llLoading.setVisibility(View.GONE);
		
		LogMessage responseEvent = (LogMessage) data;
		// A transport failure shows its message. Otherwise the Result value is used only when its
		// result code is "RESULT_OK"; any other code is shown as a toast.
		if(responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(activity, responseEvent.getMessage());
		}else{
			Result result = (Result) responseEvent.getData();
			if ("RESULT_OK".equals(result.getResult())) {
				IndexResponse indexResponse = (IndexResponse) result.getValue();
				// Saved under the key onInit reads, so the next start shows this data before its
				// own refresh.
				CacheUtil.saveObject(indexResponse,"cydarex_index_data");
				fillData(indexResponse);
			} else {
				ToastUtils.show(activity, result.getResult());
			}
		}
	}
	
	private void fillData(IndexResponse indexResponse){
		if(indexResponse != null){
			List<Banner> bannerList = indexResponse.getBannerList();
			if(bannerList != null && !bannerList.isEmpty()){
				bannerView.setBanners(bannerList);
				// The header-count check keeps the banner from being added twice; with no banners
				// it is taken out of the list.
				if(lvActivity.getRefreshableView().getHeaderViewsCount() == 0)
					lvActivity.getRefreshableView().addHeaderView(bannerView);
			}else{
				if(lvActivity.getRefreshableView().getHeaderViewsCount() > 0)
					lvActivity.getRefreshableView().removeHeaderView(bannerView);
			}
			
			activityGroupList = indexResponse.getActivityGroupList();
			activityAdapter.refreshData(activityGroupList);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The type popup is created on first use and then reused. Each click toggles it and flips
		// the title arrow between up and down.
		case R.id.tv_title:
			
			if(activityTypePopu == null){
				activityTypePopu = new ActivityTypePopu(activity,this);
				activityTypePopu.setOnDismissListener(this);
			} 
			if(activityTypePopu.isShowing()){
				activityTypePopu.dismiss();
				changeTvTypeRightImg(R.drawable.down);
			}else{
	            // Centres the popup under the title bar, for example a 720 px bar and a 300 px
	            // popup give x = 360 − 150 = 210, with the popup raised 20 px.
	            activityTypePopu.showAsDropDown(rlTitle, rlTitle.getWidth()/2-activityTypePopu.getWidth()/2, -20, type);	
	            changeTvTypeRightImg(R.drawable.up);
			}
			break;

		case R.id.btn_add_activity:
			if(LoginUtil.isLogin(activity)){
			User user = AppSession.getInstance().getUser();
			// A logged-in user who may create activities goes by state: -1 gets the reusable auth
			// tip dialog, 1 opens the create screen, and any other value shows a message that
			// verification is under review.
			if(user != null && user.isCanCreateActivity()){
				int state = user.getState();
				if(state == -1){
					if(authTipDialog == null)
						authTipDialog = new AuthTipDialog(activity);
					authTipDialog.show();
				}else if(state == 1){
					Intent intent = new Intent(activity, CreateFirstActivity.class);
					intent.putExtra("action", "create");
					startActivity(intent);
				}else{
					ToastUtils.show(activity, "您的实名认证正在审核中,暂时不能创建活动");
				}
			}else{
				ToastUtils.show(activity, "您不能创建活动");
			}
			}else{
				activity.goLogin();
			}
			break;
		}
	}
	
	private void changeTvTypeRightImg(int drawable){
		rightDrawable = getResources().getDrawable(drawable);
		// Bounds must be set by hand because setCompoundDrawables draws the drawable at its own
		// bounds, which start empty.
		rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
		tvTitle.setCompoundDrawables(null, null, rightDrawable, null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Rows of type "activity" open the detail page by id; every other type opens the player
		// with the whole object and isGetDetail false.
		ActivityInfo activityInfo = data.get(position);
		Intent intent = null;
		if(activityInfo.getVideo_type().equals("activity")){
			intent = new Intent(activity, ActivityDetailActivity.class);
			intent.putExtra("id", activityInfo.getId());
		}else{
			intent = new Intent(activity, VideoPlayActivity.class);
			intent.putExtra("isGetDetail", false);
			intent.putExtra("activityInfo", activityInfo);
		}
		startActivity(intent);
	}
	

	@Override
	public void onBannerItemClick(Banner banner) {
		Intent intent = null;
		if(banner.getEvent_type().equals("activity")){
			intent = new Intent(activity,ActivityDetailActivity.class);
			// Activity banners carry the activity id as text; a value that is not numeric makes
			// parseLong throw NumberFormatException.
			intent.putExtra("id", Long.parseLong(banner.getEvent_val()));
		}else{
			intent = new Intent(activity,CommonWeb.class);
			intent.putExtra("title", banner.getText());
			intent.putExtra("url", banner.getEvent_val());
		}
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCydarexActivity(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onDismiss() {
		// Also runs when the popup closes by a touch outside it, so the arrow is reset however it
		// was dismissed.
		changeTvTypeRightImg(R.drawable.down);
	}

	@Override
	public void onSelectActivityType(int position) {
		activityTypePopu.dismiss();
		// With a live-today section, position 0 stays 0 and the others move down one, so 2 becomes
		// 3. Without it, position 1 maps to 0 and the others stay as they are.
		if(activityAdapter.isHasLiveToday())
			lvActivity.getRefreshableView().setSelection(position == 0 ? position : position+1);
		else
			lvActivity.getRefreshableView().setSelection(position == 1 ? 0 : position);
	}
}
