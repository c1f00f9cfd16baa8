/*
 * Runs the broadcaster's live screen. It owns a LiveContext that drives the camera preview, the
 * live session and the RTMP push, plus injected fragments for the welcome page, top bar, comments,
 * praise bubbles and viewers. Each resume builds a new preview surface, and that surface's
 * creation callback starts the camera; if a live was already open, it resumes the live without
 * opening a new RTMP push. Each pause stops the camera and the timer and records when the user
 * left. A one-second CommentPollTask requests comments, praise counts and viewer changes, and the
 * replies arrive as bus events that update the fragments. Accelerometer jumps and screen taps
 * trigger focusing, guarded by a focusing flag that FocusDoneCallback and the poll task clear.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.utils.L;
import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveDataGroup;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.LiveUserlist;
import com.elririo.cydarex20.custom.FocusImageView;
import com.elririo.cydarex20.custom.FocusListener;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ScreenUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.live.activity.LiveActivityHelper;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class LiveImActivity extends BaseActivity implements SensorEventListener, SurfaceHolder.Callback, FocusListener  {

	private LiveMsgHandler liveMsgHandler;
	public static final int TIP_START_TIME = 9;
	public static final int TIP_END_TIME = 14; 
	public static final int PUSH_TIME = 5; 

	/**
	 * Created in initView and, in onDestroy, closed and set to null; startLive and stopLive only
	 * log while it is null.
	 */
	private volatile LiveContext liveContext;
	@InjectFragment(id = R.id.fm_plaza_live_top)
	private LiveImTopBarFragment fmTopFragment;
	@InjectFragment(id = R.id.fm_plaza_welcome)
	private LiveImWelcomeFragment fmPlaza_welcome;
	@InjectFragment(id = R.id.fm_plaza_live_end)
	private LiveImEndTipFragment fmPlaza_live_end;
	@InjectFragment(id = R.id.fm_plaza_live_comment)
	private LiveImCommentFragment fm_plaza_live_comment;
	@InjectFragment(id = R.id.fm_plaza_live_bubble)
	private LiveImBubbleFragment fmPlaza_live_bubble;
	@InjectFragment(id = R.id.fm_plaza_weiguan)
	private LiveImWeiguanFragment fmPlaza_weiguan;

	@InjectView(id = R.id.fl_surface_camera)
	private FrameLayout flPreview;
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder;
	/**
	 * surfaceCreated checks active so that a surface arriving after onPause does not start the
	 * camera. cameraStarted turns true only when startCamera succeeds and is reset on every resume
	 * and pause; it gates live start, zoom, focus and the sensor.
	 */
	private volatile boolean active = true, cameraStarted= false;
	/**
	 * Camera index passed to startCamera: it starts at 1 and surfaceCreated forces it to 0 when
	 * LiveContext reports that cameras cannot be switched.
	 */
	private volatile int cameraId = 1 ;
	/**
	 * liveOpen survives a pause, so onPause keeps the RTMP push and surfaceCreated can resume the
	 * live; audioOpen is handed to LiveContext.startLive.
	 */
	private volatile boolean liveOpen = false, audioOpen = true, flashOpen =false;
	private boolean shareSuccess = false;
	
	/**
	 * Time of the last onPause, or 0 when no absence is pending; onResume compares it with a
	 * five-minute limit.
	 */
	private long leaveTimeMillis;
	CommonAskSurePopwindow askSurePopup;
	private String confirmTipText;
	
	@InjectView(id = R.id.iv_focus_mode)
	private FocusImageView ivFocusMode;
	private DisplayMetrics displayMetrics;    
	private SensorManager sensorManager;

	private String liveType;
	public FocusImageView getIvFocusMode() {
		return ivFocusMode;
	}

	public LiveImTopBarFragment getFmTopFragment() {
		return fmTopFragment;
	}

	public LiveImWelcomeFragment getFmPlaza_welcome() {
		return fmPlaza_welcome;
	}

	public LiveImWeiguanFragment getFmPlaza_weiguan() {
		return fmPlaza_weiguan;
	}

	public LiveImEndTipFragment getFmPlaza_live_end() {
		return fmPlaza_live_end;
	}

	public LiveImBubbleFragment getFmPlaza_live_bubble() {
		return fmPlaza_live_bubble;
	}

	public LiveImCommentFragment getFm_plaza_live_comment() {
		return fm_plaza_live_comment;
	}

	public LiveContext getLiveContext() {
		return liveContext;
	}

	public void setLiveContext(LiveContext liveContext) {
		this.liveContext = liveContext;
	}


	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isStartCamera() {
		return cameraStarted;
	}

	public void setStartCamera(boolean startCamera) {
		this.cameraStarted = startCamera;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public boolean isLiveOpen() {
		return liveOpen;
	}

	public void setLiveOpen(boolean liveOpen) {
		this.liveOpen = liveOpen;
	}

	public boolean isAudioOpen() {
		return audioOpen;
	}

	public void setAudioOpen(boolean audioOpen) {
		this.audioOpen = audioOpen;
	}

	public boolean isFlashOpen() {
		return flashOpen;
	}

	public void setFlashOpen(boolean flashOpen) {
		this.flashOpen = flashOpen;
	}

	
	

	public boolean isShareSuccess() {
		return shareSuccess;
	}

	public void setShareSuccess(boolean share) {
		this.shareSuccess = share;
	}

	/**
	 * Filled from the intent in initView and may become null when the extra is absent, which is
	 * why the comparisons call equals on the literal; "im_group" makes a created live also get
	 * registered with groupId.
	 */
	private String from = "";
	/**
	 * Sent to LiveApi.shareLive together with groupId, shareTargets and shareMode, all passed as
	 * they stand.
	 */
	private volatile String shareType  ="plaza";
	
	private long groupId = 0 ;

	public String getFrom() {
		return from;
	}
    
	public String getLiveType() {
		return liveType;
	}

	public String getShareType() {
		return shareType;
	}
	
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	private List<Integer> shareTargets = new ArrayList<Integer>();
	private int shareMode = 0;
	
	
	private boolean initialized = true;
	private boolean ready = true;
	
	/**
	 * Package-private so that LiveMsgHandler can read the live id; while it is null, the poll and
	 * onPause make no live API calls.
	 */
	LiveInfo liveInfo;

	public void setLiveInfo(LiveInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public LiveInfo getLiveInfo() {
		return liveInfo;
	}

	private long activityId = 0;

	public long getActivityId() {
		return activityId;
	}

	@Override
	public void onPreInject() {
		// The layout must be in place here, before DroidParts injects the annotated views and
		// fragments, because those lookups resolve ids inside it.
		setContentView(getLayoutInflater().inflate(
				R.layout.activity_plaza_live, null));
	}

	@Override
	protected void initView() {
		// Only the welcome and comment fragments stay visible at start; the others are shown later
		// by code outside this class.
		setFragmentVisible(false, fmPlaza_live_end, fmTopFragment,
				fmPlaza_weiguan,fmPlaza_live_bubble);
		
		
		// The extras are read in order, so if the "RelateData" extra is missing and addAll throws,
		// from, groupId and activityId are already set and the exception is only logged.
		try {
			from = getIntent().getStringExtra("from");
			groupId = getIntent().getLongExtra("groupId", 0);

			activityId = getIntent().getLongExtra("activityId", 0);
			
			fmPlaza_welcome.relateDatas.addAll((List) getIntent().getSerializableExtra("RelateData"));
			org.droidparts.util.L.d("================>from:" + from);
		} catch (Exception ex) {org.droidparts.util.L.d(ex);}

		
		CommonUtils.setFullScreen(this, true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Registered with the SDK here and removed in onDestroy, so that SDK events stop reaching
		// the activity once it is gone.
		liveMsgHandler = new LiveMsgHandler(this);
		ClientSdk.addMsgListener(liveMsgHandler);
		Log.d("Live", "liveContext.liveInit()");
		// Only the context is created here; the camera itself starts later, in surfaceCreated,
		// once a surface exists.
		liveContext = new LiveContext();
		
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		displayMetrics = CommonUtils.getScreenMetrics(this);		

		
		// Fetched once per activity creation; the reply comes back as
		// GiftService.EVT_GIFT_ALL_NEW.
		GiftApi.listNewGifts();
		
	}
	/**
	 * Like the other bus handlers, it receives a LogMessage that is either an HTTP failure, shown
	 * by its category, or a Result whose code must be RESULT_OK. Only a non-null gift list is
	 * stored in AppSession.
	 */
	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftPicList(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(
					LiveImActivity.this, result.getCategory());
		} else {
			Result mresult = (Result) result
					.getData();
			if (!"RESULT_OK".equals(mresult.getResult())) {
				ToastUtils.showToast(
						LiveImActivity.this,
						ApiConfig.getResultMessage(mresult.getResult()));
			}else{
				List mGift = (List) mresult.getValue();
				if(mGift == null ){
					L.i("mGift==null");
				}else{
					AppSession.getInstance().setGiftList(mGift);
				}
			}
		}
	}
	
	/**
	 * On a successful create from an IM group, it attaches the new live to groupId, and the reply
	 * arrives as GroupService.EVT_GROUP_LIVE. The returned LiveInfo is not copied into the
	 * liveInfo field here.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_CREATE")
	private void onGetShareLive(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(
					LiveImActivity.this, result.getCategory());
		} else {
			Result<LiveInfo> mresult = (Result<LiveInfo>) result
					.getData();
			if (!"RESULT_OK".equals(mresult.getResult())) {
				ToastUtils.showToast(
						LiveImActivity.this,
						ApiConfig.getResultMessage(mresult.getResult()));
			}else{
				LiveInfo myLiveInfo= mresult.getValue();
				if ("im_group".equals(from)) {
					GroupApi.createGroupLive(groupId,
							myLiveInfo.getId());
				}
			}
		}
	}

	/**
	 * Only failures produce output; a RESULT_OK reply changes no state.
	 */
	@ReceiveEvents(name = "GroupService.EVT_GROUP_LIVE")
	private void onGetGroupLive(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(
					LiveImActivity.this, result.getCategory());
		} else {
			Result<Integer> mresult = (Result<Integer>) result.getData();
			if (!"RESULT_OK".equals(mresult.getResult())) {
				ToastUtils.showToast(
						LiveImActivity.this,
						ApiConfig.getResultMessage(mresult.getResult()));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown goes from the outside in (push, live, camera, then close), and the field is
		// nulled so that later startLive or stopLive calls only log.
		if (liveContext != null) {
			liveContext.stopRtmp();
			liveContext.stopLive();
			liveContext.stopCamera();
			liveContext.close();
			liveContext = null;
		}
		ClientSdk.removeMsgListener(liveMsgHandler);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		org.droidparts.util.L.d("called");
		super.onResume();
		// Both flags must be reset before initSurfaceView, because the new surface's
		// surfaceCreated starts the camera only when active is true and cameraStarted is false.
		active = true;
		cameraStarted = false;
		// Makes taps on the focus view reach manualFocus and ZoomOut on this activity.
		ivFocusMode.setManulFocus(true);
		ivFocusMode.setFocusMode(this);
		initSurfaceView();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
		// startTimer cancels any previous timer first, so repeated resumes never leave two polls
		// running.
		startTimer();
		// 离开超过5分钟，弹出直播已经断开的提示
		if(System.currentTimeMillis() > leaveTimeMillis + 5*60*1000 && leaveTimeMillis!=0){
			if (askSurePopup == null)
				askSurePopup = new CommonAskSurePopwindow(this);
			askSurePopup.fillData("您已经离开了5分钟，直播已经断开！");
			askSurePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}else{
			leaveTimeMillis = 0;
		}
		
		/**
		 * 提前直播标题
		 */
		if(getIntent().getStringExtra("yugao")!=null&&!getIntent().getStringExtra("yugao").equals(""))
			fmPlaza_welcome.setTitle(getIntent().getStringExtra("yugao"));
		
		
		/**
		 * 在此显示直播标题 
		 */
		else
		fmPlaza_welcome.setTitle(getIntent().getStringExtra("title"));
		
	}
	@Override
	public void onPause() {
		org.droidparts.util.L.d("called");
		sensorManager.unregisterListener(this);
		// Tells the server the live was interrupted whenever a LiveInfo exists, whether or not a
		// live is open.
		if (liveInfo != null) {
			LiveApi.interruptLive(liveInfo.getId());
		}

		active = false;
		cameraStarted = false;
		// The camera and live stop on every pause, but the RTMP push stops only when no live is
		// open; an open live keeps its push, and surfaceCreated later calls startLive(false) to
		// resume.
		liveContext.stopLive();
		liveContext.stopCamera();
		if (!liveOpen) liveContext.stopRtmp();

		stopTimer();
		// Read by the next onResume for the five-minute absence check.
		leaveTimeMillis = System.currentTimeMillis();
		super.onPause();
	}
	

	@Override
	protected void onStop() {
		// Also stopped here; running it again after onPause does nothing, because stopTimer nulls
		// both fields.
		stopTimer();
		super.onStop();
	}

	private TimerTask timerTask;
	private Timer timer;
	/**
	 * The Timer is a daemon and runs the task first at once and then every 1000 ms on its own
	 * thread, not the UI thread, which is why the fields it touches are volatile.
	 */
	public void startTimer() {
		stopTimer();
		timerTask = new CommentPollTask(this);
		timer = new Timer(true);
		timer.schedule(timerTask, 0, 1000);
	}

	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Zero means the full viewer list has not been loaded yet; after that it holds the server
	 * timestamp used for incremental viewer requests.
	 */
	private long userListTimeStamp;

	/**
	 * Uses the comment fragment's current index, so only comments after it are requested; praise
	 * is always requested from index 0.
	 */
	public void getLastComment() {
		long commentIndex = getFm_plaza_live_comment().commentIndex;
		long praiseIndex = 0;
		reportWatchProgress(commentIndex, praiseIndex);
	}

	/**
	 * Example: on the first ticks the timestamp is 0, so loadLiveUsers(id, 0) runs. Once its reply
	 * sets the timestamp to T, each later tick calls loadNewLiveUsers(id, T). If the server keeps
	 * returning 0, the full list keeps being requested.
	 */
	private void reportWatchProgress(long commentIndex, long praiseIndex) {
		if (liveInfo != null) {
			LiveApi.loadDataGroup(liveInfo.getId(), commentIndex, praiseIndex);
			if (userListTimeStamp == 0) {
				LiveApi.loadLiveUsers(liveInfo.getId(), 0);
			}
			if (userListTimeStamp != 0) {
				LiveApi.loadNewLiveUsers(liveInfo.getId(), userListTimeStamp);
			}
		}
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_USER_NEW")
	private void onGetLastDataUserNew(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			org.droidparts.util.L.d(result.getCategory());
		} else {
			Result<LiveUserlist> userListresult = (Result<LiveUserlist>) result
					.getData();
			String message = userListresult.getResult();
			if (!"RESULT_OK".equals(message)) {
				org.droidparts.util.L.d(ApiConfig.getResultMessage(message));
			} else {
				LiveUserlist liveUserNew = userListresult
						.getValue();
				if (liveUserNew == null) {
					org.droidparts.util.L.d("liveUserNew == null");
				} else {
					fillDataUserNew(liveUserNew);
				}

			}
		}
	}

	/**
	 * The timestamp advances only when the join or leave list is non-empty, so an empty delta
	 * makes the next poll ask again from the same point. The method is synchronized because
	 * replies may arrive while another update is running.
	 */
	public synchronized void fillDataUserNew(LiveUserlist liveUserNew) {
		if (liveUserNew.getUserInList() != null
				&& !liveUserNew.getUserInList().isEmpty()) {
			getFmPlaza_weiguan().refreshData(liveUserNew.getUserInList());
			userListTimeStamp = liveUserNew.getTimeStamp();
		}

		if (liveUserNew.getUserOutList() != null
				&& !liveUserNew.getUserOutList().isEmpty()) {
			getFmPlaza_weiguan()
					.refreshDataLeave(liveUserNew.getUserOutList());
			userListTimeStamp = liveUserNew.getTimeStamp();
		}
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_USER_LIST")
	private void onGetLastDataUserList(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			org.droidparts.util.L.d(result.getCategory());
		} else {
			Result<LiveUserlist> userListresult = (Result<LiveUserlist>) result
					.getData();
			String message = userListresult.getResult();
			if (!"RESULT_OK".equals(message)) {
				org.droidparts.util.L.d(ApiConfig.getResultMessage(message));
			} else {
				LiveUserlist liveUserlist = userListresult
						.getValue();
				if (liveUserlist == null) {
					org.droidparts.util.L.d("liveUserlist == null");
				} else {
					fillDataUserList(liveUserlist);
				}

			}
		}
	}

	/**
	 * The full list only sets the timestamp that later incremental requests start from; its users
	 * are not displayed here.
	 */
	public void fillDataUserList(LiveUserlist liveUserlist) {
		userListTimeStamp = liveUserlist.getTimeStamp();
		
	}

	@ReceiveEvents(name = "LiveService.EVT_LIVE_DATAGROUP")
	private void onGetLastDataGroup(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			org.droidparts.util.L.d(result.getCategory());
		} else {
			Result<LiveDataGroup> groupresult = (Result<LiveDataGroup>) result
					.getData();
			String message = groupresult.getResult();
			if (!"RESULT_OK".equals(message)) {
				org.droidparts.util.L.d(ApiConfig.getResultMessage(message));
			} else {
				LiveDataGroup liveDataGroup = groupresult
						.getValue();
				if (liveDataGroup == null) {
					org.droidparts.util.L.d("liveDataGroup == null");
				} else {
					fillDataGroup(liveDataGroup);
				}
			}
		}
	}
	
	/**
	 * The bubble shows the change since the last reply. Example: stored count 10, server count 13,
	 * so showFavorCount(3) runs and 13 becomes the stored count. Comments are passed on only when
	 * the list is non-empty.
	 */
	public void fillDataGroup(LiveDataGroup liveDataGroup) {
		getFmPlaza_live_bubble().tvPraise_count.setText(String.valueOf(liveDataGroup.getPraiseCount()));
		getFmPlaza_live_bubble().showFavorCount(liveDataGroup.getPraiseCount() - getFmPlaza_live_bubble().PriaseCount);
		getFmPlaza_live_bubble().PriaseCount = liveDataGroup.getPraiseCount();

		List<Comment> list = liveDataGroup.getCommentList();
		if (list != null && !list.isEmpty()) {
			getFm_plaza_live_comment().refreashData(list);
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  

		boolean result;
		// keyCode是返回键的键值
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 当按返回键时
			if (liveOpen) {
				if (askSurePopup == null)
					askSurePopup = new CommonAskSurePopwindow(this);
				askSurePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
				confirmTipText = "是否停止直播呢？";
				askSurePopup.fillData(confirmTipText);
			} else {
				close();
			}
			result = true;
		} else {
			// 调用父类的onKeyDown()方法处理
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Only states -1 and 1 show a message; any other state is silent. On failure the raw result
	 * code is shown, not its mapped message.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_STATE")
	private void onGetLiveState(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(LiveImActivity.this, result.getCategory());
		} else {
			Result<Integer> mresult = (Result<Integer>) result.getData();
			String message = mresult.getResult();
			if (!"RESULT_OK".equals(message)) {
				ToastUtils.showToast(LiveImActivity.this, message);
			} else {
				int state = mresult.getValue();
				if (state == -1) {
					ToastUtils.showToast(LiveImActivity.this, "已经禁播");
				} else if (state == 1) {
					ToastUtils.showToast(LiveImActivity.this, "信号不稳定");
				}
			}
		}
	}

	@Override
	public void onHandleClick(View v) {
	}

	public long getLiveTime() {
		return fmTopFragment.getDisplayTimeLong();
	}
	
	/**
	 * A live starts only when the context, the LiveInfo and the camera are all ready; otherwise it
	 * logs or toasts and leaves liveOpen unchanged. startRtmp is false when surfaceCreated resumes
	 * a live whose push was kept through the pause.
	 */
	public void startLive(boolean startRtmp) {
		org.droidparts.util.L.d("called");
		if (liveContext == null) {
			org.droidparts.util.L.e("liveContext == null");
		} else if (liveInfo == null) {
			org.droidparts.util.L.e("liveInfo == null");
		} else if(!cameraStarted){
			ToastUtils.showToast(this, "摄像头正在初始化，请稍候");
		}else{
			liveOpen = true;
			if(startRtmp){
			liveContext.startRtmp(liveInfo.getStreamPushUrl(), 3000);
			}
			LiveActivityHelper.getInstance().setUserLogo();
			// Whether the live is also recorded, and under which SD card path, comes from the
			// saved preferences.
			liveContext.startLive(audioOpen, AppPreferences.isRecording(this), AppPreferences.getSdCardPath(this), "/cydarex/record");
		}
	}
	
	/**
	 * Clearing liveOpen means the next pause also stops RTMP, and the back key closes the activity
	 * without asking.
	 */
	public void stopLive() {
		org.droidparts.util.L.d("called");
		if (liveContext == null) {
			org.droidparts.util.L.e("liveContext == null");
		} else {
			liveContext.stopRtmp();
			liveContext.stopLive();
			setLiveOpen(false);
		}
	}
	@ReceiveEvents(name = "LiveService.EVT_LIVE_VISITOR_LATEST")
	private void onGetLiveInterupt(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(LiveImActivity.this, result.getCategory());
		} else {
			Result<Integer> mresult = (Result<Integer>) result.getData();
			String message = mresult.getResult();
			if (!"RESULT_OK".equals(message)) {
				ToastUtils.showToast(LiveImActivity.this, message);
			}else{
				org.droidparts.util.L.d("tell interuot------->");
			}
		}
	}

	/**
	 * Needs liveInfo to be set; the reply arrives as LiveService.EVT_LIVE_SHARE.
	 */
	public void shareLive() {
		LiveApi.shareLive(liveInfo.getId(), shareType, groupId, shareTargets, shareMode);
	}

	/**
	 * Any reply that is not an HTTP failure sets shareSuccess; the Result code is not examined.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_SHARE")
	private void onGetCreateLive(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(
					LiveImActivity.this, result.getCategory());
		} else {
			shareSuccess = true;
		}
	}

	/**
	 * A successful stop request also stops the local push and live and clears liveOpen.
	 */
	@ReceiveEvents(name = "LiveService.EVT_LIVE_STOP")
	private void onGetStopLive(String title, Object error) {
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(LiveImActivity.this, result.getCategory());
		} else {
			stopLive();
		}
	}

	/**
	 * A fresh SurfaceView replaces the old one on each call, so surfaceCreated fires again and
	 * restarts the camera after every resume.
	 */
	public void initSurfaceView() {
		Log.d("Live", "initSurfaceView() begin ");
		if(surfaceView !=null){
			flPreview.removeView(surfaceView);
		}
		surfaceView = new SurfaceView(this);
		surfaceHolder = surfaceView.getHolder();
	    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		flPreview.addView(surfaceView);
		org.droidparts.util.L.i("initSurfaceView() end ");
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		if (!active) {
			org.droidparts.util.L.d("active is false, return");
			return;
		}
		
		// Prevents a second start when a surface is created while the camera is already running.
		if (cameraStarted) 
			return;

		// Falls back to camera index 0 when LiveContext cannot switch cameras.
		if (!LiveContext.switchCameraSupport())
		{
			cameraId = 0;
		}
		
		int audioGain = AppPreferences.getAudioGainRatio(this);
		LiveContext.setAudioGainControl(audioGain);
		int cameraSize = AppPreferences.getVideoCameraSize(this);
		int videoBitrate = AppPreferences.getVideoBitrate(this);
		int videoFramerate = AppPreferences.getVideoFramerate(this);
		// cameraStarted records whether the encoder started; on failure the preview is left at its
		// default size.
		cameraStarted = liveContext.startCamera(holder, cameraSize, videoBitrate, videoFramerate, cameraId, 1);
		if (!cameraStarted) {
			org.droidparts.util.L.e("init live encoder failed");
			return;
		} else {
			// Focuses once right after start, and resumes an open live without a new RTMP push,
			// since onPause kept it.
			setAutoFocus();
			if (liveOpen) 
				startLive(false);
		}
		
				org.droidparts.util.L.d("init live encoder succ");
		
		//编码后的 视屏分比率
		 Pair<Integer, Integer> screenWH = ScreenUtils.getScreenSize(this);
		 float screenRatio = (float) screenWH.first / screenWH.second;
		 float liveRatio = (float) liveContext.getMediaInfo().videoDstWidth / liveContext.getMediaInfo().videoDstHeight;
		 int width = screenRatio > liveRatio ? screenWH.first : (int)(screenWH.second * liveRatio);
		 int height = screenRatio < liveRatio ? screenWH.second : (int)(screenWH.first / liveRatio);
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
		 org.droidparts.util.L.d("windowWidth=%d,windowHeight=%d,videoWidth=%d,videoHeight=%d,lp.width=%d,lp.height=%d",
		  screenWH.first, screenWH.second, liveContext.getMediaInfo().videoDstWidth, liveContext.getMediaInfo().videoDstHeight, lp.width, lp.height);
		 // The surface buffer is fixed at the encoded video size, and the layout params from above
		 // scale it on screen.
		 holder.setFixedSize(liveContext.getMediaInfo().videoDstWidth,liveContext.getMediaInfo().videoDstHeight);
		 surfaceView.setLayoutParams(lp);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		org.droidparts.util.L.i("called, width=%d, height=%d", width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public void ZoomOut(double progress) {
		// Zoom requests are ignored while paused or before the camera has started.
		if (!active || !cameraStarted) 
			return;
		liveContext.zoomOut(progress);
		
	}

	/**
	 * Shared by the UI thread, the sensor callback, the camera callback and the timer thread.
	 * manualFocus and onSensorChanged set it; FocusDoneCallback clears it, or CommentPollTask does
	 * after its tick limit.
	 */
	volatile boolean focusing = false;
	@Override
	public void manualFocus(float x, float y) {
		org.droidparts.util.L.i("manualFocus() called");
		// A pending focus blocks new taps; tap coordinates are mapped using the screen metrics
		// captured in initView.
		if (!cameraStarted || focusing) return;
		focusing = true;
		liveContext.manualFocus(x, y, displayMetrics.widthPixels, displayMetrics.heightPixels, autoFocusCallback); 
	}
	
	private Camera.AutoFocusCallback autoFocusCallback = new FocusDoneCallback(this);
	
	/**
	 * If the camera is null or autoFocus throws, no callback arrives, so a focusing flag set by
	 * the sensor stays true until CommentPollTask clears it.
	 */
	public void setAutoFocus() {
		if (cameraStarted) { 
			Camera camera = liveContext.getCamera();
			if(camera != null) {
				try {
					camera.autoFocus(autoFocusCallback);
				} catch (Exception e) {
				}
			}
	    }
	}
			
	/**
	 * The first reading after creation only sets the baseline; focusing starts from the second
	 * reading on.
	 */
	private boolean sensorInitialized = false;
	private float lastSensorX, lastSensorY, lastSensorZ;
	@Override
	public void onSensorChanged(SensorEvent event) {
		// This early return skips updating the last values, so after a focus ends, the next change
		// is measured against the reading taken before it began.
		if (!cameraStarted || focusing) return;
		float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if(!sensorInitialized) {
            lastSensorX = x;
            lastSensorY = y;
            lastSensorZ = z;
            sensorInitialized = true;
            return;
        }
        float deltaX = Math.abs(lastSensorX - x);
        float deltaY = Math.abs(lastSensorY - y);
        float deltaZ = Math.abs(lastSensorZ - z);
        
        // A change above 0.5 on any axis between consecutive readings triggers autofocus; for
        // example x moving from 0.1 to 0.7 gives 0.6.
        if ((deltaX > 0.5) || (deltaY > 0.5) || (deltaZ > 0.5)) {
        	focusing = true;
        	setAutoFocus();
        }
        
        lastSensorX = x;
        lastSensorY = y;
        lastSensorZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * The loading dialog shown here is dismissed when onUploadImage handles the reply.
	 */
	private void uploadPoster(File image) {
		loadingDialog.show();
		MiscApi.uploadImage800(image);
	}

	/**
	 * On success the returned URL becomes the welcome fragment's poster; every reply, including
	 * failures, dismisses the dialog first.
	 */
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String title, Object error) {
		if(loadingDialog.isShowing())
			loadingDialog.dismiss();
		final LogMessage result = (LogMessage) error;
		if (result.getMessage().equals(
				"HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(
					LiveImActivity.this, result.getCategory());
		} else {
			Result<String> mresult = (Result<String>) result
					.getData();
			String resultCode = mresult.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(
						LiveImActivity.this,
						ApiConfig.getResultMessage(mresult.getResult()));
			} else {
				ToastUtils.showToast(
						LiveImActivity.this,"海报上传成功");

				String posterUrl = mresult.getValue();
				fmPlaza_welcome.setPoster(posterUrl);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		
		// 从相册选图
		case 279:
			switch (resultCode) {
			case RESULT_OK:
				String pckPicPath = ImageUtils.getImagePathFromIntent(this, data);
				if (!Strings.isEmpty(pckPicPath)) {
					Intent intent=new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", pckPicPath);
					intent.putExtra("action", "cropCapture");
					startActivityForResult(intent,
							294);
				}
				break;
			case RESULT_CANCELED:
				break;
			}
			break;

		// 拍照
		case 278:
			switch (resultCode) {
			case RESULT_OK:
				// The photo path is a static field of PickPicturePopu, filled when the capture was
				// started; rotation is fixed before cropping.
				if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
					ImageUtils
							.fixImageRotation(PickPicturePopu.photoPath);
					Intent intent=new Intent(this, CropCaptureActivity.class);
					intent.putExtra("picPath", PickPicturePopu.photoPath);
					intent.putExtra("action", "cropCapture");
					startActivityForResult(intent,
							294);

				} else {
					ToastUtils.showToast(this, "获取照片失败");
				}
				break;
				
			case RESULT_CANCELED:
				break;
			}
			break;
			// 裁剪完成
			case 294:
				if (resultCode == RESULT_OK) {
					// The crop activity returns the cropped file path in the "picPath" extra, and
					// that file is uploaded as the poster.
					String picCorpPath = data.getStringExtra("picPath");
					File tempFile = new File(picCorpPath);
					uploadPoster(tempFile);
				}
				break;
		}
		
	}


}
