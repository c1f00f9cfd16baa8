/*
 * Wraps a QkPlayerView from the inflated layout with a MediaBottom control bar that is wired to
 * the view, and with a MediaController that is attached only in full screen. initVideoPlay
 * registers a completion listener, gives the view the loading indicator and sets the path.
 * fullSwitch swaps the bottom bar for the controller and then tells the host listener. A tap on
 * the capture image only logs a play event.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cydarex.playsdk.IMediaPlayer;
import com.elririo.cydarex20.R;

import org.droidparts.util.L;

public class QkLinerPlayer extends LinearLayout implements android.view.View.OnClickListener {
    private Context context;
    public static final String EVT_PAUSE = "VideoPlayer.EVT_PAUSE";
    public static final String EVT_START = "VideoPlayer.EVT_START";
    public static final String EVT_SHOW = "VideoPlayer.EVT_SHOW";
    public static final String EVT_HIDE = "VideoPlayer.EVT_HIDE";
    public static final String EVT_RESTORE_CAPTURE = "VideoPlayer.EVT_RESTORE_CAPTURE";
    private View rootView;
    private QkVideoPlayerListener videoPlayerListener;
    public ImageView ivActivityCapture;
    public QkPlayerView surfaceView;
    private LinearLayout bottomContainer;
    private MediaBottom mediaBottom;
    private View loadingView;
    private MediaController mediaController;

    public QkLinerPlayer(Context context) {
        super(context);
        initView(context);
    }

    public QkLinerPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public QkLinerPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The layout is inflated with no parent and added as the only child. The bottom bar's page
     * view is placed in its container and then connected to the player view.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.ll_qkview_video_player, null);
        ivActivityCapture = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
        ivActivityCapture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tap is sent out as a tagged Logger event; this view does not start playback
                // itself.
                com.elririo.cydarex20.event.Logger.logTaggedMessage("IMediaPlayerControl.EVT_PLAY", "");
            }
        });
        loadingView = rootView.findViewById(R.id.ll_loading);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.ll_qkbottom);
        mediaBottom = new MediaBottom(context);
        bottomContainer.addView(mediaBottom.getPageView());

        surfaceView = (QkPlayerView) rootView.findViewById(R.id.sv_video);

        mediaBottom.setMediaPlayer(surfaceView);
        mediaController = new MediaController(context);
        this.addView(rootView);
    }

    /**
     * Removes the bar from its container; mediaBottom stays set, so fullSwitch still changes the
     * visibility of its detached view.
     */
    public void hideBottom() {
        bottomContainer.removeAllViews();
    }

    public void fillData(String fullUrl) {
        ImageLoader.getInstance().displayImage(fullUrl, ivActivityCapture);
    }

    @Override
    public void onClick(View v) {
    }

    public void setVideoPlayerListener(QkVideoPlayerListener video) {
        videoPlayerListener = video;
    }

    /**
     * Requires setVideoPlayerListener to have been called first, because the listener is used
     * without a null check.
     */
    public void fullSwitch(boolean isFull) {
        if (isFull) {
            surfaceView.setMediaController(mediaController);
            if (mediaBottom != null) {
                mediaBottom.getPageView().setVisibility(View.GONE);
            }
        } else {
            surfaceView.setMediaController(null);
            if (mediaBottom != null) {
                mediaBottom.getPageView().setVisibility(View.VISIBLE);
            }
        }
        videoPlayerListener.onFullScreen(isFull);
    }

    public void initVideoPlay(String playUrl) {
        L.w("playUrl=%s", playUrl);
        surfaceView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer imp) {
                // The end-play event is logged only when the reported position is not zero at
                // completion.
                if (imp.getCurrentPosition() != 0) {
                    com.elririo.cydarex20.event.Logger.logTaggedMessageWithCategory("PlazaVideoPlayer.EVT_PLAZA_ENDPLAY", "",
                            "endplayer");
                }
            }
        });
        surfaceView.setMediaBufferingIndicator(loadingView);
        surfaceView.setVideoPath(playUrl);
    }

    public interface QkVideoPlayerListener {
        public void onFullScreen(boolean isFull);

        public void onShowAndHideTitleBar(boolean isShow);

        public void onCompleteEnd();
    }
}
