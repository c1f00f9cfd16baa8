/*
 * Bottom control bar of the live page: a record button, a focus-mode button and a settings button
 * that opens a popup of camera, flash and audio buttons built in code. Every click arrives at
 * onHandleClick, which dispatches by view identity to toggles. Each toggle updates the flags kept
 * on LiveActivity, drives its LiveContext and swaps the button icon. Each toggle then calls
 * showTip, which shows a toast and the prompt popup and restarts a 4-second timer. initView must
 * run before the lifecycle callbacks, because onResume, onPause and onDestroy use btnFlash and
 * promptPopup.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cydarex.clientsdk.LiveContext;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.rotate.RotateImageView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveActivityBottomFragment extends BaseFragment{
	/**
	 * Event name that the hide timer hands to Logger.logMessage; onFocusTip listens for an event
	 * with this name.
	 */
	public static final String EVT_FOCUS_TIP = "LivePage.EVT_FOCUS_TIP";
	public static final String RESTART_RECORD = "LivePage.RESTART_RECORD";
	public static final String SDCARD_STATUS_FAILURE = "LivePage.SDCARD_STATUS_FAILURE";
	public static final String SDCARD_STORAGE_FULL = "LivePage.SDCARD_STORAGE_FULL";
	
	@InjectParentActivity
	private  LiveActivity activity;
	@InjectView(id = R.id.iv_live_state)
	private ImageView ivLiveState;
	@InjectView(id = R.id.btn_live_focus, click = true)
	private RotateImageView btnLiveFocus;
	@InjectView(id = R.id.btn_video, click = true)
	private RotateImageView btnVideo;
	@InjectView(id = R.id.btn_setting, click = true)
	private RotateImageView btnSetting;
	@InjectView(id = R.id.rl_bottom_bar)
	private RelativeLayout rlBottomBar;
	/**
	 * Built in code by createSettingLayout rather than injected from the layout, so they are null
	 * until initView has run.
	 */
	private RotateImageView btnCamera,  btnFlash, btnAudio;
	private  LinearLayout settingLayout;
	/**
	 * Created lazily on the first toggle; onPause sets it back to null while it is showing, so the
	 * next toggle rebuilds it and measures the bar position again.
	 */
	private PopupWindow settingPopup;
	/**
	 * Screen coordinates of rlBottomBar, measured once when settingPopup is created; index 1 (the
	 * y value) places the popup above the bar.
	 */
	private int[] popupLocation;
	protected LiveActivityPromptPopuWindow promptPopup;
	private LiveActivityEndLiveAskPopu endLiveAskPopup;
	/**
	 * At most one pending hide timer; every start cancels the previous one first.
	 */
	private Timer hideTimer = null;
	
	//==========================override===================================//
		
	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		View contentView = inflater.inflate(R.layout.fragment_live_bottombar, container, false);
		return contentView;
	}

	@Override
	protected void initView() {
		// The prompt is created before anything else because onPause and onDestroy dismiss it
		// without a null check.
		promptPopup = new LiveActivityPromptPopuWindow(activity);
		btnVideo.setBackgroundResource(R.drawable.live_video_off);
		ivLiveState.setBackgroundResource(R.drawable.iv_live_start_live);
		// The settings buttons must exist before onResume, which sets the flash icon.
		createSettingLayout();
		resetSettingAlpha();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume forces the flash off in LiveContext, in the activity flag and on the icon,
		// so all three start in agreement.
		activity.getLiveContext().switchFlash(false);
		activity.setFlashOpen(false);
		btnFlash.setImageResource(R.drawable.live_setting_flash_off_btn_selector) ;
	}

	@Override
	public void onPause() {
		promptPopup.dismiss();
		if (settingPopup != null && settingPopup.isShowing()) {
			settingPopup.dismiss();
			settingPopup = null;
		}
		if (endLiveAskPopup != null && endLiveAskPopup.isShowing()) {
			endLiveAskPopup.dismiss();
		}
		// A timer left pending would fire after the page is gone, so it is cancelled here.
		cancelHideTimer();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		promptPopup.dismiss();
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View clickSource) {
		if(clickSource == btnSetting) {
			toggleSettingPopup();
		} else if (clickSource == btnVideo) {
			if(settingPopup != null){
				settingPopup.dismiss();
			}
			onCenterBtn();
		} else if (clickSource == btnLiveFocus) {
			switchFocus();
		} else if (clickSource == btnCamera) {
			// Toggles to the other facing: front goes to back, and anything else goes to front.
			if(activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
				switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
			}else{
				switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
		} else if (clickSource == btnFlash) {
			switchFlash();
		} else if (clickSource == btnAudio) {
			toggleAudio();
		}
	}
	
	protected void showTip(String tipType, boolean matchTip){
		if(settingPopup != null){
			settingPopup.dismiss();
		}
		// Cancelling first restarts the 4-second hide countdown for the new tip instead of letting
		// an older timer cut it short.
		cancelHideTimer();
		if(tipType.equals("flash")){
			if(matchTip){
				ToastUtils.showToast(activity, "闪光灯开");
			}else{
				ToastUtils.showToast(activity, "闪光灯关");
			}	
		}else if(tipType.equals("focus")){
			if(matchTip){
				ToastUtils.showToast(activity, "自动对焦");
			}else{
				ToastUtils.showToast(activity, "手动对焦");
			}	
		}else if(tipType.equals("voice")){
			if(matchTip){
				ToastUtils.showToast(activity, "声音开");
			}else{
				ToastUtils.showToast(activity, "声音关闭");
			}	
			
		}else if(tipType.equals("camera")){
			if(matchTip){
				ToastUtils.showToast(activity, "后置摄像头");
			}else{
				ToastUtils.showToast(activity, "前置摄像头");
			}	
		}
		
		// Shown in btnSetting's window at the top with no offset; startHideTimer then schedules
		// the hide event.
		promptPopup.showAtLocation(btnSetting, Gravity.TOP, 00, 0);
		startHideTimer();
	}	
	
	/**
	 *创建摄像头、闪光灯、声音设置按钮布局
	 * */
	private LinearLayout createSettingLayout() {
		settingLayout = new LinearLayout(activity) ;
		LayoutParams lllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		settingLayout.setLayoutParams(lllp);
		// The buttons stack top to bottom in the order camera, flash, audio. Flash starts with the
		// off icon and audio with the on icon.
		settingLayout.setOrientation(settingLayout.VERTICAL);
		btnCamera = createSettingButton(R.drawable.live_setting_camera_btn_selector);
		btnFlash = createSettingButton(R.drawable.live_setting_flash_off_btn_selector);
		btnAudio = createSettingButton(R.drawable.live_setting_speaker_on_btn_selector);
		settingLayout.addView(btnCamera);
		settingLayout.addView(btnFlash);
		settingLayout.addView(btnAudio);
		return settingLayout;
	}

	private RotateImageView createSettingButton(int resId) {
		RotateImageView imageView = new RotateImageView(activity);
		imageView.setBackgroundResource(R.drawable.live_setting_btn_bg);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so each button is 10 px below the previous one regardless of
		// screen density.
		lp.setMargins(0, 10, 0, 0);
		imageView.setImageResource(resId);
		imageView.setLayoutParams(lp);
		// The fragment is the listener, so onHandleClick tells these buttons apart by reference
		// comparison.
		imageView.setOnClickListener(this);
		return imageView;
	}

	@ReceiveEvents(name = EVT_FOCUS_TIP)
	private void onFocusTip(String msg){
		promptPopup.dismiss();
	}
	
	/**
	 *设置窗口显示或隐藏
	 * */
	private void toggleSettingPopup() {
		// Does nothing while live is not open; the camera must also be started before the popup
		// can open.
		if(activity.isLiveOpen()){
			if(activity.isStartCamera()){
				if (settingPopup == null) {
					int windwoH = (int) getResources().getDimension(R.dimen.live_popu_height);
					settingPopup = new PopupWindow(settingLayout, LayoutParams.WRAP_CONTENT, windwoH);
					popupLocation = new int[2];
					rlBottomBar.getLocationOnScreen(popupLocation);
					settingPopup.setAnimationStyle(R.style.PopupAnimation);
					settingPopup.update();
				}
				if (!settingPopup.isShowing()) {
					// x is half the settings button width. y is the bar's top on screen minus the
					// popup height, so the popup sits directly above the bar. For example, with
					// the bar top at 1700 and a popup height of 300, y is 1400.
					settingPopup.showAtLocation(rlBottomBar, Gravity.NO_GRAVITY, 
							btnSetting.getWidth() / 2, popupLocation[1] - settingPopup.getHeight());
				}else{
					settingPopup.dismiss();
				}
			}else{
				L.w("initedEncoder=false,dont click btnVideo");
				ToastUtils.showToast(activity, "编码器还没有初始化完成，请稍后再点击");
			}
		}
	}
	
	public  void setCenterBtnImg(){//根据状态选中图片
	    if(activity.isLiveOpen()){
	    	
	    	btnVideo.setBackgroundResource(R.drawable.live_video_off);
	    	ivLiveState.setVisibility(View.GONE);
	    }else {
	    	btnVideo.setBackgroundResource(R.drawable.live_video_off);
	        ivLiveState.setVisibility(View.GONE);
	    }
	}
	
	public void onCenterBtn(){
		// When not live, this starts the live session. When live, it asks for confirmation through
		// a popup that is created once and reused.
		if(!activity.isLiveOpen()){
			//初始化直播信息
			activity.startLive(true);
		}else{//直播结束提醒
			if(endLiveAskPopup == null){
				endLiveAskPopup = new LiveActivityEndLiveAskPopu(activity);
			}
			endLiveAskPopup.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
		}
	}
		
	private void toggleAudio(){
		// Flips the activity flag and the LiveContext audio together, then shows the tip for the
		// new state.
		if(activity.isAudioOpen()){
			activity.setAudioOpen(false);
			activity.getLiveContext().switchAudio(false);
			btnAudio.setImageResource(R.drawable.live_setting_speaker_off_btn_selector) ;
			showTip("voice", false);
		}else{
			activity.setAudioOpen(true);
			activity.getLiveContext().switchAudio(true);
			btnAudio.setImageResource(R.drawable.live_setting_speaker_on_btn_selector) ;
			showTip("voice", true);
		}
	}
	
	public void switchFlash(){
		if(!activity.isFlashOpen()){
			// Turning the flash on is refused on the front camera with a toast. Turning it off is
			// always allowed, which is the branch switchCamera relies on.
			if(activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
				ToastUtils.showToast(activity, "前置摄像头不能开启闪光灯");				
			}else{
				activity.getLiveContext().switchFlash(true);
				activity.setFlashOpen(true);
				btnFlash.setImageResource(R.drawable.live_setting_flash_on_btn_selector) ;
				showTip("flash", true);
			}
		}else{
			activity.getLiveContext().switchFlash(false);
			activity.setFlashOpen(false);
			btnFlash.setImageResource(R.drawable.live_setting_flash_off_btn_selector) ;
			showTip("flash", false);
		}
	}
	
	
	public void switchCamera(int cameraId){
		// There are two guards: the device cannot switch cameras, or the requested camera is
		// already active. Either one shows a toast and changes nothing.
		if(!LiveContext.switchCameraSupport()){
			ToastUtils.showToast(activity, "只有一个摄像头,不能切换");
		}else if (activity.getCameraId() == cameraId) {
			ToastUtils.showToast(activity, "相同的摄像机,无需切换");
		}else{
			// The new id is stored before the flash and focus adjustments. When moving to the
			// front camera, the flash is turned off and auto focus is forced on, so the front
			// camera never keeps either state.
			activity.setCameraId(cameraId);
			if(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT){
				if(activity.isFlashOpen()){
					switchFlash();
				}
				if(!activity.isAutoFocus()){
					switchFocus();
				}
				// Any tips shown by switchFlash or switchFocus are replaced here, because showTip
				// cancels the previous timer and shows the camera tip last.
				showTip("camera", false);
			}else{
				showTip("camera", true);
			}
			LiveContext liveContext = activity.getLiveContext();
			// Live and camera are both stopped and the started flag is cleared before the surface
			// view is initialised again.
			liveContext.stopLive();
			liveContext.stopCamera();
			activity.setStartCamera(false);
			activity.initSurfaceView();
		}
	}
	
	public void switchFocus(){
		if(!activity.isAutoFocus()){
			activity.setAutoFocus(true);
			showTip("focus", true);
			btnLiveFocus.setBackgroundResource(R.drawable.live_auto_focus_btn_selector);
			activity.getIvFocusMode().setManulFocus(false);
		}else{
			// On the front camera, turning auto focus off does nothing, so manual focus is only
			// reachable on the back camera.
			if(activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
			}else{
				activity.setAutoFocus(false);
				showTip("focus", false);
				btnLiveFocus.setBackgroundResource(R.drawable.live_manual_focus_btn_selector);
				activity.getIvFocusMode().setManulFocus(true);
			}
		}
	}
		
	/**
	 * Rotates all six buttons; btnCamera, btnFlash and btnAudio are null until initView has run.
	 */
	public void setOrientation(int angle, boolean animation) {
		btnSetting.setOrientation(angle, animation);
		btnVideo.setOrientation(angle, animation);
		btnLiveFocus.setOrientation(angle, animation);
		btnCamera.setOrientation(angle, animation);	
		btnFlash.setOrientation(angle, animation);
		btnAudio.setOrientation(angle, animation);
	}
	
	private void resetSettingAlpha() {
		if(btnSetting != null){
			// The int overload of ImageView.setAlpha uses a 0–255 range, so 255 makes the button
			// fully opaque.
			btnSetting.setAlpha(255);
		}
	}
	
	private void startHideTimer() {
		cancelHideTimer();
		// Each Timer has its own thread, and run executes there rather than on the UI thread;
		// after 4000 ms it hands EVT_FOCUS_TIP to Logger.logMessage.
		hideTimer = new Timer();
		hideTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Logger.logMessage(EVT_FOCUS_TIP);
			}
		}, 4000);
	}

	private void cancelHideTimer() {
		if (hideTimer != null) {
			// Cancelling drops the pending task. Clearing the field makes repeated calls harmless.
			hideTimer.cancel();
			hideTimer = null;
		}
	}
}
