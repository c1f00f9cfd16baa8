/*
 * Controls for a running live broadcast: an elapsed-time display with a blinking red dot, camera
 * and flash toggles, and a stop button with a confirmation popup. Between onResume and onPause, a
 * java.util.Timer posts EVT_DISPLAY_LIVE_TIME every second. The handler counts seconds only while
 * the parent LiveImActivity holds live info, and shares the live at the fifth second. Camera id,
 * flash and focus state live on the activity, and these methods read and write them there. The
 * popup's confirmation comes back as a shared "CommonEvent.EVT_ASK_OK" event, matched by its text
 * before the live is stopped.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydarex.clientsdk.LiveContext;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveImTopBarFragment extends BaseFragment {

	public final static String EVT_DISPLAY_LIVE_TIME = "TopFragment.DISPLAY_LIVE_TIME";
	@InjectView(id = R.id.iv_live_red_dot)
	private ImageView ivLiveRedDot;
	@InjectView(id = R.id.tv_play_timelong1)
	private TextView tvTimeLong_land;
	@InjectView(click = true, id = R.id.iv_stop)
	private ImageView ivStop;
	@InjectView(click = true, id = R.id.iv_camera_switch)
	private ImageView ivCamera_switch;

	@InjectView(click = true, id = R.id.iv_flash_switch)
	private ImageView ivFlash_switch;

	@InjectParentActivity
	private LiveImActivity activity;

	private CommonAskSurePopwindow askPopwindow;
	private Timer timer = null;
	/**
	 * Elapsed seconds. This code only increments it and never resets it, so the count carries on
	 * across pause and resume.
	 */
	private volatile int liveSeconds = 0;
	private volatile int clickWaitCounter = 0;
	/**
	 * Shown in the popup and compared again in onAskOk. That tells this confirmation apart from
	 * others sent on the same event.
	 */
	private String stopConfirmText = "是否停止直播呢？";

	public int getDisplayTimeLong() {
		return liveSeconds;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_plaza_live_top, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
		// Every resume forces the flash off in the SDK, in the activity flag and on the icon, so
		// all three agree.
		activity.getLiveContext().switchFlash(false);
		activity.setFlashOpen(false);
		ivFlash_switch.setImageResource(R.drawable.flash_off);

	}

	@Override
	public void onHandleClick(View v) {
		if (v == ivStop) {
			if (askPopwindow == null) {
				askPopwindow = new CommonAskSurePopwindow(activity);
			}
			askPopwindow.showAtLocation(activity.getRootView(), Gravity.CENTER, 0, 0);
			askPopwindow.fillData(stopConfirmText);
		} else if (v == ivCamera_switch) {
			switchCameraPub();
		} else if (v == ivFlash_switch) {
			switchFlash();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

	public void switchCameraPub() {
		// Toggles between camera ids 0 and 1. Id 1 is treated as the front camera further down.
		if (activity.getCameraId() == 1) {
			switchCamera(0);
		} else {
			switchCamera(1);
		}
	}

	public void switchCamera(int cameraId_back) {
		// 1.判断摄像头是不是只有一个
		if (!LiveContext.switchCameraSupport()) {
			ToastUtils.showToast(activity, "只有一个摄像头,不能切换");
			return;
		} else {
			// 2.判断要切换的摄像头id是不是跟当前id一样
			if (activity.getCameraId() == cameraId_back) {
				ToastUtils.showToast(activity, "相同的摄像机,无需切换");
				return;
			}else {
				// The new id is stored before the flash check, so switchFlash already sees camera
				// 1. Because the flash is open, it takes the turn-off branch, which does not look
				// at the camera.
				activity.setCameraId(cameraId_back);
			}
		}
		// 3.判断切换后是否支持变焦
		if (cameraId_back == 1) {
			// 3.1切换到前置摄像头,如果已经启用闪光灯要关闭闪光灯
			if (activity.isFlashOpen()) {
				switchFlash();
			}
			activity.getIvFocusMode().setManulFocus(false);
		} else {
			activity.getIvFocusMode().setManulFocus(true);
		}

		// Stops live output and the camera and marks the activity as not started. initSurfaceView
		// then runs with the new id already set.
		LiveContext SDK = activity.getLiveContext();
		SDK.stopLive();
		SDK.stopCamera();
		activity.setStartCamera(false);
		activity.initSurfaceView();
		return;

	}

	// 切换闪光灯
	public void switchFlash() {
		// Turning the flash on is refused for camera 1. Turning it off works on any camera.
		if (!activity.isFlashOpen()) {
			if (activity.getCameraId() == 1) {
				ToastUtils.showToast(activity, "前置摄像头不能开启闪光灯");
			} else {
				activity.getLiveContext().switchFlash(true);
				activity.setFlashOpen(true);
				ivFlash_switch.setImageResource(R.drawable.flash_on);
				ToastUtils.showToast(activity, "闪光灯开启");
			}

		} else {
			activity.getLiveContext().switchFlash(false);
			activity.setFlashOpen(false);
			ivFlash_switch.setImageResource(R.drawable.flash_off);
			ToastUtils.showToast(activity, "闪光灯关闭");
		}

	}

	public void startTimer() {
		scheduleTimer();
		// Shows the current count at once, because the first timer tick only comes after one
		// second.
		setTimeLongText(CommonUtils.formatDurationWithSeparator(liveSeconds, ":"));
	}

	@ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
	private void onDisplayLiveTime(String event) {
		if (activity.getLiveInfo() != null) {
			liveSeconds++;
			setTimeLongText(CommonUtils.formatDurationWithSeparator(liveSeconds, ":"));
			// The dot is visible on even seconds and hidden on odd ones, so it blinks with a
			// two-second period.
			if (liveSeconds % 2 == 0) {
				ivLiveRedDot.setVisibility(View.VISIBLE);
			} else {
				ivLiveRedDot.setVisibility(View.INVISIBLE);
			}
			// liveSeconds only grows, so this runs once per fragment. From "im_group" or
			// "im_single", it sends the live's id, capture and name as an ordered broadcast.
			// Otherwise it calls shareLive. ShareWeibo runs in both branches.
			if (liveSeconds == 5) {
				if ("im_group".equals(activity.getFrom()) || "im_single".equals(activity.getFrom())) {
					Intent intent = new Intent();
					intent.putExtra("liveId", activity.getLiveInfo().getId());
					intent.putExtra("liveLogo", activity.getLiveInfo().getCapture());
					intent.putExtra("liveName", activity.getLiveInfo().getName());
					intent.setAction("com.elririo.cydarex20.sendlive");
					activity.sendOrderedBroadcast(intent, null);

					if (activity.getLiveInfo() != null) {
						activity.getFmPlaza_welcome().ShareWeibo();
					}
				} else {

					if (activity.getLiveInfo() != null) {
						activity.getFmPlaza_welcome().ShareWeibo();
					}

					activity.shareLive();
				}
			}

		}
		// Runs on every tick, even while no live info exists.
		advanceClickWait();
	}

	@Override
	public void onPause() {
		cancelTimer();
		super.onPause();
	}

	private void advanceClickWait() {
		if (clickWaitCounter != 0) {
			L.i("clickWaitCounter=%d", clickWaitCounter);
			// Uses post-increment. A counter at 1 goes to 2, 3 and 4 on three ticks; on the
			// fourth, 4 > 3 holds and it drops back to 0, where it stays idle.
			if (clickWaitCounter++ > 3) {
				clickWaitCounter = 0;
			}
		}
	}

	public void setTimeLongText(String text) {
		tvTimeLong_land.setText(text);
	}

	private void scheduleTimer() {
		// Cancels any existing timer first, so a second resume does not start two tickers.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread and only posts the event. The view updates
				// happen in onDisplayLiveTime.
				Logger.logMessage(EVT_DISPLAY_LIVE_TIME);
			}
		}, 1000, 1000);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@ReceiveEvents(name = { "CommonEvent.EVT_ASK_OK" })
	private void onAskOk(String eventName, Object data) {
		LogMessage message = (LogMessage) data;
		if (message.getData().equals(stopConfirmText)) {
			if (activity.getLiveInfo() != null) {
				LiveApi.stopLive(activity.getLiveInfo().getId());
			}
			activity.getFmPlaza_live_end().urlfillData();
			// Coming from "thread", the live info goes back as a Serializable result and the
			// activity closes. Otherwise the end-screen fragment is shown.
			if (!"thread".equals(activity.getFrom())) {
				activity.setFragmentVisible(true, activity.getFmPlaza_live_end());
			} else {

				Intent intent = new Intent();
				Bundle bd=new Bundle();
				bd.putSerializable("liveInfo",activity.getLiveInfo());
				intent.putExtras(bd);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.close();
			}

		}
	}

}
