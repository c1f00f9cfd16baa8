/*
 * Runs a video player with a danmaku (scrolling comment) overlay inside the hosting
 * MinimovieActivity. initView gives the player a 16:9 box from the screen width and registers the
 * fragment as its listener. It also prepares the overlay with an empty parser, and drawing starts
 * from the prepared callback. sendDanmu adds comments at the overlay's current time while
 * danmuEnabled is set. Full-screen changes arrive from the player callback or from a bus event,
 * and leaving full screen restores portrait layout and clears the overlay. The two buttons open
 * DanmuHelper's comment dialog or switch the overlay on and off, and the dialog's hide callback
 * shows the panel again.
 */
package com.elririo.cydarex20.ui.theme.thememinimovie;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.DanmuHelper;
import com.elririo.cydarex20.ui.common.DanmuHelper.OnDanmuListener;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer.MovieVideoPlayerListener;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * Serves as both the DanmuHelper listener and the MovieVideoPlayer listener, so the comment dialog
 * and the player call back into this fragment.
 */
public class MinimovieVideoFragment extends BaseFragment implements OnDanmuListener, MovieVideoPlayerListener {
	@InjectView(id = R.id.sv_danmaku)
	DanmakuSurfaceView svDanmu;
	@InjectView(id = R.id.video_player)
	MovieVideoPlayer videoPlayer;
	@InjectView(click = true, id = R.id.btn_danmu_comment)
	private ImageButton btnDanmuComment;
	@InjectView(click = true, id = R.id.btn_danmu_switch)
	private ImageButton btnDanmuSwitch;
	@InjectView(id = R.id.fl_danmu_panel)
	private FrameLayout flDanmuPanel;
	@InjectView(id = R.id.ll_danmu_controller)
	private LinearLayout llDanmuController;
	@InjectParentActivity
	private MinimovieActivity activity;
	/**
	 * True while in landscape full screen. onFullScreen sets it and onBack clears it, and
	 * onSwitchDanmu acts only while it is true.
	 */
	public boolean isFull;
	/**
	 * Gate for initVideoPlay: while false, that method only logs.
	 */
	boolean isClicked = false;
	private User currentUser;
	private String videoType;
	private BaseDanmakuParser parser;
	private DanmuHelper danmuHelper;
	/**
	 * While false, sendDanmu drops incoming comments. onSwitchDanmu changes it.
	 */
	private boolean danmuEnabled = true;
	private boolean danmuHidden = true;
	/**
	 * Overlay text size in pixels, read from the danmu_text_size dimension in initDanmu.
	 */
	private float textSize;
	private boolean danmuStarted = false;

	public MovieVideoPlayer getVideoPlayer(){
		return videoPlayer;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_moviemini_player, container, false);
	}

	@Override
	protected void initView() {
		// Height is width * 9 / 16 with integer division, giving a 16:9 box; a 1080-pixel-wide
		// screen yields 9720 / 16 = 607 pixels.
		videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getScreenMetrics().widthPixels * 9 / 16));
		videoPlayer.setVideoPlayerListener(this);
		currentUser = AppSession.getInstance().getLoginUser();
		initDanmu();
	}

	private void initDanmu() {
		// Applied to the shared static DEFAULT config, not to this surface alone.
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F);

		if (svDanmu != null) {
			parser = createParser();
			// The surface starts only from the prepared callback, so the callback must be set
			// before prepare(parser) below.
			svDanmu.setCallback(new DrawHandler.Callback() {

				@Override
				public void updateTimer(DanmakuTimer timer) {

				}

				@Override
				public void prepared() {
					svDanmu.start();
				}
			});
			svDanmu.prepare(parser);
			svDanmu.enableDanmakuDrawingCache(true);
			// Touching the overlay still shows or hides the player's control panel.
			svDanmu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					videoPlayer.showAndHidePanel();
				}
			});
		}
		// The overlay is 3/8 of the screen width tall; a 1080-pixel width gives 3240 / 8 = 405
		// pixels.
		svDanmu.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getScreenMetrics().widthPixels * 3 / 8));
		textSize = getResources().getDimension(R.dimen.danmu_text_size);
	}
	
	public void startPlay(){
		videoPlayer.startPlay();
	}

	private BaseDanmakuParser createParser() {
		// parse returns an empty Danmakus collection, so the overlay starts with no items and
		// everything drawn comes from sendDanmu.
		BaseDanmakuParser parser = new BaseDanmakuParser() {
			@Override
			protected IDanmakus parse() {
				IDanmakus danmaKuContext = createConfig();
				
				return danmaKuContext;
			}

			protected Danmakus createConfig() {
				return new Danmakus();
			}
		};

		return parser;
	}

	/**
	 * 发送弹幕
	 */
	public void sendDanmu(Comment comment) {
		// While the overlay is switched off, comments are dropped, not queued.
		if (danmuEnabled) {
			master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1, 2000, 2000, 2000.0F);
			danmaku.text = ExpressionUtil.getExpressionString(activity, comment.getMsg());
			danmaku.padding = 10;
			danmaku.priority = 1;
			// Timed 200 ms past the surface's current time, so the item appears just after it is
			// added rather than at a moment the timer has already passed.
			danmaku.time = svDanmu.getCurrentTime() + 200;
			danmaku.textColor = Color.WHITE;
			danmaku.textSize = textSize;
			danmaku.textShadowColor = Color.BLACK;
			// A failure while adding is logged and ignored, so one bad item does not stop the
			// fragment.
			try {
				svDanmu.addDanmaku(danmaku);
			} catch (Exception e) {
				org.droidparts.util.L.e(e);
			}
		}
	}


	private DisplayMetrics getScreenMetrics() {
		// Reads the default display's metrics through the host activity, so it needs the injected
		// activity to be present.
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	@Override
	public void onPause() {
		// Full screen is left first, so the activity returns to portrait and the overlay is
		// cleared before the player is released.
		if (isFull) {
			onFullScreen(false);
		}
		org.droidparts.util.L.d("============================>onPause");
		videoPlayer.onRelease();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-attaches the player's surface callback; it pairs with onRelease in onPause.
		videoPlayer.addSurfaceHolderCallBack();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onHandleClick(View v) {
		// One DanmuHelper is created lazily and reused. The control panel stays hidden while its
		// dialog is open, and onDanmuDialogHide shows the panel again.
		if (v == btnDanmuComment) {
			if (danmuHelper == null) {
				danmuHelper = new DanmuHelper(activity, this);
			}
			danmuHelper.showCommentDialog();
			flDanmuPanel.setVisibility(View.GONE);
		} else if (v == btnDanmuSwitch) {
			// Flips danmuEnabled, then picks the icon from the flag. Outside full screen
			// onSwitchDanmu changes nothing, so the icon keeps its state.
			if (!danmuEnabled) {
				onSwitchDanmu(true);
				btnDanmuSwitch.setBackgroundResource(danmuEnabled ? R.drawable.danmu_on : R.drawable.danmu_off);
			} else {
				onSwitchDanmu(false);
				btnDanmuSwitch.setBackgroundResource(danmuEnabled ? R.drawable.danmu_on : R.drawable.danmu_off);
			}
		} else {
			org.droidparts.util.L.w("unknown view,%s", v.toString());
		}
	}

	public void initVideoPlay(boolean b, String uri) {
		// Plays only once isClicked is true. b is inverted before it is passed as the player's
		// first argument, and the third argument is an empty string.
		if (!isClicked) {
			org.droidparts.util.L.d("isClick == false");
		} else {
			videoPlayer.initVideo(!b, uri, "");
		}

	}

	/**
	 * Bus handler for leaving full screen by back. It repeats the exit branch of onFullScreen,
	 * including posting EVT_EXIT_FULL.
	 */
	@ReceiveEvents(name = "StarPlayerActivity.EVT_BACK_FULL")
	private void onBack() {
		isFull = false;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.showNotVideoPlayer(true);

		videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getScreenMetrics().widthPixels * 9 / 16));
		CommonUtils.setFullScreen(activity, false);
		videoPlayer.showFullBtn();
		videoPlayer.showProgressBar(isFull);
		svDanmu.setVisibility(View.GONE);
		llDanmuController.setVisibility(View.GONE);
		danmuHidden = false;
		svDanmu.hide();
		// Clearing the queued items keeps comments sent in full screen from reappearing later.
		svDanmu.removeAllDanmakus();
		EventDispatcher.post("StarPlayerActivity.EVT_EXIT_FULL");
	}

	@Override
	public void onFullScreen(boolean isFull) {
		this.isFull = isFull;
		// Entering full screen leaves the overlay GONE even though show() is called. It becomes
		// visible only when the switch button turns danmaku on.
		if (isFull) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.showNotVideoPlayer(false);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			CommonUtils.setFullScreen(activity, true);
			videoPlayer.hideFullBtn();
			videoPlayer.showProgressBar(isFull);
			svDanmu.setVisibility(View.GONE);
			svDanmu.show();
			llDanmuController.setVisibility(View.GONE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.showNotVideoPlayer(true);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getScreenMetrics().widthPixels * 9 / 16));
			CommonUtils.setFullScreen(activity, false);
			videoPlayer.showFullBtn();
			videoPlayer.showProgressBar(isFull);
			llDanmuController.setVisibility(View.GONE);
			svDanmu.setVisibility(View.GONE);
			danmuHidden = false;
			svDanmu.hide();
			svDanmu.removeAllDanmakus();
			EventDispatcher.post("StarPlayerActivity.EVT_EXIT_FULL");
		}
	}

	@Override
	public void onShowAndHideTitleBar(boolean isShow) {

	}

	@Override
	public void onCompleteEnd() {
		
	}

	/**
	 * Does nothing unless in full screen, so danmuEnabled and the overlay cannot change in
	 * portrait.
	 */
	public void onSwitchDanmu(boolean isOn) {
		if (isFull) {
			if (isOn) {
				svDanmu.setVisibility(View.VISIBLE);
				svDanmu.show();
				danmuEnabled = true;
				ToastUtils.show(activity, "弹幕已开启");
			} else {
				svDanmu.setVisibility(View.GONE);
				svDanmu.hide();
				danmuEnabled = false;
				ToastUtils.show(activity, "弹幕已关闭");
			}
		}
	}

	@Override
	public void onDanmuDialogHide() {
		// DanmuHelper calls this when its dialog hides, restoring the panel that the comment
		// button hid.
		flDanmuPanel.setVisibility(View.VISIBLE);
		llDanmuController.setVisibility(View.VISIBLE);
	}



}
