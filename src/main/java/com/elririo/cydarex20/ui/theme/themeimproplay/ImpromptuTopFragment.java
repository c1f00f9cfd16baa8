/*
 * Drives the top bar of the impromptu player: the streamer avatar, the follow or join-group
 * button, the live dot, the play-time text and the seek overlay. While the fragment is resumed, a
 * daemon timer calls dell once a second. dell works out a time value from the live info or the
 * player and tags it with EVT_TIME_BAR, which onReceiveTimeBar formats, turns into curTime and
 * uses to call the video fragment's fillDataEndView. Swipe events use EVT_TIME_SEEK to compute a
 * clamped target and EVT_TIME_UP to apply it, sharing seekPosition and totalDuration. Button
 * clicks call UserService or GroupApi, and their result events redraw the button.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ImpromptuTopFragment extends BaseFragment {

    @InjectParentActivity
    ImpromptuVideoPlayerActivity activity;
    @InjectView(id = R.id.tv_cur_time)
    TextView tvCurTime;
    @InjectView(click = true, id = R.id.tv_watch)
    TextView tvWatch;
    @InjectView(click = true, id = R.id.iv_close)
    ImageView ivClose;
    @InjectView(id = R.id.iv_red_dot)
    ImageView ivRedDot;
     @InjectView(id = R.id.ll_slide_bac)
    LinearLayout llSlide;
    @InjectView(id = R.id.tv_total_time)
    TextView tvTotalTime;
    @InjectView(id = R.id.tv_play_time)
    TextView tvPlay_time;
    @InjectView(click = true, id = R.id.iv_profile)
    CircleImageView ivProfile;
    @InjectView(click = true, id = R.id.iv_dir)
    ImageView ivDir;


    /**
     * onReceiveTimeSeek sets this swipe target and clamps it to 0..totalDuration; onReceiveTime
     * reads it when the finger is lifted.
     */
    private long seekPosition;    //當前手指的位置
    /**
     * 0 means the viewer does not follow the streamer, and any other value counts as following.
     * fillTopData loads it and onAddCancelAttention flips it between 0 and 1.
     */
    int follow;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * This is the recorded video's duration as read from the player. dell treats 0 or -1 as not
     * yet known and reads it again on the next tick. It stays 0 for live streams because only the
     * recorded branch sets it.
     */
    int totalDuration;
    /**
     * For a live stream this counts seconds, seeded from getLiveDuring. For a recorded video it
     * holds the remaining time, totalDuration minus the player position.
     */
    long elapsedTime;   //當前播放時間
    int currentPosition;    //當前位置
    int playingTicks; //当前播放时间的片段
    /**
     * Counts every EVT_TIME_BAR handled while live info exists. playingTicks counts only the ticks
     * where the player state is 3. onReceiveTimeBar compares both against exact values, and
     * neither is reset here.
     */
    int tickCount;

    /**
     * Time of the last accepted follow click, used for the 3000 ms throttle in onHandleClick.
     */
    private long lastClickTime;

    public static final String EVT_TIME_BAR= "ImpromptuTopFragment.EVT_TIME_BAR";
    public static final String EVT_TIME_SEEK = "ImpromptuTopFragment.EVT_TIME_SEEK";
    public static final String EVT_SEEK_HIDE = "ImpromptuTopFragment.EVT_SEEK_HIDE";
    public static final String EVT_TIME_UP = "ImpromptuTopFragment.EVT_TIME_UP";
    /**
     * onReceiveTimeBar sets this to totalDuration minus the shown time, and getCurTime exposes it.
     * It is 0 before the first tick.
     */
    private long curTime = 0l;

    public long getCurTime() {
        return curTime;
    }


    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.fragment_impromptu_top, null);
    }

    @Override
    protected void initView() {

        // The profile click tags CommonEvent.EVT_USERTIP with the streamer's user id. It does
        // nothing while the live info is still null.
        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.getLiveInfo() != null) {
                    Logger.logTaggedData("CommonEvent.EVT_USERTIP",activity.getLiveInfo().getUser_id());
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Polling starts on every resume and stops in onPause, so dell only reads the player while
        // the fragment is visible.
        startTimer();
        Animation rotateAnimation = AnimationUtils.loadAnimation(activity,R.anim.rotate);
        ivProfile.startAnimation(rotateAnimation);
    }

    @Override
    public void onPause() {
        // The timer is stopped before super.onPause so that no tick runs dell during or after the
        // pause.
        stopTimer();
        super.onPause();
    }



    //定時器用來接收當前播放進度
    public void startTimer() {
        // Cancelling first keeps at most one timer alive when startTimer is called twice, for
        // example on repeated resumes.
        stopTimer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                dell();
            }
        };
        // A daemon Timer runs dell on its own background thread, not the UI thread: once at once,
        // then every 1000 ms.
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


    public void dell(){
        if (activity.getLiveInfo() == null) {
            L.d("activity.getLiveInfo()== null");
        } else {
            if (activity.getLiveInfo().isLive()){
                // A live stream seeds elapsedTime from getLiveDuring on the first tick and then
                // adds one per tick. The count is kept in seconds and sent multiplied by 1000, so
                // a seed of 90 sends 90000, then 91000. If getLiveDuring returns 0, the seed is
                // tried again on the next tick.
                if (elapsedTime == 0){
                    elapsedTime = activity.getLiveInfo().getLiveDuring();
                }else{
                    elapsedTime = elapsedTime + 1L;
                }

                Logger.logTaggedData(EVT_TIME_BAR, elapsedTime * 1000L);
            }else{
                 // A recorded video sends the remaining time: with totalDuration 60000 and
                 // position 15000, the event carries 45000. While the duration is 0 or -1, the
                 // tick only reads it from the player and sends nothing.
                 if (totalDuration != 0 && totalDuration != -1){
                     currentPosition = activity.getImpromptuVideoFragment().mLivePlayerView.getCurrentPosition();
                     elapsedTime = totalDuration - currentPosition;

                     Logger.logTaggedData(EVT_TIME_BAR, elapsedTime);
                 }else{
                     totalDuration = activity.getImpromptuVideoFragment().mLivePlayerView.getDuration();
                     elapsedTime = totalDuration;
                 }
            }

        }
    }

    /**
     * Needs non-null live info and creator. The button has four looks: not following; following
     * with a group that is joined or owned by the current user; following with a group not yet
     * joined; and following with no group.
     */
    public void fillTopData(){
        ImageLoader.getInstance().displayImage(activity.getLiveInfo().getCreator().getLogo(), ivProfile, CommonUtils.createImageOptions(R.drawable.login_me));
        follow = activity.getLiveInfo().getCreator().getFollow();
        if (follow == 0) {
            tvWatch.setBackgroundResource(R.drawable.top_red);
            tvWatch.setTextSize(15);
            tvWatch.setText("+关注");
        } else if (activity.getLiveInfo().getGroup() != null) {
            if (activity.getLiveInfo().getGroup().isJoined() || activity.getLiveInfo().getGroup().getUser_id() ==  AppSession.getInstance().getCurrentUser().getId()){
                tvWatch.setBackgroundResource(R.drawable.jiaqun);
                tvWatch.setTextSize(11);
                tvWatch.setText("           已加群  ");
            }else {
                tvWatch.setBackgroundResource(R.drawable.jiaqun);
                tvWatch.setTextSize(15);
                tvWatch.setText("      加群");
            }
        } else {
            tvWatch.setBackgroundResource(R.drawable.top_grey);
            tvWatch.setTextSize(15);
            tvWatch.setText("已关注");
        }
        // INVISIBLE rather than GONE keeps the dot's space in the layout.
        if (activity.getLiveInfo().isLive()) {
            ivRedDot.setVisibility(View.VISIBLE);
        } else {
            ivRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called during a swipe with an offset in data. Example: with position 30000, offset 25000 and
     * totalDuration 60000, seekPosition becomes 55000 and the forward icon shows. An offset of
     * -40000 gives -10000, which is clamped to 0.
     */
    @ReceiveEvents(name = EVT_TIME_SEEK)
    private void onReceiveTimeSeek(String evt, Object data) {
        float distance = (Float) ((LogMessage) data).getData();

        seekPosition = activity.getImpromptuVideoFragment().mLivePlayerView.getCurrentPosition() + ((int) distance);
        // With totalDuration 0, as in a live stream, any positive target is clamped to 0.
        if (seekPosition <= 0) {
            seekPosition = 0;
        } else if (seekPosition >= totalDuration) {
            seekPosition = totalDuration;
        }

        // seekPosition is still updated for live streams, but the overlay is never shown for them.
        if (activity.getLiveInfo().isLive() ){
            return ;
        }
        // Offsets of 20000 or less leave the overlay as it is. This matches the 20000 gap that
        // onReceiveTime needs before it seeks.
        if (Math.abs(distance) > 20000f ) {
            if (distance > 0) {
                ivDir.setImageResource(R.drawable.slide_forward);
            } else {
                ivDir.setImageResource(R.drawable.slide_back);
            }

            tvTotalTime.setText("/" + CommonUtils.formatMillisToClock(totalDuration));
            tvCurTime.setText(CommonUtils.formatMillisToClock((int) seekPosition));
            llSlide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the swipe when the finger is lifted. The MotionEvent is read but not used.
     */
    @ReceiveEvents(name = EVT_TIME_UP)
    private void onReceiveTime(String evt, Object data) {

        MotionEvent motionEvent = (MotionEvent) ((LogMessage) data).getData();
        // Live streams are never seeked on release.
        if (activity.getLiveInfo() != null && activity.getLiveInfo().isLive()) {
            return;
        }


        // A seek happens only when the target is more than 20000 away from the player position.
        // Targets clamped to an end are moved 2000 inside it. Example: with totalDuration 60000,
        // seekPosition 60000 and position 35000, the gap is 25000, so the player seeks to 58000.
        if (seekPosition > 0 && seekPosition < totalDuration) {
            if (Math.abs(seekPosition  - activity.getImpromptuVideoFragment().mLivePlayerView.getCurrentPosition()) > 20000l) {
                activity.getImpromptuVideoFragment().mLivePlayerView.seekTo((int)seekPosition);
            }
        } else if (seekPosition <= 0) {
            if (Math.abs(seekPosition - activity.getImpromptuVideoFragment().mLivePlayerView.getCurrentPosition()) > 20000l){
                activity.getImpromptuVideoFragment().mLivePlayerView.seekTo(2000L);
            }


        } else if (seekPosition >= totalDuration) {
            if (Math.abs(seekPosition - activity.getImpromptuVideoFragment().mLivePlayerView.getCurrentPosition()) > 20000l) {
                activity.getImpromptuVideoFragment().mLivePlayerView.seekTo(totalDuration - 2000);
            }

        }
    }

    @ReceiveEvents(name = EVT_SEEK_HIDE)
    private void onReceiveHide(String evt, Object data) {

        if (llSlide.getVisibility() == View.VISIBLE){
            llSlide.setVisibility(View.GONE);

        }

    }



    /**
     * Handles each tick posted by dell. A negative time is shown as 0, and curTime uses the
     * clamped value. For a recorded video with totalDuration 60000 and a remaining 45000, curTime
     * becomes 15000.
     */
    @ReceiveEvents(name = EVT_TIME_BAR)
    private void onReceiveTimeBar(String evt, Object data) {

        long time = (Long) ((LogMessage) data).getData();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        time = time < 0l ? 0l : time;
        tvPlay_time.setText(CommonUtils.formatMillisToClock((int) time));
        curTime = totalDuration - time;
        if (activity.getLiveInfo() != null) {
            if (activity.getImpromptuVideoFragment().mLivePlayerView.mCurrentState == 3) {
                playingTicks++;
            }
            tickCount++;
            // Recorded videos fill the end view on every tick. Live streams compare the counters
            // with ==, so each fires once: on the third playing tick and on the fifth tick.
            // bufferStart equal to 2 fires on every tick while it holds.
            if (!activity.getLiveInfo().isLive()){
                activity.getImpromptuVideoFragment().fillDataEndView();
            }else{
              if (activity.getImpromptuVideoFragment().mLivePlayerView.bufferStart == 2 || playingTicks == 3 || tickCount ==5){
                  //直播卡顿或者连续播了3秒就填充详情
                  activity.getImpromptuVideoFragment().fillDataEndView();
              }


            }



        }
    }

    @Override
    public void onHandleClick(View v) {
        if (v == tvWatch) {
            if (follow == 0) {

                // A click within 3000 ms of the last accepted one is refused with a toast.
                // lastClickTime only moves on accepted clicks.
                if (System.currentTimeMillis() - lastClickTime < 3000) {
                    L.d("System.currentTimeMillis() - mLastTime < 3000");
                    ToastUtils.showToast(activity, "操作频繁，5秒后再重试");
                    return;
                }

                lastClickTime = System.currentTimeMillis();
                if (activity.getLiveInfo() != null){
                    // Storing the streamer's id in the popup's mCreateId lets onAddCancelAttention
                    // tell that the follow result belongs to this stream.
                    activity.commonUserTipPupwindow.mCreateId = activity.getLiveInfo().getUser_id();
                    toggleFollow(activity.getLiveInfo().getUser_id(), follow);
                }



            } else {
                // With follow non-zero, the button only handles the group. It sends a join request
                // unless there is no group, or the group is joined or owned by the current user.
                if (activity.getLiveInfo() != null) {

                    if (activity.getLiveInfo().getGroup() == null ) {
                        L.d("activity.getLiveInfo().getGroup() == null");
                    }else{
                        boolean isIn = activity.getLiveInfo().getGroup().isJoined();
                        if ( isIn ||  activity.getLiveInfo().getGroup().getUser_id() ==  AppSession.getInstance().getCurrentUser().getId()){
                            L.d("activity.getLiveInfo().getGroup().isJoined()");
                            return;
                        }else{
                            GroupApi.applyToGroup(activity.getLiveInfo().getGroup().getId());
                        }

                    }
                }
            }
        } else if (v == ivClose) {
            activity.close();

        } else {
            // Any other view, such as ivDir, which is also injected with click = true, only logs a
            // warning.
            L.w("unknown view,%s", v.toString());
        }
    }


    //申請加群的返回
    @ReceiveEvents(name = "GroupService.EVT_GROUP_APPLY")
    private void onApyGroup(String evt, Object data) {
        LogMessage msg = (LogMessage) data;
        // A failed HTTP call is signalled by the message HTTP_RESPONSE_FAIL, and its category is
        // shown. Otherwise the Result code decides, and any code other than RESULT_OK is mapped to
        // a message by ApiConfig.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(activity, msg.getCategory());
        } else {

            String result = ((Result)msg.getData()).getResult();
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.showToast(activity, ApiConfig.getResultMessage(result));
            } else {
                ToastUtils.showToast(activity,"申请成功，等待群主审核");
                // On success the button shows the applied state. follow is unchanged, so further
                // clicks still take the group branch of onHandleClick.
                tvWatch.setBackgroundResource(R.drawable.jiaqun);
                tvWatch.setTextSize(11);
                tvWatch.setText("       已申请");


            }
        }
    }


    /**
     * Passes follow != 0 to UserService.setFollow. onHandleClick only calls this with follow 0, so
     * the flag is false.
     */
    private void  toggleFollow(int userId,int follow) {
        UserService.setFollow(userId, follow != 0);
    }


    /**
     * 關注用戶
     * @param evt
     * @param data
     */
    @ReceiveEvents(name = "UserService.EVT_ATTENTTION")
    private void onAddCancelAttention(String evt, Object data) {
        LogMessage msg = (LogMessage) data;
        // Failures and result codes are handled the same way as in onApyGroup.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(activity, msg.getCategory());
        } else {

            String result = ((Result) msg.getData()).getResult();
            if (!"RESULT_OK".equals(result)) {
                ToastUtils.showToast(activity, ApiConfig.getResultMessage(result));
            } else {
                // A result whose mCreateId is not this stream's user id leaves the button alone.
                if (activity.commonUserTipPupwindow.mCreateId == activity.getLiveInfo().getUser_id()  ){
                    int currentFollow = follow;

                    // Following goes from 0 to 1 at once, but the label only changes after the
                    // hide animation ends, then fades back in with show. The new label is
                    // join-group when a group exists, otherwise followed. Going back to 0 is
                    // applied at once, without animation.
                    if (currentFollow == 0) {
                        follow = 1;
                        Animation hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.hide);
                        tvWatch.startAnimation(hideAnimation);
                        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (activity.getLiveInfo().getGroup() != null) {
                                    tvWatch.setBackgroundResource(R.drawable.jiaqun);
                                    tvWatch.setTextSize(15);
                                    tvWatch.setText("      加群");
                                } else {
                                    tvWatch.setBackgroundResource(R.drawable.top_grey);
                                    tvWatch.setTextSize(15);
                                    tvWatch.setText("已关注");
                                }
                                Animation showAnimation = AnimationUtils.loadAnimation(activity, R.anim.show);
                                tvWatch.startAnimation(showAnimation);


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {


                            }
                        });
                    } else {
                        tvWatch.setBackgroundResource(R.drawable.top_red);
                        tvWatch.setTextSize(15);
                        tvWatch.setText("+关注");
                        follow = 0;
                    }
                }

            }
        }
    }


}
