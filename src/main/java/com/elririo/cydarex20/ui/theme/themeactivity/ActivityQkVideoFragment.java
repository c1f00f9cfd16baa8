/*
 * Holds the video player and a danmaku overlay of scrolling comments inside
 * ActivityPlayerActivity. initView sizes the player to a 16:9 box based on the screen width,
 * registers this fragment as the player listener, and prepares the danmaku surface with a parser
 * that yields no items. Full-screen changes arrive through onFullScreen, which sets the activity's
 * orientation and resizes the views. Danmaku can be switched on only while isFull is true, and
 * sendDanmu adds a comment only while danmuEnabled is set. onPause and onResume save and restore
 * the playback position, and onDestroy stops playback.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.ui.theme.player.QkLinerPlayerT2;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class ActivityQkVideoFragment extends BaseFragment implements QkLinerPlayerT2.QkVideoPlayerListener, DanmuHelper.OnDanmuListener {

    /**
     * 视频播放器
     */
    @InjectView(id = R.id.video_player)
    private QkLinerPlayerT2 videoPlayer;

    private String videoType;//视频类型

    @InjectView(click = true, id = R.id.btn_danmu_comment)
    private ImageButton btnDanmuComment;//评论

    @InjectView(click = true, id = R.id.btn_danmu_switch)
    private ImageButton btnDanmuSwitch;//弹幕开关

    /**
     * 弹幕面板
     */
    @InjectView(id = R.id.fl_danmu_panel)
    private FrameLayout flDanmuPanel;

    /**
     * 弹幕控制面板
     */
    @InjectView(id = R.id.ll_danmu_controller)
    public LinearLayout llDanmuController;

    @InjectParentActivity
    private ActivityPlayerActivity activity;

    /**
     * Set only by onSwitchDanmu and cleared when leaving full screen; sendDanmu does nothing while
     * it is false.
     */
    private boolean danmuEnabled = false;

    private DanmuHelper danmuHelper;

    private User user;

    private boolean controllerVisible = true;

    private boolean danmuInitialized = false;

    private float danmuTextSize;

    /**
     * Set in onPause so that onResume seeks back only after a real pause, not on the first resume.
     */
    boolean wasPaused = false;

    @InjectView(id = R.id.sv_danmaku)
    DanmakuSurfaceView svDanmu;

    /**
     * Position read in onPause and cast to int when seeking back in onResume.
     */
    long savedPosition;//记录视频播放进度

    private BaseDanmakuParser danmuParser;//弹幕解析器

    /**
     * Holds the last onFullScreen argument; onSwitchDanmu ignores every call while it is false.
     */
    public boolean isFull;//是否全屏

    public QkLinerPlayerT2 getVideoPlayer() {
        return videoPlayer;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public View onPreCreateView(Bundle savedState, LayoutInflater inflater,
                                ViewGroup container) {
        return inflater.inflate(R.layout.fragment_qkvideo_player, container,
                false);
    }

    @Override
    protected void initView() {
        //设置高度为16：9
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16));
        // Registers this fragment so that onFullScreen and the other player callbacks reach it.
        videoPlayer.setVideoPlayerListener(this);
        user = AppSession.getInstance().getCurrentUser();
        initDanmu();
    }

    /**
     * Sets the style on DanmakuGlobalConfig.DEFAULT, which is global and so applies to every
     * danmaku view, then wires the surface and reads the comment text size from resources.
     */
    private void initDanmu() {
        //全局弹幕配置
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F);
        if (svDanmu != null) {
            //设置解析器
            danmuParser = createDanmuParser();
            //设置回调
            svDanmu.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer e) {

                }

                @Override
                public void prepared() {
                    // Drawing starts only once prepare() below reports that it is ready, through
                    // this callback.
                    svDanmu.start();
                }
            });
            // The parser yields an empty Danmakus, so the overlay starts with no comments and gets
            // them only from sendDanmu.
            svDanmu.prepare(danmuParser);
            svDanmu.enableDanmakuDrawingCache(true);
            svDanmu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        // Overlay height is 3/8 of the screen width, e.g. 1080 px wide gives 1080 * 3 / 8 = 405
        // px.
        svDanmu.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 3 / 8));

        //弹幕文字大小
        danmuTextSize = getResources().getDimension(R.dimen.danmu_text_size);
    }

    //弹幕解析器
    private BaseDanmakuParser createDanmuParser() {
        // parse returns a fresh empty Danmakus each time; every comment is added live afterwards.
        return new BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return createDanmakus();
            }

            protected Danmakus createDanmakus() {
                return new Danmakus();
            }
        };
    }

    /**
     * 发送弹幕
     */
    public void sendDanmu(Comment comment) {
        // Comments are dropped unless danmaku is on, which onSwitchDanmu allows only in full
        // screen.
        if (danmuEnabled){
            BaseDanmaku danmaku = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1, 2000, 2000, 2000.0F);
            //弹幕文字
            danmaku.text = ExpressionUtil.getExpressionString(activity, comment.getMsg());
            danmaku.padding = 10;
            danmaku.priority = 1;
            //在当前时间200毫秒后显示
            danmaku.time = svDanmu.getCurrentTime() + 200L;
            // Text and shadow colours are set as raw ARGB ints.
            danmaku.textColor = -1;
            danmaku.textSize = danmuTextSize;
            danmaku.textShadowColor = -16777216;
            // If adding fails, the exception is logged and the comment is lost rather than
            // propagated.
            try {
                //发射弹幕
                svDanmu.addDanmaku(danmaku);
            } catch (Exception e) {
                org.droidparts.util.L.e(e);
            }
        }
    }

    private DisplayMetrics getDisplayMetrics() {
        // Metrics are read fresh from the parent activity's display on each call, so widthPixels
        // follows the current orientation.
        WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    @Override
    public void onPause() {
        org.droidparts.util.L.d("============================>onPause");
        // Position saved before super.onPause so onResume can seek back to it.
        savedPosition = videoPlayer.surfaceView.getCurrentPosition();
        wasPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            videoPlayer.surfaceView.seekTo((int) savedPosition);
            wasPaused = false;
        }
    }

    @Override
    public void onDestroy() {
        // Playback is stopped before the fragment is destroyed.
        videoPlayer.surfaceView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHandleClick(View view) {
        if (view == btnDanmuComment) {
            // DanmuHelper is created on the first comment tap and reused; the panel stays hidden
            // until onDanmuDialogHide shows it again.
            if (danmuHelper == null) {
                danmuHelper = new DanmuHelper(activity, this);
            }
            danmuHelper.showCommentDialog();
            flDanmuPanel.setVisibility(View.GONE);
        } else if (view == btnDanmuSwitch) {
            if (!danmuEnabled) {
                onSwitchDanmu(true);
                // The icon reads danmuEnabled after the switch, so outside full screen, where
                // onSwitchDanmu does nothing, it stays danmu_off.
                btnDanmuSwitch.setBackgroundResource(danmuEnabled ? R.drawable.danmu_on : R.drawable.danmu_off);
            } else {
                onSwitchDanmu(false);
                btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_off);
            }
        } else {
            // Clicks on any other view are only logged as warnings.
            org.droidparts.util.L.w("unknown view,%s", view.toString());
        }

    }

    /**
     * 初始化视频播放器
     */
    public void initVideoPlay(boolean isHasPull, String playUrl) {
        org.droidparts.util.L.d("==================>initVideoPlay playUrl:"+playUrl);
        videoPlayer.initVideoPlay(playUrl);
    }

    //全屏或全屏播放控制
    @Override
    public void onFullScreen(boolean pupMode) {
        // isFull is updated first so that onSwitchDanmu sees the new mode.
        isFull = pupMode;
        if (pupMode) {
            //横向
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            //隐藏界面
            activity.showNotVideoPlayer(false);
            videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            CommonUtils.setFullScreen(activity, true);
            // On entering full screen the overlay stays GONE until the switch button calls
            // onSwitchDanmu(true).
            svDanmu.setVisibility(View.GONE);
            svDanmu.show();
        } else {
            //竖向
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //显示界面
            activity.showNotVideoPlayer(true);
            //16:9显示
            videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16));
            CommonUtils.setFullScreen(activity, false);
            svDanmu.setVisibility(View.GONE);
            // Leaving full screen resets all danmaku state: the overlay and controller are hidden,
            // the switch shows off, and queued comments are removed.
            llDanmuController.setVisibility(View.GONE);
            controllerVisible = false;
            danmuEnabled = false;
            btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_off);
            svDanmu.hide();
            svDanmu.removeAllDanmakus();
        }
    }

    @Override
    public void onShowAndHideTitleBar(boolean isShow) {

    }

    @Override
    public void onCompleteEnd() {

    }

    public void onSwitchDanmu(boolean isOn) {
        if (isFull){//只有全屏下支持弹幕功能
            if (isOn){
                svDanmu.setVisibility(View.VISIBLE);
                svDanmu.show();
                danmuEnabled = true;
                ToastUtils.showToast(activity, "弹幕已开启");
            }else {
                svDanmu.setVisibility(View.GONE);
                svDanmu.hide();
                danmuEnabled = false;
                ToastUtils.showToast(activity,"弹幕已关闭");
            }
        }
    }

    // 发送弹幕完成
    @Override
    public void onDanmuDialogHide() {
        // Shows again the panel that was hidden when the comment dialog opened.
        flDanmuPanel.setVisibility(View.VISIBLE);
    }
}
