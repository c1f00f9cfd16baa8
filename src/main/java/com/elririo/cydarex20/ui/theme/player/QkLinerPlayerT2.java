/*
 * Wraps a video view, a capture image, a loading view and a bottom strip in one LinearLayout, all
 * taken from one inflated layout. A caller sets a listener and may show a capture image with
 * fillData. It then calls initVideoPlay, which points the video view at a URL, ties the loading
 * view to buffering and starts playback at once. fullSwitch attaches the shared media controller
 * only in full screen and reports each switch to the listener. A tap on the capture image and the
 * end of playback are only logged through Logger and never reach the listener.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydarex.playsdk.IMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.theme.player2.IMediaController;
import com.elririo.cydarex20.ui.theme.player2.MyMediaController;
import com.elririo.cydarex20.ui.theme.player2.QkVideoViewT2;

import org.droidparts.util.L;

/**
 * video上层处理ll类
 */
public class QkLinerPlayerT2 extends LinearLayout implements View.OnClickListener{
    private Context context;
    private View rootView;
    public static final String EVT_SHOW = "VideoPlayer.EVT_SHOW";
    public static final String EVT_HIDE = "VideoPlayer.EVT_HIDE";
    public static final String EVT_START = "VideoPlayer.EVT_START";
    public static final String EVT_PAUSE = "VideoPlayer.EVT_PAUSE";
    // 截图主题样式
    public static final String EVT_RESTORE_CAPTURE = "VideoPlayer.EVT_RESTORE_CAPTURE";
    // 播放器
    public QkVideoViewT2 surfaceView;
    // 截图主题界面
    public ImageView ivActivityCapture;
    // loading
    private View loadingView;
    // 底部信息
    private LinearLayout bottomLayout;
    // 控制条
    private IMediaController mediaController;
    // 播放器回调
    private QkVideoPlayerListener videoPlayerListener;
    public QkLinerPlayerT2(Context context) {
        super(context);
        initView(context);
    }

    public QkLinerPlayerT2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public QkLinerPlayerT2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Every constructor runs this, so the child views and the controller exist as soon as the
     * object is built. The controller is created here but stays detached until fullSwitch(true).
     */
    private void initView(Context mcontext) {
        this.context = mcontext;
        // No parent is passed to inflate, so layout params declared on the inflated root are
        // dropped and addView below gives it this layout's defaults.
        rootView = LayoutInflater.from(context).inflate(R.layout.ll_qkview_video_playert3, null);
        ivActivityCapture = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
        ivActivityCapture.setOnClickListener(new CapturePlayClickListener(this));
        loadingView = rootView.findViewById(R.id.ll_loading);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_qkbottom);
        surfaceView = (QkVideoViewT2) rootView.findViewById(R.id.sv_video);
        mediaController = new MyMediaController(context);
        addView(rootView);
    }

    public void hideBottom(){
        // Removes the bottom strip's children rather than hiding the strip, so nothing in this
        // class can bring them back.
        bottomLayout.removeAllViews();
    }
    /**
     * 截图
     */
    public void fillData(String url) {
        ImageLoader.getInstance().displayImage(url, ivActivityCapture);
    }
    /**
     * 设置回调
     */
    public void setVideoPlayerListener(QkVideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    /**
     * 全屏状态切换
     */
    public void fullSwitch(boolean flag) {
        // Only full screen gets the controller; passing null detaches it again when leaving full
        // screen.
        if (flag) {
            surfaceView.setMediaController(mediaController);
        } else {
            surfaceView.setMediaController(null);
        }
        // The listener is called without a null check, so setVideoPlayerListener must have been
        // called before any switch.
        videoPlayerListener.onFullScreen(flag);
    }

    /**
     * 初始化播放界面
     *
     * @param playUrl 播放内容
     */
    public void initVideoPlay(String playUrl) {
        L.w("playUrl=%s", playUrl);
        // A new completion listener is created on each call. It and the buffering indicator are
        // set before the path so they are in place before loading begins.
        surfaceView.setOnCompletionListener(new EndPlayCompletionListener(this));
        surfaceView.setMediaBufferingIndicator(loadingView);
        surfaceView.setVideoPath(playUrl);
        L.d("===================>surfaceView.start");
        // Playback starts right away here, unlike QkMLinerPlayer.initVideoPlay, which only sets
        // the path.
        surfaceView.start();
    }

    @Override
    public void onClick(View v) {

    }

    public interface QkVideoPlayerListener {
        // 底部控制文件是否显示
        public void onShowAndHideTitleBar(boolean isVisible);

        // 播放结束，返回结束标志
        public void onCompleteEnd();

        // 全屏切换标识
        public void onFullScreen(boolean isFull);
    }

    static class CapturePlayClickListener implements View.OnClickListener {
        final QkLinerPlayerT2 host;

        CapturePlayClickListener(QkLinerPlayerT2 qkLinerPlayerT2) {
            this.host = qkLinerPlayerT2;
        }

        @Override
        public void onClick(View view) {
            // A tap on the capture image only logs the play tag with an empty message; it does not
            // start the video in this method.
            Logger.logTaggedMessage("IMediaPlayerControl.EVT_PLAY", "");
        }
    }

    static class EndPlayCompletionListener implements IMediaPlayer.OnCompletionListener {
        final QkLinerPlayerT2 host;

        EndPlayCompletionListener(QkLinerPlayerT2 qkLinerPlayerT2) {
            this.host = qkLinerPlayerT2;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // A completion at position 0 logs nothing. Any other position, such as 5000, logs the
            // end tag under the category endplayer, and the host listener is not told either way.
            if (mp.getCurrentPosition() != 0) {
                Logger.logTaggedMessageWithCategory("PlazaVideoPlayer.EVT_PLAZA_ENDPLAY", "", "endplayer");
            }
        }
    }
}
