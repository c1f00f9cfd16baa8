/*
 * Shows the live broadcast's status bar: elapsed time, a blinking red dot, a network signal icon
 * and a battery icon. startTimer starts a java.util.Timer whose task posts EVT_DISPLAY_LIVE_TIME
 * through Logger once a second. onDisplayLiveTime receives that event and, while the activity
 * reports the live is open, advances liveSeconds and redraws the bar. At the eighth counted second
 * it either shares the live to fans and groups or sends an ordered broadcast, depending on
 * activity.getFrom(). onResume registers the battery receiver and hides the bar; onPause stops the
 * timer and unregisters the receiver.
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
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveActivityRightFragment extends BaseFragment {

	/**
	 * Null while no tick timer runs; startLiveTimer replaces it and stopLiveTimer cancels it and
	 * sets it back to null.
	 */
	private Timer timer = null;
	@InjectParentActivity
	private LiveActivity activity;
	
	@InjectView(id = R.id.tv_vplay_timelong1)
	private TextView tvTimeLong_land;
	
	@InjectView(id = R.id.iv_vlive_red_dot)
	private ImageView ivLiveRedDot;
	
	@InjectView(click=true,id = R.id.iv_vlive_signal)
	private ImageView ivLiveSignal;
	
	@InjectView(click=true,id = R.id.iv_vlive_battery)
	ImageView ivLiveBattery;
	
	@InjectView(id = R.id.rl_vright_bar)
	private RelativeLayout rlRightBar;
	
	/**直播秒数*/
	private volatile int liveSeconds = 0;
	
	/**
	 * Read and changed only in tickClickWait, which moves it only once it is already nonzero.
	 */
	private volatile int clickWaitCounter = 0;
	
	/**
	 * One receiver per fragment, registered in onResume and unregistered in onPause so the two
	 * calls stay paired.
	 */
	private BatteryBroadcastReceiver batteryReceiver = new BatteryBroadcastReceiver(this);
	
	/**
	 * Returns the counted seconds, the same value the time label shows; stopping the timer does
	 * not reset it.
	 */
	public int getDisplayTimeLong(){
		return liveSeconds;
	}
	
	@Override
	public View onPreCreateView(Bundle bundle, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.fragment_live_topbar, group, false);
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once and the icon is set without waiting for a change.
		activity.registerReceiver(batteryReceiver,new IntentFilter("android.intent.action.BATTERY_CHANGED"));
		// The bar is hidden on every resume until startTimer shows it again.
		rlRightBar.setVisibility(View.GONE);
	}

	@Override
    public void onPause() {
        super.onPause();
        // While paused no ticks arrive; liveSeconds keeps its value and counting continues from it
        // only after startTimer is called again.
        stopLiveTimer();
        activity.unregisterReceiver(batteryReceiver);
    }
	
	@Override
	public void onHandleClick(View v) {
		
	}
	
	/**
	 * Restarts the timer, whose first tick comes after one second, so the current count is drawn
	 * at once. Passing false to setHorBarVisible shows the bar.
	 */
	public void startTimer(){
		startLiveTimer();
		setTimeLongText(CommonUtils.formatDurationWithSeparator(liveSeconds,":"));
		setHorBarVisible(false);
	}
	
	public static final String EVT_DISPLAY_LIVE_TIME =  "TopFragment.DISPLAY_LIVE_TIME";
	
	@ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
	private void onDisplayLiveTime(String event){
		// When the live is not open the count freezes, but the click-wait counter still advances
		// on each tick.
		if (activity.isLiveOpen()) {
			++liveSeconds;
			setTimeLongText(CommonUtils.formatDurationWithSeparator(liveSeconds, ":"));
			// Even counts show the dot and odd counts hide it, so it blinks on a two-second cycle.
			if(liveSeconds % 2 == 0){
				ivLiveRedDot.setVisibility(ImageView.VISIBLE);
			}else{
				ivLiveRedDot.setVisibility(ImageView.INVISIBLE);
			}
			
			updateSignalIcon();
			
			// Runs only when the count equals 8. Nothing in this class lowers liveSeconds, so for
			// one fragment this branch runs at most once.
			if(liveSeconds == 8){
				if("live".equals(activity.getFrom())){
					shareFansGroup();
				}else if("im_group".equals(activity.getFrom()) || "im_single".equals(activity.getFrom())){
					 Intent in = new Intent();
					 in.setAction("com.elririo.cydarex20.sendlive");
					 activity.sendOrderedBroadcast(in, null);
				}
				
			}
			
			
		}
		tickClickWait();
	}
	
	/**
	 * If the activity has no share entity, it logs a warning and sends nothing. Otherwise it sends
	 * the activity id with the user list, group list and all-fans value.
	 */
	public void shareFansGroup(){
		//向粉丝用户和群组分享直播
		JixingShareEntity jixingShareEntity = activity.getJixingShareEntity();
		if(jixingShareEntity == null){
			L.w("jixingShareEntity == null");
		}else{
			ShareService.shareInstant(activity.getActivityId(), jixingShareEntity.getUserIdList(), jixingShareEntity.getGroupIdList(),jixingShareEntity.getAllFans());
		}
	}
	
	/**
	 * Counts failed fan shares, both transport failures and non-OK results. A new share is sent
	 * only while the count is below 3, so the first attempt is followed by at most two more. The
	 * count is never reset here.
	 */
	private int jixingShareFailCount = 0;
	@ReceiveEvents(name = "ShareService.EVT_JIXING_SHARE")
	private void onJixingShare(String event, Object data){
		LogMessage message = (LogMessage) data;
		// HTTP_RESPONSE_FAIL means no usable response; any other message carries a Result whose
		// code decides success.
		if(message.getMessage().equals("HTTP_RESPONSE_FAIL")){
			++jixingShareFailCount;
			if(jixingShareFailCount<3){
				shareFansGroup();
			}
		}else{
			Result result = (Result) message.getData();
			if("RESULT_OK".equals(result.getResult())){
				
			}else{
				++jixingShareFailCount;
				if(jixingShareFailCount<3){
					shareFansGroup();
				}
			}
		}
	}
	
	/**
	 * Counts failed square shares in the same way as jixingShareFailCount.
	 */
	private int shareSquareFailCount = 0;
	@ReceiveEvents(name = "ShareService.EVT_SHARE_LIVE_SQUARE")
	private void onShareLiveSquare(String event,Object data){
		LogMessage message = (LogMessage) data;
		if(message.getMessage().equals("HTTP_RESPONSE_FAIL")){
			++shareSquareFailCount;
			if(shareSquareFailCount<3){
				
			}
		}else{
			Result result = (Result) message.getData();
			if("RESULT_OK".equals(result.getResult())){
			}else{
				++shareSquareFailCount;
				if(shareSquareFailCount<3){
					
				}
			}
		}
		
	}

	/**
	 * 点击等待计数器非零时递增，超过3后归零
	 */
	private void tickClickWait(){
		if(clickWaitCounter!=0){
			L.i("clickWaitCounter=%d", clickWaitCounter);
			// The test uses the value before the increment. Starting from 1, ticks give 2, 3, 4
			// and then 5; the tick that sees 4 then sets it to 0.
			if(clickWaitCounter++ > 3){
				clickWaitCounter = 0;
			}
		}
	}
	

	public static final String EVT_CLICK_STOP =  "TopFragment.EVT_CLICK_STOP";

	public void setTimeLongText(String text) {
		tvTimeLong_land.setText(text);
	}
	
	/**
	 * true hides the bar and false shows it. The checks skip setVisibility when the bar is already
	 * in that state.
	 */
	public void setHorBarVisible(boolean hidden){
		if(hidden){
			if(rlRightBar.getVisibility()!=View.GONE){
				rlRightBar.setVisibility(View.GONE);
			}
		}else{
			if(rlRightBar.getVisibility() != View.VISIBLE){
				rlRightBar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Stopping first ensures only one timer ever runs. The task runs on the Timer's own thread and
	 * only posts an event, so the views are updated in onDisplayLiveTime.
	 */
	private void startLiveTimer() {
		stopLiveTimer();
		timer = new Timer();
		timer.schedule(new LiveTimeTickTask(this), 1000L, 1000L);
	}

	private void stopLiveTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Maps quality to six icons: 80 and up gives 5, 60–79 gives 4, 40–59 gives 3, 20–39 gives 2,
	 * 5–19 gives 1, and anything lower, including negatives, gives 0. For example 45 shows
	 * signal_3.
	 */
	private void updateSignalIcon(){
		int quality = ClientSdk.getNetworkSendQuality();
		if(quality>=80){
			ivLiveSignal.setImageResource(R.drawable.signal_5);
		}else if(quality>=60 && quality<80){
			ivLiveSignal.setImageResource(R.drawable.signal_4);
		}else if(quality>=40 && quality<60){
			ivLiveSignal.setImageResource(R.drawable.signal_3);
		}else if(quality>=20 && quality<40){
			ivLiveSignal.setImageResource(R.drawable.signal_2);
		}else if(quality>=5 && quality<20){
			ivLiveSignal.setImageResource(R.drawable.signal_1);
		}else{
			ivLiveSignal.setImageResource(R.drawable.signal_0);
		}
	}

	static class BatteryBroadcastReceiver extends BroadcastReceiver {

		final LiveActivityRightFragment fragment;
		BatteryBroadcastReceiver(LiveActivityRightFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				// 电量分为0-5档
				int percentage = Math.round(level*100f/(scale*20f));
				// A result outside 0–5, such as a level above scale, leaves the icon unchanged.
				switch(percentage){
				case 0:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_0);
					break;
				case 1:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_1);
					break;
				case 2:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_2);
					break;
				case 3:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_3);
					break;
				case 4:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_4);
					break;
				case 5:
					fragment.ivLiveBattery.setImageResource(R.drawable.battary_5);
					break;
				}
			}

		}

	}

	static class LiveTimeTickTask extends TimerTask {

		final LiveActivityRightFragment fragment;

		LiveTimeTickTask(LiveActivityRightFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Logger.logMessage(LiveActivityRightFragment.EVT_DISPLAY_LIVE_TIME);
		}
	}
}
