/*
 * Drives the bottom control bar of the live screen: it starts or ends the live stream, and it
 * switches focus mode, camera, flash and audio. Injected buttons and three popup buttons built in
 * code all arrive in onHandleClick, which compares the clicked view against each field. Live,
 * flash, audio, camera and focus state are stored on LiveActivity, and this fragment updates that
 * state and its own button images together. Every action reuses a single tip popup; each call to
 * showTip restarts a 4-second Timer, which posts EVT_FOCUS_TIP, and onFocusTip closes the tip when
 * that event arrives. setupViews must run before onResume or setOrientation, because the popup
 * buttons only exist after createSettingLayout.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cydarex.clientsdk.LiveContext;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.rotate.RotateImageView;
import com.elririo.cydarex20.event.EventHelper;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class BottomFragment extends BaseFragment {
	public static final String EVT_FOCUS_TIP = "LivePage.EVT_FOCUS_TIP";
	public static final String SDCARD_STATUS_FAILURE = "LivePage.SDCARD_STATUS_FAILURE";
	public static final String RESTART_RECORD = "LivePage.RESTART_RECORD";
	public static final String SDCARD_STORAGE_FULL = "LivePage.SDCARD_STORAGE_FULL";
	@InjectParentActivity
	private LiveActivity activity;
	@InjectView(click = true, id = R.id.btn_live_focus)
	private RotateImageView btnLiveFocus;
	@InjectView(click = true, id = R.id.btn_setting)
	private RotateImageView btnSetting;
	@InjectView(click = true, id = R.id.btn_video)
	private RotateImageView btnVideo;
	

	@InjectView(id = R.id.iv_live_state)
	private ImageView ivLiveState;
	@InjectView(id = R.id.rl_bottom_bar)
	private RelativeLayout rlBottomBar;
	
	protected PromptPopuWindow promptPopup;

	private PopupWindow settingPopup;
	

	
	private LinearLayout settingLayout;
	private RotateImageView cameraButton, flashButton, audioButton;
	private int[] popupLocation;
	/**
	 * Holds at most one pending tip-close timer; startTipTimer and cancelTipTimer keep it either
	 * null or the live one.
	 */
	private Timer tipTimer = null;
	private EndLiveAskPopu endLiveAskPopu;


	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_live_bottombar, container, false);
	}

	@Override
	protected void setupViews() {
		/**
		 * 提示窗口
		 */
		promptPopup = new PromptPopuWindow(activity);
		btnVideo.setBackgroundResource(R.drawable.live_video_off);
		ivLiveState.setBackgroundResource(R.drawable.iv_live_start_live);

		createSettingLayout(); // 创建设置弹出层的按钮
		resetSettingAlpha(); // 把透明度调成完全不透明的
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rotates every button, including the popup ones, and forces the flash off in both the
		// LiveContext and the activity flag, so the flash icon, the flag and the device all agree
		// after a resume.
		setOrientation(-90, true);

		activity.getLiveContext().switchFlash(false);
		activity.setFlashOpen(false);
		flashButton.setImageResource(R.drawable.live_setting_flash_off_btn_selector);
	}

	@Override
	public void onPause() {
		promptPopup.dismiss();
		if (settingPopup != null && settingPopup.isShowing()) {
			settingPopup.dismiss();
			// Nulling the popup makes the next toggleSettingPopup build a new one and take the
			// bar's screen position again.
			settingPopup = null;
		}
		if(endLiveAskPopu != null && endLiveAskPopu.isShowing()){
			endLiveAskPopu.dismiss();
		}
		// Cancels the tip timer so no close event fires while the fragment is paused.
		cancelTipTimer();
		super.onPause();
	}
	
	

	@Override
	public void onDestroy() {
		promptPopup.dismiss();
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View v) { 
		if (v == btnSetting) { 
			// 弹出popu窗口
			toggleSettingPopup();
		} else if (v == btnVideo) { 
			if (settingPopup != null)
				settingPopup.dismiss();
			//开始直播或者结束直播
			onCenterBtn();
			
		} else if (v == btnLiveFocus) { // 切换聚焦模式
			switchFocus();
		} else if (v == cameraButton) { // 切换前后摄像头
			// Any camera id other than front is treated as back, so every tap flips between the
			// two.
			if (activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
			} else {
				switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
		} else if (v == flashButton) { // 切换闪光灯
			switchFlash();
		} else if (v == audioButton) { // 切换声音
			toggleAudio();
		}
	}
	
	// 只用一个提示窗口，换了文字就行了
	protected void showTip(String type, boolean success) {
		// 关闭设置弹出窗口
		if (settingPopup != null) {
			settingPopup.dismiss();
		}

		cancelTipTimer();
		// Each type maps to a pair of tip codes chosen by success; an unknown type keeps the
		// previous tip text but still shows the popup and restarts the timer.
		if (type.equals("flash")) { // 闪光灯
			if (success) {
				promptPopup.setTip(3);
			} else {
				promptPopup.setTip(4);
			}
		} else if (type.equals("focus")) { // 聚焦
			if (success) {
				promptPopup.setTip(1);
			} else {
				promptPopup.setTip(2);
			}
		} else if (type.equals("voice")) { // 声音
			if (success) {
				promptPopup.setTip(6);
			} else {
				promptPopup.setTip(5);
			}
		} else if (type.equals("camera")) { // 前后摄像头
			if (success) {
				promptPopup.setTip(7);
			} else {
				promptPopup.setTip(8);
			}
		}

		// Places the tip 20 px from the left edge, vertically centred, relative to the window that
		// holds the bottom bar.
		promptPopup.showAtLocation(rlBottomBar, Gravity.LEFT | Gravity.CENTER,
				20, 0);
		// Showing a tip again before 4 s have passed restarts the countdown, because startTipTimer
		// cancels the old timer first.
		startTipTimer();
	}


	/**
	 * 创建设置弹出层的按钮
	 */
	private LinearLayout createSettingLayout() {
		// Builds a vertical column of camera, flash and audio buttons that stays detached until
		// toggleSettingPopup wraps it in a PopupWindow.
		settingLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		settingLayout.setLayoutParams(layoutParams);
		settingLayout.setOrientation(LinearLayout.VERTICAL);
		cameraButton = createSettingButton(R.drawable.live_setting_camera_btn_selector);
		flashButton = createSettingButton(R.drawable.live_setting_flash_off_btn_selector);
		audioButton = createSettingButton(R.drawable.live_setting_speaker_on_btn_selector); // 扬声器
		settingLayout.addView(cameraButton);
		settingLayout.addView(flashButton);
		settingLayout.addView(audioButton);
		return settingLayout;
	}

	private RotateImageView createSettingButton(int resId) {
		RotateImageView imageView = new RotateImageView(activity);
		imageView.setBackgroundResource(R.drawable.live_setting_btn_bg);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Adds a 10 px top margin to each button so the stacked buttons do not touch.
		layoutParams.setMargins(0, 10, 0, 0);
		imageView.setImageResource(resId);
		imageView.setLayoutParams(layoutParams);
		// The fragment itself is the listener, so onHandleClick can match these buttons by
		// reference.
		imageView.setOnClickListener(this);
		return imageView;
	}

	// 提示定时结束后关闭提示窗口
	@ReceiveEvents(name = "LivePage.EVT_FOCUS_TIP")
	private void onFocusTip(String evt_data) {
		// Called for the event that the tip timer posts, about 4 s after the last showTip.
		promptPopup.dismiss();
	}

	/**
	 * 显示设置弹出窗口
	 */
	private void toggleSettingPopup() {
		// The settings popup only opens while live is on, and it is blocked until the camera has
		// started.
		if (activity.isLiveOpen()) {
			if (activity.isStartCamera() == false) {
				org.droidparts.util.L.w("initedEncoder=false,dont click btnVideo");
				ToastUtils.show(activity, "编码器还没有初始化完成，请稍后再点击");
				return;
			}

			if (settingPopup == null) {
				int height = (int) getResources().getDimension(
						R.dimen.live_popu_height);
				settingPopup = new PopupWindow(settingLayout,
						ViewGroup.LayoutParams.WRAP_CONTENT, height);
				popupLocation = new int[2];
				// The bar's screen position is read only once, when the popup is created; it is
				// read again only after onPause clears the popup.
				rlBottomBar.getLocationOnScreen(popupLocation);
				settingPopup.setAnimationStyle(R.style.PopupAnimation);
				settingPopup.update();
			}

			if (!settingPopup.isShowing()) { // 显示
				// Anchors the popup's top at the bar top minus the popup height, so it sits just
				// above the bar; for example, a bar at y=1700 and a popup 300 tall give y=1400. x
				// is half the settings button width.
				settingPopup
						.showAtLocation(rlBottomBar, Gravity.NO_GRAVITY, btnSetting
								.getWidth() / 2, popupLocation[1]
								- settingPopup.getHeight());
			} else {
				settingPopup.dismiss();
			}
		}
	}

	public void setCenterBtnImg() { // 设置按钮的背景图片
		// Syncs the centre button and the live indicator with the activity's live flag; when live
		// is off the indicator is hidden rather than changed.
		if (activity.isLiveOpen()) {
			btnVideo.setBackgroundResource(R.drawable.live_video_on);
			ivLiveState.setBackgroundResource(R.drawable.iv_live_living);
			ivLiveState.setVisibility(View.VISIBLE);
		} else {
			btnVideo.setBackgroundResource(R.drawable.live_video_off);
			ivLiveState.setVisibility(View.GONE);
		}
	}

	public void onCenterBtn() {
		// Starting live happens at once; ending it goes through a confirmation popup that is
		// created once and reused.
		if (!activity.isLiveOpen()) {
			activity.startLive(true);
		} else {
			// 询问是否结束直播
			if(endLiveAskPopu ==null){
				endLiveAskPopu = new EndLiveAskPopu(activity);
			}
			endLiveAskPopu.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 关闭/打开声音，静音
	 */
	private void toggleAudio() {
		// Updates the activity flag, the LiveContext audio state, the icon and the tip together so
		// they stay in step.
		if (activity.isAudioOpen()) { // 开着的话，就关了
			activity.setAudioOpen(false);
			activity.getLiveContext().switchAudio(false);
			audioButton.setImageResource(R.drawable.live_setting_speaker_off_btn_selector);
			showTip("voice", false);
		} else {
			activity.setAudioOpen(true);
			activity.getLiveContext().switchAudio(true);
			audioButton.setImageResource(R.drawable.live_setting_speaker_on_btn_selector);
			showTip("voice", true);
		}
	}

	public void switchFlash() {
		// 打开闪光灯的时候，不能是前置摄像头
		if (!activity.isFlashOpen()) { // 还是关闭，则打开
			// Turning the flash on is refused on the front camera; turning it off is always
			// allowed.
			if (activity.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				ToastUtils.show(activity, "前置摄像头不能开启闪光灯");
			} else {
				activity.getLiveContext().switchFlash(true); // 打开
				activity.setFlashOpen(true);
				flashButton.setImageResource(R.drawable.live_setting_flash_on_btn_selector);
				showTip("flash", true);
			}
		} else {
			activity.getLiveContext().switchFlash(false);
			activity.setFlashOpen(false);
			flashButton.setImageResource(R.drawable.live_setting_flash_off_btn_selector);
			showTip("flash", false);
		}
	}
	

	public void switchCamera(int cameraId) {
		// 现在是要切换到此摄像头
		if (LiveContext.switchCameraSupport() == false) {
			ToastUtils.show(activity, "只有一个摄像头,不能切换");
			return;
		}
		if (activity.getCameraId() == cameraId) {
			ToastUtils.show(activity, "相同的摄像机,无需切换");
			return;
		}
		// Sets the new id before the flash and focus checks, so switchFlash and switchFocus see
		// the camera that is about to be used.
		activity.setCameraId(cameraId);
		// 切换到前置摄像头时，关闭闪光灯并恢复自动聚焦
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			if (activity.isFlashOpen()) {
				switchFlash(); // 关闭闪光灯
			}
			// The front camera leaves switchFocus unable to choose manual focus, so manual mode is
			// switched back to auto here.
			if (!activity.isAutoFocus()) {
				switchFocus(); // 一定要给自动聚焦
			}
			showTip("camera", false);
		} else {
			// 现在切换到的是后置摄像头
			showTip("camera", true);
		}
		// 切换摄像头时关闭camera并重新初始化
			LiveContext liveContext = activity.getLiveContext();
			// Stops live and the camera, then clears the started flag so the settings popup stays
			// blocked until initSurfaceView has brought the camera back up.
			liveContext.stopLive();
			liveContext.stopCamera();	
			activity.setStartCamera(false);
			activity.initSurfaceView();

	}

	public void switchFocus() { // 切换自动聚焦和手动聚焦
		// Auto to manual is skipped silently on the front camera, with no tip and no icon change,
		// so the mode stays auto.
		if (!activity.isAutoFocus()) {
			// 现在需要打开自动聚焦
			activity.setAutoFocus(true);
			showTip("focus", true);
			btnLiveFocus.setBackgroundResource(R.drawable.live_auto_focus_btn_selector);
			activity.getIvFocusMode().setManulFocus(false);
		} else {
			// 现在需要打开手动聚焦
			if (activity.getCameraId() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// 前置摄像头只支持自动聚焦，不支持手动聚焦的
				activity.setAutoFocus(false);
				showTip("focus", false);
				btnLiveFocus.setBackgroundResource(R.drawable.live_manual_focus_btn_selector);
				activity.getIvFocusMode().setManulFocus(true);
			}
		}
	}

	public void setOrientation(int angle, boolean animate) {
		// 各个按钮都要旋转
		btnSetting.setOrientation(angle, animate);
		btnVideo.setOrientation(angle, animate);
		btnLiveFocus.setOrientation(angle, animate);

		// The popup buttons are rotated too, which needs createSettingLayout to have run first.
		cameraButton.setOrientation(angle, animate);
		
		flashButton.setOrientation(angle, animate);

		audioButton.setOrientation(angle, animate);
	}

	/**
	 * 设置按钮完全不透明
	 */
	private void resetSettingAlpha() {
		if (btnSetting != null)
			btnSetting.setAlpha(255);
	}

	private void startTipTimer() { // 同一时间只要一个定时器，所以取消掉后再创建
		cancelTipTimer();
		tipTimer = new Timer();
		// Fires once after 4000 ms and only posts the event; onFocusTip does the dismissing.
		tipTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				EventHelper.post(EVT_FOCUS_TIP);
			}

		}, 4000);
	}

	private void cancelTipTimer() { // 取消提示定时器
		if (tipTimer != null) {
			tipTimer.cancel();
			tipTimer = null;
		}
	}

}
