/*
 * Runs the right-hand status bar of the live screen: a session clock, a blinking red dot, a
 * network-signal icon and a battery icon. onBtnLiveClick(true) starts a one-second Timer whose
 * task passes EVT_DISPLAY_LIVE_TIME to Logger.logMessage. onDisplayLiveTime, registered for that
 * event name, advances displayTimeLong and redraws the clock, dot and signal while the activity
 * reports it is living. At the eighth counted second it posts two shares in the background, and
 * each share's result handler retries it up to a fixed limit. onResume registers the battery
 * receiver and hides the bar; onPause stops the timer and unregisters the receiver, so the two
 * must stay paired.
 */
package com.elririo.cydarex20.ui.live;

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
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.JixingShareEntity;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.fragment.Fragment;
import org.droidparts.util.L;

public class RightFragment extends Fragment implements View.OnClickListener {
    public static final String EVT_CLICK_STOP = "TopFragment.EVT_CLICK_STOP";
    public static final String EVT_DISPLAY_LIVE_TIME = "TopFragment.DISPLAY_LIVE_TIME";

    @InjectParentActivity
    LiveActivity activity;

    @InjectView(id = R.id.tv_play_timelong1)
    private TextView tvTimeLong_land;

    @InjectView(id = R.id.rl_right_bar)
    private RelativeLayout rlRightBar;

    @InjectView(click = true, id = R.id.iv_live_battery)
    ImageView ivLiveBattery;

    @InjectView(click = true, id = R.id.iv_live_signal)
    private ImageView ivLiveSignal;

    @InjectView(id = R.id.iv_live_red_dot)
    private ImageView ivLiveRedDot;
    
    private Timer displayTimer = null;
    /**
     * Counts seconds while the activity is living. Only onDisplayLiveTime advances it, and nothing
     * in this class resets it, so a restarted timer continues from the previous count.
     */
    private volatile int displayTimeLong = 0;
    
    
    private volatile int clickWaitCounter = 0;

    /**
     * Created once with the fragment and reused across every resume/pause cycle; it keeps a
     * reference to this fragment so it can update ivLiveBattery.
     */
    private BatteryBroadcastReceiver batteryBroadcastReceiver = new BatteryBroadcastReceiver(this);
    
    
    /**
     * Returns the number of ticks counted while the activity was living, which is the live time in
     * seconds.
     */
    public int getDisplayTimeLong() {
        return displayTimeLong;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_topbar, container, false);
    }
    @Override
    public void onClick(View v) {
    }

    
    /**
     * true restarts the tick timer, shows the current count at once rather than after the first
     * one-second tick, and passes false to setHorBarVisible, which makes the bar visible. false
     * only hides the bar; it does not stop the timer.
     */
    public void onBtnLiveClick(boolean isLive) {
        if (isLive) {
            startDisplayTimer();
            setTimeLongText(CommonUtils.formatDurationWithSeparator(displayTimeLong, ":"));
            setHorBarVisible(false);
        } else {
            setHorBarVisible(true);
        }
    }
    
    @ReceiveEvents(name = EVT_DISPLAY_LIVE_TIME)
    private void onDisplayLiveTime(String evtName) {
        // Ticks that arrive while the activity is not living leave the count, the dot and the
        // signal icon untouched.
        if (activity.isLiving()) {
            displayTimeLong++;
            setTimeLongText(CommonUtils.formatDurationWithSeparator(displayTimeLong, ":"));
            // The parity of the count blinks the dot: even seconds show it and odd seconds hide
            // it, e.g. 7 hides it and 8 shows it.
            if (displayTimeLong % 2 == 0) {
                ivLiveRedDot.setVisibility(View.VISIBLE);
            } else {
                ivLiveRedDot.setVisibility(View.INVISIBLE);
            }
            setLiveSignal();
            // Equality rather than >= fires both shares only as the count passes 8. Because the
            // count is not reset here, a later restart does not share again.
            if (displayTimeLong == 8) {
                shareLiveSquare();   //分享到 直播广场
                shareFansGroup(); //分享到 粉丝组
            }
        }
        // Runs on every tick, whether or not the activity is living.
        checkCameraSwitch();
    }

     
    // ==分享到跻星粉丝组===start================================================
    private int fansGrougShareTime = 0;

    //分享到 粉丝组
    public void shareFansGroup() {
        // Nothing is sent when the activity has no share entity.
        final JixingShareEntity jixingShareEntity = activity.getJixingShareEntity();
        if (jixingShareEntity != null) {
            // Runs the request on the BackgroundExecutor so the caller does not block on the
            // network.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SocialBusiness.jixingShare(activity.getActivityId(), jixingShareEntity.getUserIdList(), 
                            jixingShareEntity.getGroupIdList(),jixingShareEntity.getAllFans());
                }
            });
        }
    }
    
    /**
     * Retries on a transport failure or on a business result other than RESULT_OK.
     * fansGrougShareTime counts failures and is not reset by success, so at most three attempts
     * are made: failures 1 and 2 retry, and failure 3 (count 3) stops.
     */
    @ReceiveEvents(name = "SocialBusiness.EVT_JIXING_SHARE")
    private void onJixingShare(String evtName, Object value) {
        
        // The event value is cast without a check, so it must be a CydarexEvent.
        CydarexEvent response = (CydarexEvent) value;
        // 检查响应状态码
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            fansGrougShareTime++;
            if (fansGrougShareTime < 3) {
                shareFansGroup();
            }
        } else {
            Result result = (Result) response.getData();
            // 检查业务状态码
            if (!"RESULT_OK".equals(result.getResult())) {
                fansGrougShareTime++;
                if (fansGrougShareTime < 3) {
                    shareFansGroup();
                }
            }
        }
    }
    // ==分享到跻星粉丝组===end================================================
    
    // =分享到直播广场==start=====================================================
    private int liveSquareShareTime = 0;
    
    //分享到 直播广场
    private void shareLiveSquare() {
        // Shares only when the activity opted into the live square or has a non-empty default tag.
        // Otherwise the call does nothing, and so does any retry from onShareLiveSquare.
        if (activity.isShareLiveSquare()
                || !org.droidparts.util.Strings.isEmpty(activity.getJixingDefaultTag())) {
            // The city name is read on the calling thread and captured for the background request.
            final String cityName = CommonUtils.getCityName();
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SocialBusiness.shareLiveSquare(activity.getActivityId(), cityName);
                }
            });
        }
    }

    /**
     * Follows the same retry rule as onJixingShare but with its own counter, so at most three
     * attempts are made in total.
     */
    @ReceiveEvents(name = "SocialBusiness.EVT_SHARE_LIVE_SQUARE")
    private void onShareLiveSquare(String evtName, Object value) {
        CydarexEvent response = (CydarexEvent) value;
        // 检查响应状态码
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            liveSquareShareTime++;
            if (liveSquareShareTime < 3) {
                shareLiveSquare();
            }
        } else {
            Result result = (Result) response.getData();
            // 检查业务状态码
            if (!"RESULT_OK".equals(result.getResult())) {
                liveSquareShareTime++;
                if (liveSquareShareTime < 3) {
                    shareLiveSquare();
                }
            }
        }
    }
    // =分享到直播广场==end=======================================================
    
    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // immediately and the icon is correct before the next change.
        activity.registerReceiver(this.batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The bar starts hidden on every resume until onBtnLiveClick(true) shows it.
        rlRightBar.setVisibility(View.GONE);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Ticks stop while the fragment is paused; onBtnLiveClick(true) must be called again to
        // restart them.
        stopDisplayTimer();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity.unregisterReceiver(this.batteryBroadcastReceiver);
    }
    
    private void checkCameraSwitch() {
        if (clickWaitCounter != 0) {
            L.i("clickWaitCounter=%d", clickWaitCounter);
            if (clickWaitCounter++ > 3) {
                clickWaitCounter = 0;
            }
        }
    }
   
    public void setTimeLongText(String time) {
        tvTimeLong_land.setText(time);
    }
    
    /**
     * true sets the bar to GONE and false sets it to VISIBLE. Each branch writes only when the
     * current state differs.
     */
    public void setHorBarVisible(boolean visibility) {
        if (visibility) {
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
     * Applies the same alpha, in the 0–255 range of ImageView.setAlpha(int), to both the signal
     * icon and the battery icon.
     */
    public void setImageViewAlpha(int alpha) {
        ivLiveSignal.setAlpha(alpha);
        ivLiveBattery.setAlpha(alpha);
    }
    
    /**
     * Reads the fragment's ivLiveBattery field through the stored reference. It is registered and
     * unregistered by the fragment's onResume and onPause.
     */
    class BatteryBroadcastReceiver extends BroadcastReceiver {
        final RightFragment fragment;
        
        BatteryBroadcastReceiver(RightFragment f) {
            super();
            fragment = f;
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // 判断它是否是为电量变化的Broadcast Action  
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // 获取当前电量  
                int level = intent.getIntExtra("level", 0);
                // 获取手机总电量
                int scale = intent.getIntExtra("scale", 100);
                // 计算当前电量所在的档位(0-5)
                float batteryCapacity = level * 100f / (scale * 20f);
                  
                // 根据当前电量的档位切换图标
                switch (Math.round(batteryCapacity)) {
                // level*100/(scale*20) equals 5*level/scale, rounded to the nearest step. For
                // example, level 50 of scale 100 gives 2.5, which rounds to 3; level 100 gives 5;
                // level 9 gives 0.45, which rounds to 0. Missing extras give level 0 and this
                // icon.
                case 0:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_0);
                    break;

                case 1:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_1);
                    break;

                case 2:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_2);
                    break;

                case 3:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_3);
                    break;
                
                case 4:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_4);
                    break;

                case 5:
                    fragment.ivLiveBattery.setImageResource(R.drawable.live_battery_5);
                    break;

                // Results outside 0..5, such as a level above the scale, leave the current icon
                // unchanged.
                default:
                    break;
                }
            }
        }
    }
    

    /**
     * Cancelling any earlier timer first keeps a single tick source running. The task waits one
     * second, then calls Logger.logMessage with EVT_DISPLAY_LIVE_TIME every second on the Timer's
     * own thread.
     */
    private void startDisplayTimer() {
        stopDisplayTimer();
        this.displayTimer = new Timer();
        this.displayTimer.schedule(new TimerTask() {
            public void run() {
                Logger.logMessage(EVT_DISPLAY_LIVE_TIME);
            }
        }, 1000, 1000);
    }
    
    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and startDisplayTimer
     * builds a new one.
     */
    private void stopDisplayTimer() {
        if (this.displayTimer != null) {
            this.displayTimer.cancel();
            this.displayTimer = null;
        }
    }
    /**
     * Maps ClientSdk.getNetworkSendQuality() to six icons in 20-point bands: 80 and up shows 5
     * bars, 60–79 shows 4, and so on down to 5–19, which shows 1. Anything below 5, including
     * negative values, shows 0. For example, 45 shows live_signal_3.
     */
    private void setLiveSignal() {
            int level = ClientSdk.getNetworkSendQuality();
            if (level >= 80) {
                ivLiveSignal.setImageResource(R.drawable.live_signal_5);
            } else if (level >= 60 && level < 80) {
                ivLiveSignal.setImageResource(R.drawable.live_signal_4);
            } else if (level >= 40 && level < 60) {
                ivLiveSignal.setImageResource(R.drawable.live_signal_3);
            } else if (level >= 20 && level < 40) {
                ivLiveSignal.setImageResource(R.drawable.live_signal_2);
            } else if (level >= 05 && level < 20) {
                ivLiveSignal.setImageResource(R.drawable.live_signal_1);
            } else {
                ivLiveSignal.setImageResource(R.drawable.live_signal_0);
            }
        
    }
}
