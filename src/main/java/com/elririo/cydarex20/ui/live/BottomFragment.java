/*
 * Drives the bottom control bar of the live screen: a start/stop button, a focus-mode button, and
 * a settings button that opens a popup column of camera-switch, flash and voice buttons. When a
 * toggle goes through, it updates the state held by LiveActivity and its LiveContext, swaps its
 * own icon, and calls showTip. showTip shows a prompt popup beside the bar and restarts a 4-second
 * timer. onResume must run before any click or showTip, because it creates popuTip and the popup's
 * buttons. onPause dismisses both popups, drops the settings popup and cancels the timer.
 */
package com.elririo.cydarex20.ui.live;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cydarex.clientsdk.live.CameraHelper;
import com.cydarex.clientsdk.live.LiveContext;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.custom.rotate.RotateImageView;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.fragment.Fragment;
import org.droidparts.util.L;

public class BottomFragment extends Fragment implements View.OnClickListener {
	
	public static final String EVT_FOCUS_TIP = "LivePage.EVT_FOCUS_TIP";
	
	public static final String RESTART_RECORD = "LivePage.RESTART_RECORD";
	
	public static final String SDCARD_STORAGE_FULL = "LivePage.SDCARD_STORAGE_FULL";
	
	public static final String SDCARD_STATUS_FAILURE = "LivePage.SDCARD_STATUS_FAILURE";
	
	/**
	 * Every handler reads and writes live, camera, flash, focus and audio state through this
	 * activity rather than keeping its own copy.
	 */
	@InjectParentActivity
	private LiveActivity activity;

	@InjectView(id = R.id.iv_live_state)
	private ImageView ivLiveState;
	
	@InjectView(id = R.id.rl_bottom_bar)
	private RelativeLayout rlBottomBar;

	@InjectView(click = true, id = R.id.btn_setting)
	private RotateImageView btnSetting;

	@InjectView(click = true, id = R.id.btn_video)
	private RotateImageView btnVideo;
	
	@InjectView(click = true, id = R.id.btn_live_focus)
	private RotateImageView btnLiveFocus;
	
	/**
	 * These three buttons are built in code by initLiveSettingBtn, not injected, and are rebuilt
	 * on every onResume.
	 */
	private RotateImageView btnSwitchCamera;
	private RotateImageView btnFlash;
	private RotateImageView btnVoice;
	private LinearLayout btnPanel;
	/**
	 * Created lazily on the first settings click while live, and set to null in onPause so the
	 * next one wraps the freshly built panel.
	 */
	private PopupWindow setingPopu;
	/**
	 * Screen position of the bottom bar, captured once each time the settings popup is created.
	 */
	private int[] location;
	/**
	 * Created on first need and reused for later stop requests.
	 */
	private EndLiveAskPopu endLiveAskPopu;
	
	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_live_bottombar, container, false);
	}

	@Override
	public void onClick(View v) {
		// All buttons share this fragment as their listener, so the source is matched by identity
		// against the stored button fields.
		if (v == btnSetting) {
			onLeftBtn();
		} else if (v == btnVideo) {
			// Any open settings popup is closed before the live session is started or stopped.
			if (setingPopu != null) {
				setingPopu.dismiss();
			}
			onCenterBtn();
		} else if (v == btnLiveFocus) {
			// Focus mode can only be toggled while live.
			if (activity.isLiving()) {
				switchFocus();
			}
		} else if (v == btnSwitchCamera) {
			// Toggles between camera ids 0 and 1; for example, current id 0 leads to
			// switchCamera(1), and any id other than 1 also leads to 1.
			if (activity.getCameraId() == 1) {
				switchCamera(0);
			} else {
				switchCamera(1);
			}
		} else if (v == btnFlash) {
			switchFlash();
		} else if (v == btnVoice) {
			switchVoice();
		}
	}
	
	protected PromptPopuWindow popuTip;
	
	protected void showTip(String mode, boolean isOpen) {
		if (setingPopu != null) {
			setingPopu.dismiss();
		}
		
		// Cancels a pending hide so the new tip gets a full 4 seconds.
		stopTipTimer();
		
		if (mode.equals("flash")) {
			if (isOpen) {
				popuTip.setTip(3);
			} else {
				popuTip.setTip(4);
			}
		} else if (mode.equals("focus")) {
			if (isOpen) {
				popuTip.setTip(1);
			} else {
				popuTip.setTip(2);
			}
		} else if (mode.equals("voice")) {
			if (isOpen) {
				popuTip.setTip(6);
			} else {
				popuTip.setTip(5);
			}
		} else if (mode.equals("camera")) {
			if (isOpen) {
				popuTip.setTip(7);
			} else {
				popuTip.setTip(8);
			}
		}
		
		// Placed at the left edge of the bottom bar, vertically centred, 20 px in. An unmatched
		// mode reshows whatever tip was last set.
		popuTip.showAtLocation(rlBottomBar, Gravity.LEFT | Gravity.CENTER_VERTICAL, 20, 0);
		
		startTipTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new prompt popup is made on each resume; pause and destroy only dismiss it.
		popuTip = new PromptPopuWindow(activity);	
		// Resets the start button and badge to their not-live images whatever the activity's
		// state.
		btnVideo.setBackgroundResource(R.drawable.live_video_off);
		ivLiveState.setBackgroundResource(R.drawable.iv_live_start_live);
		// Must precede setOrientation, which rotates the buttons this creates.
		initLiveSettingBtn();
		setSettingStatus();
		// Rotates all six buttons to -90 degrees.
		setOrientation(-90, true);
	}

	@Override
	public void onPause() {
		super.onPause();
		popuTip.dismiss();
		if (setingPopu != null) {
			if (setingPopu.isShowing()) {
				setingPopu.dismiss();
			}
			setingPopu = null;
		}
		stopTipTimer();
	}

	private LinearLayout initLiveSettingBtn() {
		btnPanel = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnPanel.setLayoutParams(params);
		btnPanel.setOrientation(LinearLayout.VERTICAL);
		
		btnSwitchCamera = getLiveSettingBtn(R.drawable.live_setting_camera_btn_selector);
		btnFlash = getLiveSettingBtn(R.drawable.live_setting_flash_off_btn_selector);
		btnVoice = getLiveSettingBtn(R.drawable.live_setting_speaker_on_btn_selector);
		
		btnPanel.addView(btnSwitchCamera);
		btnPanel.addView(btnFlash);
		btnPanel.addView(btnVoice);
		
		return btnPanel;
	}

	private RotateImageView getLiveSettingBtn(int id) {
		RotateImageView btn = new RotateImageView(activity);
		btn.setBackgroundResource(R.drawable.live_setting_btn_bg);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 0);
		btn.setImageResource(id);
		btn.setLayoutParams(params);
		// Routes clicks from these code-built buttons into onClick.
		btn.setOnClickListener(this);
		return btn;
	}
	
	@ReceiveEvents(name = "LivePage.EVT_FOCUS_TIP")
	private void onFocusTip(String eventName) {
		popuTip.dismiss();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		popuTip.dismiss();
	}
	
	private void onLeftBtn() {
		// Does nothing unless live, and shows a toast instead while the activity reports the
		// camera not yet started.
		if (activity.isLiving()) {
			if (!activity.isStartCamera()) {
				L.w("initedEncoder=false,dont click btnVideo");
				ToastUtils.show(activity, "编码器还没有初始化完成，请稍后再点击");
				return;
			}

			if (setingPopu == null) {
				// Popup height comes from a dimension resource, and its width wraps the button
				// column.
				int height = (int) getResources().getDimension(R.dimen.live_popu_height);
				setingPopu = new PopupWindow(btnPanel, ViewGroup.LayoutParams.WRAP_CONTENT, height);
				
				location = new int[2];
				rlBottomBar.getLocationOnScreen(location);
				setingPopu.setAnimationStyle(R.style.PopupAnimation);
				setingPopu.update();
			}

			if (!setingPopu.isShowing()) {
				// Opens with x at half the settings button's width and y at the bar's top minus
				// the popup height, so the popup sits just above the bar; a bar top of 1700 and
				// height 300 give y = 1400. A second click closes it.
				setingPopu.showAtLocation(rlBottomBar, Gravity.NO_GRAVITY, btnSetting.getWidth() / 2, location[1] - setingPopu.getHeight());
			} else {
				setingPopu.dismiss();
			}
		}
	}

	public void setCenterBtnImg() {
		if (activity.isLiving()) {
			btnVideo.setBackgroundResource(R.drawable.live_video_on);
			ivLiveState.setBackgroundResource(R.drawable.iv_live_living);
			ivLiveState.setVisibility(View.VISIBLE);
		} else {
			btnVideo.setBackgroundResource(R.drawable.live_video_off);
			ivLiveState.setVisibility(View.GONE);
		}
	}

	public void onCenterBtn() {
		// Clears the camera-switch flag that switchCamera sets.
		activity.setSwitchCamera(false);
		if (!activity.isLiving()) {
			activity.startLive();
		} else {
			// Live type "activity" ends at once. Any other type asks for confirmation through
			// EndLiveAskPopu.
			if("activity".equals(activity.getLiveType())){
				activity.setLiving(false);
				activity.stopLive();
				activity.close();
			}else{
				if(endLiveAskPopu==null){
					endLiveAskPopu = new EndLiveAskPopu(activity);
				}
				endLiveAskPopu.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
			}
		}
	}

	private void switchVoice() {
		// The activity flag and the LiveContext audio setting are flipped together, so they stay
		// in step.
		if (activity.isAudioOpen()) {
			activity.setAudioOpen(false);
			activity.getLiveContext().setAudioOn(false);
			btnVoice.setImageResource(R.drawable.live_setting_speaker_off_btn_selector);
			showTip("voice", false);
		} else {
			activity.setAudioOpen(true);
			activity.getLiveContext().setAudioOn(true);
			btnVoice.setImageResource(R.drawable.live_setting_speaker_on_btn_selector);
			showTip("voice", true);
		}
	}
	
	public void switchFlash() {
		if (!activity.isFlashOpen()) {
			// With camera id 1 the flash is refused with a toast and no state changes. Turning the
			// flash off is allowed on any camera.
			if (activity.getCameraId() == 1) {
				ToastUtils.show(activity, "前置摄像头不能开启闪光灯");
			} else {
				activity.getLiveContext().setFlashOn(true);
				activity.setFlashOpen(true);
				btnFlash.setImageResource(R.drawable.live_setting_flash_on_btn_selector);
				showTip("flash", true);
			}
		} else {
			activity.getLiveContext().setFlashOn(false);
			activity.setFlashOpen(false);
			btnFlash.setImageResource(R.drawable.live_setting_flash_off_btn_selector);
			showTip("flash", false);
		}
	}

	public void switchCamera(int cameraId) {
		
		// Shows a toast and stops when the device cannot switch cameras.
		if (!CameraHelper.switchCameraSupport()) {
			ToastUtils.show(activity, "只有一个摄像头,不能切换");
			return;
		}
		
		// Asking for the current camera only shows a toast.
		if (activity.getCameraId() == cameraId) {
			ToastUtils.show(activity, "相同的摄像机,无需切换");
			return;
		}
		
		// Flags are set before the preview restarts so the activity sees the new camera id during
		// reinitialisation.
		activity.setSwitchCamera(true);
		activity.setCameraId(cameraId);
		
		// Before moving to camera 1, an open flash is turned off through switchFlash and manual
		// focus is returned to auto through switchFocus; the camera tip is set last.
		if (cameraId == 1) {
			if (activity.isFlashOpen()) {
				switchFlash();
			}
			if (!activity.isAutoFocus()) {
				switchFocus();
			}
			showTip("camera", false);
		} else {
			showTip("camera", true);
		}
		
		LiveContext liveContext = activity.getLiveContext();
		// The preview is stopped and restarted, then the camera is marked not started until
		// initSurfaceView brings it back up.
		liveContext.stopPreview(true);
		liveContext.startPreview();
		activity.setStartCamera(false);
		activity.initSurfaceView();
	}
	
	public void switchFocus() {
		if (!activity.isAutoFocus()) {
			int tipCode;
			// Activity state, tip, icon and focus indicator change only when setAutoFocus returns
			// 0. Codes -1 to -4 each show a toast: encoder not ready, not the rear camera, auto
			// focus unsupported, manual focus unsupported. Any other code is ignored silently.
			if((tipCode = activity.getLiveContext().setAutoFocus(true))==0){
				activity.setAutoFocus(true);
				showTip("focus", true);
				btnLiveFocus.setBackgroundResource(R.drawable.live_auto_focus_btn_selector);
				activity.getIvFocusMode().setManulFocus(false);
			}else if(tipCode==-2){
				ToastUtils.show(activity, "不是后置摄像机");
			}else if(tipCode==-3){
				ToastUtils.show(activity, "不支持自动聚焦模式");
			}else if(tipCode==-4){
				ToastUtils.show(activity, "不支持手动聚焦模式");
			}else if(tipCode==-1){
				ToastUtils.show(activity, "表示编码器初始化未结束,稍后重试");
			}
		} else {
			int tipCode;
			// Same return-code handling as above, switching to manual focus instead.
			if((tipCode = activity.getLiveContext().setAutoFocus(false))== 0){
				activity.setAutoFocus(false);
				showTip("focus", false);
				btnLiveFocus.setBackgroundResource(R.drawable.live_manual_focus_btn_selector);
				activity.getIvFocusMode().setManulFocus(true);
			}else if(tipCode==-2){
				ToastUtils.show(activity, "不是后置摄像机");
			}else if(tipCode==-3){
				ToastUtils.show(activity, "不支持自动聚焦模式");
			}else if(tipCode==-4){
				ToastUtils.show(activity, "不支持手动聚焦模式");
			}else if(tipCode==-1){
				ToastUtils.show(activity, "表示编码器初始化未结束,稍后重试");
			}
		}
	}
	
	/**
	 * Changes only the icon and tip, not the focus state in the activity or LiveContext.
	 */
	public void setLiveFocusImg() {
		btnLiveFocus.setBackgroundResource(R.drawable.live_auto_focus_btn_selector);
		showTip("focus", true);
	}

	public void setOffFlashImg() {
		btnFlash.setImageResource(R.drawable.live_setting_flash_off_btn_selector);
	}

	public void setOnFlashImg() {
		btnFlash.setImageResource(R.drawable.live_setting_flash_on_btn_selector);
	}
	
	/**
	 * Applies the same angle to all six buttons, so the three code-built ones must already exist.
	 */
	public void setOrientation(int degress, boolean animation) {
		btnSetting.rotateTo(degress, true);
		btnVideo.rotateTo(degress, true);
		btnLiveFocus.rotateTo(degress, true);
		btnSwitchCamera.rotateTo(degress, true);
		btnFlash.rotateTo(degress, true);
		btnVoice.rotateTo(degress, true);
	}

	private void setSettingStatus() {
		if (btnSetting != null) {
			btnSetting.setAlpha(255);
		}
	}
	
	/**
	 * Affects only the start/stop button.
	 */
	public void setImageViewAlpha(int alpha) {
		btnVideo.setAlpha(alpha);
	}
	
	/**
	 * One-shot timer whose task fires after 4000 ms; null when nothing is pending.
	 */
	private Timer focusTimer = null;
	
	private void startTipTimer() {
		stopTipTimer();
		// A new Timer is made each time because a cancelled java.util.Timer cannot schedule again.
		focusTimer = new Timer();
		focusTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer's own background thread, not the UI thread.
				Logger.logMessage(EVT_FOCUS_TIP);
			}
		}, 4000);
	}
	
	private void stopTipTimer() {
		if (focusTimer != null) {
			focusTimer.cancel();
			focusTimer = null;
		}
	}
}
