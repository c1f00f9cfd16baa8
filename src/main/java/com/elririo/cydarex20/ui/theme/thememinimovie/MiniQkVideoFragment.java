/*
 * Hosts a video player in a fragment with a danmaku overlay drawn above it. initView sizes the
 * player to a 16:9 box from the screen width, registers this fragment as the player's listener and
 * prepares the danmaku view, which its callback starts once it is ready. Full-screen changes
 * arrive through onFullScreen or the back-full event, and each one switches orientation, layout
 * and overlay visibility together. The isFull flag they set decides whether the danmaku switch
 * does anything. The pause and resume hooks save the playback position and seek back to it.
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

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.ui.theme.player.QkLinerPlayer;
import com.elririo.cydarex20.ui.theme.themeactivity.DanmuHelper;

import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class MiniQkVideoFragment extends BaseFragment implements
		QkLinerPlayer.QkVideoPlayerListener, DanmuHelper.OnDanmuListener {

	/**
	 * Injected by droidparts from the hosting activity and used for system services, orientation,
	 * toasts and the comment dialog.
	 */
	@InjectParentActivity
	private MinimovieActivity activity;
	@InjectView(id = R.id.sv_danmaku)
	DanmakuSurfaceView svDanmu;

	@InjectView(id = R.id.video_player)
	private QkLinerPlayer videoPlayer;

	@InjectView(click = true, id = R.id.btn_danmu_switch)
	private ImageButton btnDanmuSwitch;
	@InjectView(click = true, id = R.id.btn_danmu_comment)
	private ImageButton btnDanmuComment;

	@InjectView(id = R.id.ll_danmu_controller)
	public LinearLayout llDanmuController;
	@InjectView(id = R.id.fl_danmu_panel)
	private FrameLayout flDanmuPanel;
	/**
	 * True while the player fills the screen in landscape; onSwitchDanmu does nothing unless it is
	 * set, and onPause leaves full screen first when it is.
	 */
	public boolean isFull;

	private BaseDanmakuParser danmuParser;
	private DanmuHelper danmuHelper;
	/**
	 * Gates sendDanmu, and only onSwitchDanmu changes it, which it does only in full screen.
	 */
	private boolean danmuEnabled = true;
	private boolean danmuVisible = true;
	/**
	 * wasPaused and playPosition carry the playback position from onPause to the next onResume.
	 */
	boolean wasPaused = false;
	long playPosition;
	private User user;

	private boolean danmuReady = false;
	private float danmuTextSize;
	private String videoType;

	public QkLinerPlayer getVideoPlayer() {
		return videoPlayer;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_miniqkvideo_player, container,
				false);
	}

	@Override
	protected void initView() {
		// Height is width * 9 / 16 in integer pixels; for example, a 1080-pixel-wide display gives
		// 9720 / 16 = 607.5, truncated to 607.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16);

		videoPlayer.setLayoutParams(params);
		videoPlayer.setVideoPlayerListener(this);
		this.user = AppSession.getInstance().getUser();
		initDanmu();
	}

	private void initDanmu() {
		// 初始化弹幕
		// global danmaku display setting
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F);

		if (svDanmu != null) {
			danmuParser = createDanmuParser();
			// The callback is registered before prepare so its prepared() notification, which
			// starts the view, is not missed.
			svDanmu.setCallback(new DanmakuStartCallback(this));
			svDanmu.prepare(danmuParser);
			svDanmu.enableDanmakuDrawingCache(true);
			svDanmu.setOnClickListener(new IgnoreClickListener(this));
		}

		// Overlay height is width * 3 / 8; a 1080-pixel-wide display gives 3240 / 8 = 405.
		FrameLayout.LayoutParams danmuParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 3 / 8);
		svDanmu.setLayoutParams(danmuParams);
		// Read once here and applied to every danmaku that sendDanmu builds.
		danmuTextSize = getResources()
				.getDimension(R.dimen.danmu_text_size);
	}

	private BaseDanmakuParser createDanmuParser() {
		return new EmptyDanmakuParser(this);
	}

	/**
	 * While danmaku is disabled the comment is dropped, not queued.
	 */
	public void sendDanmu(Comment comment) {
		if (danmuEnabled) {
			master.flame.danmaku.danmaku.model.BaseDanmaku danmu = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1, 2000, 2000,
					2000.0F);
			danmu.text = ExpressionUtil.getExpressionString(activity, comment.getMsg());

			danmu.padding = 10;
			danmu.priority = 1;
			// Timed 200 ms past the view's own clock, so the comment lands just ahead of what has
			// already been drawn.
			danmu.time = svDanmu.getCurrentTime() + 200L;
			// -1 is the int form of 0xFFFFFFFF, opaque white, drawn with a black shadow.
			danmu.textColor = -1;
			danmu.textSize = danmuTextSize;
			danmu.textShadowColor = Color.BLACK;
			// Failures from addDanmaku are logged and swallowed, so they never reach the caller.
			try {
				svDanmu.addDanmaku(danmu);
			} catch (Exception e) {
				org.droidparts.util.L.e(e);
			}
		}
	}

	/**
	 * Reads the activity's default display on every call instead of caching, so the width reflects
	 * the display at that moment.
	 */
	private DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	@Override
	public void onPause() {
		// Leaves full screen before saving the position, so the activity returns to the portrait
		// layout while paused.
		if (isFull)
			onFullScreen(false);
		org.droidparts.util.L.d("============================>onPause");
		playPosition = videoPlayer.surfaceView.getCurrentPosition();
		wasPaused = true;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag skips a resume with no saved position and is then cleared, so each pause
		// restores the position only once.
		if (wasPaused) {
			videoPlayer.surfaceView.seekTo(playPosition);
			wasPaused = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onHandleClick(View view) {
		// Views are compared by identity against the injected buttons, which receive clicks
		// because they are injected with click = true.
		if (view == btnDanmuComment) {
			// The helper is created lazily and reused; the panel is hidden while its dialog is
			// open and reappears in onDanmuDialogHide.
			if (danmuHelper == null)
				danmuHelper = new DanmuHelper(activity, this);
			danmuHelper.showCommentDialog();
			flDanmuPanel.setVisibility(View.GONE);
		} else if (view == btnDanmuSwitch) {
			// The icon changes here whatever onSwitchDanmu does; the enabled flag itself changes
			// only while isFull is true.
			if (!danmuEnabled) {
				onSwitchDanmu(true);
				btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_on);
			} else {
				onSwitchDanmu(false);
				btnDanmuSwitch.setBackgroundResource(R.drawable.danmu_off);
			}
		} else
			org.droidparts.util.L.w("unknown view,%s", view.toString());
	}

    public void initVideoPlay(boolean isUrl,String playUrl){
		videoPlayer.initVideoPlay(playUrl);
    }

	/**
	 * Runs when the droidparts bus delivers this event name and repeats the exit branch of
	 * onFullScreen(false). It then posts the exit event so other listeners learn that full screen
	 * has ended.
	 */
	@ReceiveEvents(name = "StarPlayerActivity.EVT_BACK_FULL")
	private void onBack() {
		isFull = false;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.showNotVideoPlayer(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,getDisplayMetrics().widthPixels * 9 / 16);
		videoPlayer.setLayoutParams(params);

		CommonUtils.setFullScreen(activity, false);
		svDanmu.setVisibility(View.GONE);
		llDanmuController.setVisibility(View.GONE);
		danmuVisible = false;
		svDanmu.hide();
		svDanmu.removeAllDanmakus();

		EventDispatcher.post("StarPlayerActivity.EVT_EXIT_FULL");
	}

	@Override
	public void onFullScreen(boolean isFull) {
		// Stored first so onSwitchDanmu and onPause see the new mode.
		this.isFull = isFull;
		if (isFull) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.showNotVideoPlayer(false);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			videoPlayer.setLayoutParams(params);

			CommonUtils.setFullScreen(activity, true);
			// The engine is told to show, but the view stays GONE until onSwitchDanmu(true) makes
			// it visible.
			svDanmu.setVisibility(View.GONE);
			svDanmu.show();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.showNotVideoPlayer(true);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16);

			videoPlayer.setLayoutParams(params);
			CommonUtils.setFullScreen(activity, false);

			svDanmu.setVisibility(View.GONE);
			llDanmuController.setVisibility(View.GONE);
			danmuVisible = false;
			svDanmu.hide();
			// Clearing the queued comments means the next full-screen session starts with an empty
			// overlay.
			svDanmu.removeAllDanmakus();

		}
	}

	@Override
	public void onShowAndHideTitleBar(boolean isshow) {
	}

	@Override
	public void onCompleteEnd() {
	}

	/**
	 * Works only in full screen; outside it the call shows no toast and leaves danmuEnabled
	 * unchanged.
	 */
	public void onSwitchDanmu(boolean isCheck) {
		if (isFull) {
			if (isCheck) {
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
		flDanmuPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Calls svDanmu.start() only once the view reports it is prepared; timer updates are ignored.
	 */
	static class DanmakuStartCallback implements DrawHandler.Callback {
		/**
		 * Holding the fragment explicitly lets this static class reach svDanmu without an implicit
		 * outer reference.
		 */
		final MiniQkVideoFragment fragment;

		DanmakuStartCallback( MiniQkVideoFragment fragment ) {
			this.fragment = fragment;
		}

		@Override
		public void updateTimer(DanmakuTimer timer) {

		}

		@Override
		public void prepared() {
			fragment.svDanmu.start();
		}
	}

	/**
	 * A listener that takes no action; attaching it makes the overlay clickable, so taps on it
	 * stop there.
	 */
	static class IgnoreClickListener implements  View.OnClickListener {
		final MiniQkVideoFragment fragment;

		IgnoreClickListener( MiniQkVideoFragment fragment ) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Parser handed to the danmaku view; each call to parse() builds a new Danmakus.
	 */
	static class EmptyDanmakuParser extends BaseDanmakuParser {
		final MiniQkVideoFragment fragment;

		EmptyDanmakuParser(MiniQkVideoFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The collection is empty, so the view starts with no comments and everything shown comes
		 * from sendDanmu.
		 */
		@Override
		protected IDanmakus parse() {
			return createRenderer();
		}

		protected Danmakus createRenderer() {
			return new Danmakus();
		}
	}
}
