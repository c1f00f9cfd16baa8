/*
 * Live-screen side bar that shows a running live-time counter, a blinking red dot, a battery icon
 * and a signal icon. startTimer starts a one-second Timer whose task posts EVT_DISPLAY_LIVE_TIME,
 * and onDisplayLiveTime handles each tick: it counts seconds while the live is open, redraws the
 * time, dot and signal, and at second 8 shares the live once. The battery icon is driven by a
 * receiver that is registered in onResume and unregistered in onPause. onPause also cancels the
 * timer, so startTimer has to be called again after a resume.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydarex.clientsdk.ClientSdk;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ShareService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.JixingShareEntity;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 直播界面顶部栏
 * 
 */
public class RightFragment extends BaseFragment {

	/**
	 * 刷新直播时长
	 */
	public static final String EVT_DISPLAY_LIVE_TIME = "TopFragment.DISPLAY_LIVE_TIME";

	/**
	 * 显示终止直播页面
	 */
	public static final String EVT_CLICK_STOP = "TopFragment.EVT_CLICK_STOP";

	/**
	 * 直播时间
	 */
	@InjectView(id = R.id.tv_play_timelong1)
	private TextView tvTimeLong_land;

	/**
	 * 右侧bar
	 */
	@InjectView(id = R.id.rl_right_bar)
	private RelativeLayout rlRightBar;

	/**
	 * 电池
	 */
	@InjectView(click = true, id = R.id.iv_live_battery)
	ImageView ivLiveBattery;

	/**
	 * 信号
	 */
	@InjectView(click = true, id = R.id.iv_live_signal)
	private ImageView ivLiveSignal;

	/**
	 * 直播中闪烁的红点
	 */
	@InjectView(id = R.id.iv_live_red_dot)
	private ImageView ivLiveRedDot;

	/**
	 * 用于显示直播时长的计时器
	 */
	private Timer timer = null;

	/**
	 * 直播时长，秒，volatile
	 */
	private volatile int liveTimeSeconds = 0;

	/**
	 * 点击计数器，volatile
	 */
	private volatile int clickWaitCounter = 0;

	@InjectParentActivity
	private LiveActivity activity;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup ctnr) {
		return inflater.inflate(R.layout.fragment_live_topbar, ctnr, false);
	}

	/**
	 * 直播时长显示
	 */
	public int getDisplayTimeLong() {
		// Holds the seconds counted by onDisplayLiveTime. startTimer never resets it, so a
		// restarted timer continues from the previous total.
		return liveTimeSeconds;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on the parent activity here and unregistered in onPause,
		// which keeps the two calls paired across each resume/pause cycle.
		activity.registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		// The bar starts hidden on each resume and is shown again only when startTimer calls
		// setHorBarVisible(false).
		rlRightBar.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels the tick source before the receiver goes away, so no further
		// EVT_DISPLAY_LIVE_TIME ticks are posted while paused.
		stopTimer();
		activity.unregisterReceiver(batteryReceiver);
	}

	private BatteryBroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver();

	/**
	 * battery背景
	 *
	 */
	class BatteryBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);

				// 电量百分比按每20%分为0~5级
				float ratio = 20.0f * scale;
				// Rounds the percentage to the nearest 20 percent step. For example, level 55 with
				// scale 100 gives 5500/2000 = 2.75, which rounds to 3; level 10 gives 0.5, which
				// rounds to 1; level 100 gives 5. Any value outside 0 to 5 matches no case and
				// leaves the icon unchanged.
				int value = Math.round(level * 100.0f / ratio);
				switch (value) {
				case 0:
					ivLiveBattery.setImageResource(R.drawable.live_battery_0);
					break;
				case 1:
					ivLiveBattery.setImageResource(R.drawable.live_battery_1);
					break;
				case 2:
					ivLiveBattery.setImageResource(R.drawable.live_battery_2);
					break;
				case 3:
					ivLiveBattery.setImageResource(R.drawable.live_battery_3);
					break;
				case 4:
					ivLiveBattery.setImageResource(R.drawable.live_battery_4);
					break;
				case 5:
					ivLiveBattery.setImageResource(R.drawable.live_battery_5);
					break;
				}
			}
		}
	}

	@Override
	public void onHandleClick(View view) {
	}

	/**
	 * @do 开启了直播计时器
	 */
	public void startTimer() {
		// restartTimer cancels any running timer first, so repeated calls never leave two timers
		// posting ticks.
		restartTimer();
		setTimeLongText(CommonUtils.formatDuration(liveTimeSeconds, ":"));
		// Passing false makes the bar VISIBLE; see setHorBarVisible.
		setHorBarVisible(false);
	}

	/**
	 * @do 直播时间显示
	 * @param eventName
	 */
	@ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
	private void onDisplayLiveTime(String eventName) {

		// Seconds are counted only while the activity reports the live as open. tickClickWait
		// below still runs on every tick.
		if (activity.isLiveOpen()) {
			liveTimeSeconds++;
			setTimeLongText(CommonUtils.formatDuration(liveTimeSeconds, ":"));

			// The dot is shown on even seconds and hidden on odd ones, which makes it blink with a
			// two-second period.
			if (liveTimeSeconds % 2 == 0) {
				ivLiveRedDot.setVisibility(View.VISIBLE);
			} else {
				ivLiveRedDot.setVisibility(View.INVISIBLE);
			}

			updateSignalIcon();

			// This check matches only on the tick that reaches exactly 8, so the share or
			// broadcast happens once per count. For "live" it shares to the fans group; for either
			// IM source it sends an ordered broadcast instead.
			if (liveTimeSeconds == 8) {
				if ("live".equals(activity.getFrom())) {
					shareFansGroup();
				} else if ("im_group".equals(activity.getFrom()) || "im_single".equals(activity.getFrom())) {
					Intent intent = new Intent();
					intent.setAction("com.elririo.cydarex20.sendlive");
					activity.sendOrderedBroadcast(intent, null);
				}
			}
		}
		tickClickWait();
	}

	private int jixingShareFailCount = 0;
	private int shareLiveSquareFailCount = 0;

	/**
	 * 同享给粉丝群
	 */
	public void shareFansGroup() {
		JixingShareEntity jse = activity.getJixingShareEntity();
		if (jse == null) {
			org.droidparts.util.L.w("jixingShareEntity == null");
			return;
		}
		// The result comes back as ShareService.EVT_JIXING_SHARE and is handled in onJixingShare,
		// which may call this method again.
		ShareService.shareInstant(activity.getActivityId(), jse.getUserIdList(), jse.getGroupIdList(), jse.getAllFans());
	}

	@ReceiveEvents(name = "ShareService.EVT_JIXING_SHARE")
	private void onJixingShare(String event, Object param) {
		LogMessage resEvent = (LogMessage) param;
		// Both an HTTP failure and a non-OK result count as a failure and trigger a retry while
		// the count is below 3. The count is only ever increased in this class, so there are at
		// most two retries over the fragment's life.
		if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			jixingShareFailCount++;
			if (jixingShareFailCount < 3) {
				shareFansGroup();
			}
		} else {
			Result result = (Result) resEvent.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				jixingShareFailCount++;
				if (jixingShareFailCount < 3) {
					shareFansGroup();
				}
			}
		}
	}

	@ReceiveEvents(name = "ShareService.EVT_SHARE_LIVE_SQUARE")
	private void onShareLiveSquare(String event, Object param) {
		LogMessage resEvent = (LogMessage) param;
		if (resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			shareLiveSquareFailCount++;
			if (shareLiveSquareFailCount < 3) {
			}
		} else {
			Result result = (Result) resEvent.getData();
			if (!"RESULT_OK".equals(result.getResult())) {
				shareLiveSquareFailCount++;
				if (shareLiveSquareFailCount < 3) {
				}
			}
		}
	}

	/**
	 * @do 点击控制
	 */
	private void tickClickWait() {
		// Only a nonzero counter advances. Starting from 1, it goes 1→2→3→4, and on the fourth
		// tick the test 4 > 3 passes and the counter is reset to 0.
		if (clickWaitCounter != 0) {
			org.droidparts.util.L.i("clickWaitCounter=%d", clickWaitCounter);
			if (clickWaitCounter++ > 3) {
				clickWaitCounter = 0;
			}
		}
	}

	/**
	 * 设置时长
	 * 
	 * @param text
	 */
	public void setTimeLongText(String text) {
		tvTimeLong_land.setText(text);
	}

	/**
	 * bar显示
	 */
	public void setHorBarVisible(boolean visible) {
		// The flag works in reverse: true sets the bar to GONE and false sets it to VISIBLE. Each
		// branch changes the visibility only when it differs.
		if (visible) {
			if (rlRightBar.getVisibility() != View.GONE) {
				rlRightBar.setVisibility(View.GONE);
			}
		} else {
			if (rlRightBar.getVisibility() != View.VISIBLE) {
				rlRightBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * @do 重启动计时器
	 */
	private void restartTimer() {
		stopTimer();
		timer = new Timer();
		// The first tick fires one second after scheduling and then every second. The task only
		// posts the event; the counting is done in onDisplayLiveTime.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				Logger.logMessage(EVT_DISPLAY_LIVE_TIME);
			}
		}, 1000, 1000);
	}

	/**
	 * @do 停止定时器
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void updateSignalIcon() {
		int netRatio = ClientSdk.getNetRatio();

		// Maps the SDK ratio onto six icons in steps of 20, with the lowest band starting at 5.
		// For example, 65 gives live_signal_4 and 12 gives live_signal_1; anything below 5,
		// including negative values, gives live_signal_0.
		if (netRatio >= 80) {
			ivLiveSignal.setImageResource(R.drawable.live_signal_5);
		} else if (netRatio >= 60 && netRatio < 80) {
			ivLiveSignal.setImageResource(R.drawable.live_signal_4);
		} else if (netRatio >= 40 && netRatio < 60) {
			ivLiveSignal.setImageResource(R.drawable.live_signal_3);
		} else if (netRatio >= 20 && netRatio < 40) {
			ivLiveSignal.setImageResource(R.drawable.live_signal_2);
		} else if (netRatio >= 5 && netRatio < 20) {
			ivLiveSignal.setImageResource(R.drawable.live_signal_1);
		} else {
			ivLiveSignal.setImageResource(R.drawable.live_signal_0);
		}
	}
}
