/*
 * Lists the activities a live stream can be linked to, and starts a broadcast for the one the user
 * taps. Each time the screen resumes, it asks LiveBusiness on a background thread for the list.
 * The reply comes back as an event that either fills the adapter or shows an empty placeholder. A
 * tap stores the item, shows the loading dialog and requests that item's live state. The state
 * reply either toasts that the activity has not started or has ended, or opens LiveActivity with
 * the item's id, stream URL and end time and then closes this screen.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveState;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.ui.mine.activity.AuthTipDialog;
import com.elririo.cydarex20.ui.mine.activity.CreateFirstActivity;
import com.elririo.cydarex20.ui.common.ActivityLvAdapter;
import com.elririo.cydarex20.ui.common.LoadingUI;
import com.elririo.cydarex20.ui.common.LoadingUI.OnLoadingRefresh;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class LiveRelevanceActivity extends BaseActivity implements
		OnItemClickListener , OnLoadingRefresh{
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.lv_activity)
	private ListView lvActivity;
	@InjectView(id = R.id.tv_title_right,click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.ll_no_activity)
	private LinearLayout llNoActivity;
	@InjectView(id=R.id.loading_ui)
	private LoadingUI loadingUI;
	
	@InjectView(id=R.id.iv_no_activity,click=true)
	private ImageView ivNoActivity;
	
	
	/**
	 * Item tapped last. checkLiveState sets it before the state request goes out, and
	 * onCheckLiveState reads it to build the LiveActivity intent, so a reply is applied to the
	 * most recent tap.
	 */
	private SimpleActivityInfo activityInfo;
	private long activityId;
	private User user;
	private ActivityLvAdapter adapter;

	/**
	 * Holds the list value from the last RESULT_OK reply; onItemClick indexes it by row position.
	 */
	private List<SimpleActivityInfo> data;
	private AuthTipDialog authTipDialog;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_live_relevance);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.relevance_activity_title));
		loadingUI.setOnLoadingRefresh(this);

		// The adapter starts with no data, so rows appear only after onGetLiveActivity calls
		// refreshData.
		adapter = new ActivityLvAdapter(this, null, false,true);
		lvActivity.setAdapter(adapter);
		lvActivity.setOnItemClickListener(this);
		user = AppSession.getInstance().getUser();
	
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in initView reloads the list every time the screen comes back
		// to the foreground, for example after returning from CreateFirstActivity.
		getLiveActivity();
		super.onResume();
	}

	/**
	 * 获取直播关联的活动
	 */
	private void getLiveActivity() {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				
				LiveBusiness.getLiveActivity();
			}
		});
	}
	@ReceiveEvents(name = "LiveBusiness.EVT_GET_LIVE_ACTIVITY")
	private void onGetLiveActivity(String evt,Object eventData){
		CydarexEvent event = (CydarexEvent) eventData;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, event.getMessage());
			// The loading view switches to its failure state only when nothing is listed yet, so
			// an earlier list stays visible behind the toast; onRefreshTry retries the fetch.
			if(adapter.getCount()==0){
				loadingUI.loadingResult("fail");
			}
		}else {
			Result result = (Result)event.getData();
			String resultStr = result.getResult();
			if("RESULT_OK".equals(resultStr)){
				this.data = (List<SimpleActivityInfo>)result.getValue();
				if(data != null && data.size() > 0){
					loadingUI.loadingResult("ok");
					adapter.refreshData(data);
					llNoActivity.setVisibility(View.GONE);
				}else{
					// A null or empty list clears the adapter, hides the loading view and shows
					// the placeholder, whose image leads to activity creation.
					adapter.refreshData(new ArrayList<SimpleActivityInfo>());
					loadingUI.setVisibility(View.GONE);
					llNoActivity.setVisibility(View.VISIBLE);
				}
			}else{
				ToastUtils.show(this, ApiConfig.getResultMessage(resultStr));
			}
		}
	}
	@ReceiveEvents(name = "LiveBusiness.EVT_CHECK_LIVE_STATE")
	private void onCheckLiveState(String evt,Object data){
		// checkLiveState showed this dialog, and it is closed before any branch so that every
		// reply, including a network failure, ends the wait.
		if(loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		
		CydarexEvent event = (CydarexEvent) data;
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, event.getMessage());
		}else {
			Result result = (Result)event.getData();
			String resultStr = result.getResult();
			if("RESULT_OK".equals(resultStr)){
				LiveState value = (LiveState) result.getValue();
				int state = value.getState();
				// State -1 toasts "not started yet" and state 1 toasts "already ended", both
				// quoting the server time from value.getNow(); any other state value opens the
				// live screen.
				if(state == -1){
					ToastUtils.show(this, "当前北京时间为"+CommonUtils.formatDateTimeMinute(value.getNow())+",活动尚未开始", Toast.LENGTH_LONG);
				}else
					if(state == 1){
						
						ToastUtils.show(this, "当前北京时间为"+CommonUtils.formatDateTimeMinute(value.getNow())+",活动已结束", Toast.LENGTH_LONG);
					}else{
				
						// Builds the launch intent in "activity" mode from the stored item,
						// carrying its id, stream URL and end time plus an empty tag.
						Intent intent = new Intent(this,LiveActivity.class);
						//传递活动id
						intent.putExtra("activityId", activityInfo.getId());
						//直播类型
						intent.putExtra("live_type", "activity");
						intent.putExtra("rtmp_url", activityInfo.getRtmp_url());
						//结束时间
						intent.putExtra("endTime", activityInfo.getEndTime());
						//打tag
						intent.putExtra("tag", "");
						startActivity(intent);
						close();
					}
			}else{
				ToastUtils.show(this, ApiConfig.getResultMessage(resultStr));
			}
		}
	}
	
	
	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				close();
				break;
			case R.id.iv_no_activity:
				User user = AppSession.getInstance().getUser();
				// Creation needs isCanCreateActivity. Then user state -1 shows the auth tip
				// dialog, which is built once and reused; state 1 opens CreateFirstActivity with
				// action "create"; any other state toasts that real-name verification is still
				// under review.
				if(user!=null&&user.isCanCreateActivity()){
					int state = user.getState();
					if(state == -1){
						//失败
						if(authTipDialog == null){
							authTipDialog = new AuthTipDialog(this);
						}
						authTipDialog.show();
					}else if(state == 1){
						//成功
						Intent intent = new Intent(this,CreateFirstActivity.class);
						intent.putExtra("action", "create");
						startActivity(intent);
					}else {
						ToastUtils.show(this, "您的实名认证正在审核中,暂时不能创建活动");
					}
				}else{
					ToastUtils.show(this, "您不能创建活动");
				}
				break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		checkLiveState(data.get(position));
	}

	/**
	 * Stores the item and shows the blocking dialog before starting the background request,
	 * because its reply arrives later as an event handled by onCheckLiveState.
	 */
	private void checkLiveState(final SimpleActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
		loadingDialog.show();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				
				LiveBusiness.checkLiveState(activityInfo.getId());
			}
		});
	}

	@Override
	public void onRefreshTry() {
		// The loading view's retry button reruns the same fetch that onResume does.
		getLiveActivity();
	}

}
