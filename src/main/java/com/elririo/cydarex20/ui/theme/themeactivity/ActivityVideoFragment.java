/*
 * Hosts a movie player with a danmaku overlay (the flame danmaku library's scrolling comment
 * layer) inside the parent ActivityPlayerActivity. initView sizes the player to a 16:9 box from
 * the screen width and registers this fragment as the player's listener. It then prepares the
 * overlay with a parser that yields no items, and the prepared callback starts drawing. sendDanmu
 * adds new comments just ahead of the overlay's clock. onFullScreen switches orientation and
 * layout, and the danmuEnabled flag, changed only by onSwitchDanmu, decides whether sendDanmu
 * draws anything.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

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
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer.MovieVideoPlayerListener;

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

public class ActivityVideoFragment extends BaseFragment implements MovieVideoPlayerListener,
		DanmuHelper.OnDanmuListener {


	@InjectView(id = R.id.video_player)
	MovieVideoPlayer videoPlayer;
	@InjectView(id = R.id.sv_danmaku)
	DanmakuSurfaceView svDanmu;
	@InjectView(id = R.id.ll_danmu_controller)
	private LinearLayout llDanmuController;
	@InjectView(click = true, id = R.id.btn_danmu_comment)
	private ImageButton btnDanmuComment;
	@InjectView(click = true, id = R.id.btn_danmu_switch)
	private ImageButton btnDanmuSwitch;


	@InjectView(id = R.id.fl_danmu_panel)
	private FrameLayout flDanmuPanel;
	/**
	 * Parser handed to svDanmu.prepare; its parse yields an empty Danmakus, so the overlay starts
	 * with no items and shows only what sendDanmu adds.
	 */
	private BaseDanmakuParser danmuConfig;
	@InjectParentActivity
	private ActivityPlayerActivity activity;
	/**
	 * Starts true and is changed only by onSwitchDanmu; while false, sendDanmu drops every
	 * comment.
	 */
	private boolean danmuEnabled = true;
	private boolean controllerShown = true;
	private DanmuHelper danmuHelper;
	private User currentUser;//当前的用户
	/**
	 * Pixel size read from a dimension resource in initDanmu; every comment built by sendDanmu
	 * uses it.
	 */
	private float danmuTextSize;
	private boolean isPlayingVideo=false;
	private String videoType;
	/**
	 * Mirrors the last argument passed to onFullScreen; onPause reads it to leave full screen
	 * before the player is released.
	 */
	public boolean isFull;
	public MovieVideoPlayer getVideoPlayer(){
		return videoPlayer;
	}
	public void setVideoType(String type){
		this.videoType = type;
	}
	@Override
	public View onPreCreateView(Bundle bundle, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.fragment_movie_player, group, false);
	}

	@Override
	protected void initView() {
		// The height is the width times 9/16 in integer math, e.g. a 1080 px wide screen gives
		// 1080*9/16 = 607 px (607.5 truncated).
		videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT ,getDisplayMetrics().widthPixels*9/16));
		videoPlayer.setVideoPlayerListener(this);
		// 获取当前用户
		currentUser = AppSession.getInstance().getCurrentUser();
		// Sets danmuTextSize and the overlay layout, so sendDanmu relies on initView having run.
		initDanmu();

	}

	private void initDanmu() {
		// 弹幕全局设置
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0F);
		
		if (svDanmu != null) {
			danmuConfig=createDanmuConfig();
			// Drawing begins only once prepare has finished, because the callback's prepared()
			// calls start().
			svDanmu.setCallback(new DanmakuStartCallback(this));
			svDanmu.prepare(danmuConfig);
			svDanmu.enableDanmakuDrawingCache(true);
			
			// Taps on the overlay are forwarded to the player's showAndHidePanel.
			svDanmu.setOnClickListener(new PanelToggleClickListener(this));
		}

		//弹幕区域的长宽 设置
		svDanmu.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,getDisplayMetrics().widthPixels*3/8));
		danmuTextSize = getResources().getDimension(R.dimen.danmu_text_size);
	}

	private BaseDanmakuParser createDanmuConfig() {
		return new EmptyDanmakuParser(this);
		
	}

	// 发送新的评论弹幕
	public void sendDanmu(Comment newComment) {
		// When danmaku is switched off, the comment is dropped without any feedback.
		if (danmuEnabled) {
			master.flame.danmaku.danmaku.model.BaseDanmaku t = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1, 2000, 2000, 2000.0F);
			t.text = ExpressionUtil.getExpressionString(activity, newComment.getMsg());
			t.padding = 10;
			t.priority = 1;
			// The item is scheduled 200 ms past the overlay's current time, so it enters just
			// after the present playback position.
			t.time = svDanmu.getCurrentTime() + 200L;
			t.textColor = Color.WHITE;
			t.textSize = danmuTextSize;
			t.textShadowColor = Color.BLACK;
			// A failure to add the item is logged and swallowed, so one bad comment cannot crash
			// the fragment.
			try {
				svDanmu.addDanmaku(t);
			} catch (Exception e) {
				org.droidparts.util.L.e(e);
			}
		}
	}

	
	/**
	 * Queried on each call, so after a rotation the current width is used. It needs the injected
	 * parent activity.
	 */
	private DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	@Override
	public void onPause() {
		// Leaving full screen first restores portrait orientation, the 16:9 layout and the system
		// bars before the player is released.
		if(isFull){
			onFullScreen(false);
		}
		org.droidparts.util.L.d("============================>onPause");
		// The player is released on every pause; onResume re-attaches the surface holder callback.
		videoPlayer.onRelease();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		videoPlayer.addSurfaceHolderCallBack();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnDanmuComment) {
			// The helper is created once and reused. The panel stays hidden while the dialog is
			// open, and onDanmuDialogHide shows it again.
			if (danmuHelper == null) {
				danmuHelper = new DanmuHelper(activity, this);
			}
			danmuHelper.showCommentDialog();
			flDanmuPanel.setVisibility(View.GONE);
		} else if (view == btnDanmuSwitch) {
			// The icon is picked from danmuEnabled after onSwitchDanmu runs, so outside full
			// screen the flag and the icon stay unchanged.
			if (danmuEnabled == false) {
				onSwitchDanmu(true);
				btnDanmuSwitch.setBackgroundResource(danmuEnabled ? R.drawable.danmu_on : R.drawable.danmu_off);
			} else {
				onSwitchDanmu(false);
				btnDanmuSwitch.setBackgroundResource(danmuEnabled ? R.drawable.danmu_on : R.drawable.danmu_off);
			}

		} else {
			org.droidparts.util.L.w("unknown view,%s", view.toString());
		}
	}
	boolean isClicked = false;

	
	public void initVideoPlay(boolean arrive, String url)
	{
		// The video is started only when isClicked is true; otherwise the call is just logged.
		if(!isClicked)
		{
			org.droidparts.util.L.d("isClick == false");
		}
		else
		{
			videoPlayer.initVideo(arrive, url, "");
		}
	}
	
	// 接收到EVT_HIDE消息的处理机制

	@ReceiveEvents(name = "VideoPlayer.EVT_HIDE")
	private void onHide() {
		// Receives the bus event VideoPlayer.EVT_HIDE and takes the same path as a direct TapHide
		// call.
		TapHide();
	}

	// 接受到EVT_SHOW消息后的处理机制

	@ReceiveEvents(name = "VideoPlayer.EVT_SHOW")
	private void onShow() {
		// Receives the bus event VideoPlayer.EVT_SHOW and takes the same path as a direct TapShow
		// call.
		TapShow();
	}

	// 单击隐藏按钮
	public void TapHide() {
		llDanmuController.setVisibility(View.GONE);
	}

	// 单击显示按钮
	public void TapShow() {
		llDanmuController.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFullScreen(boolean isFull) {
		this.isFull = isFull;
		// In landscape the player fills its parent and the full-screen button is hidden. The
		// overlay is shown but left GONE until onSwitchDanmu makes it visible.
		if(isFull){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.showNotVideoPlayer(false);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
			CommonUtils.setFullScreen(activity,true);
			videoPlayer.hideFullBtn();
			videoPlayer.showProgressBar(isFull);
			svDanmu.setVisibility(View.GONE);
			svDanmu.show();
		}else{
			// 默认显示是竖屏的
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// In portrait the 16:9 height comes back and the overlay and its controller row are
			// hidden. Every queued comment is removed, so the next full-screen session starts
			// empty.
			activity.showNotVideoPlayer(true);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,getDisplayMetrics().widthPixels*9/16));
			CommonUtils.setFullScreen(activity,false);
			videoPlayer.showFullBtn();
			videoPlayer.showProgressBar(isFull);
			svDanmu.setVisibility(View.GONE);
			llDanmuController.setVisibility(View.GONE);
			controllerShown = false;
			svDanmu.hide();
			svDanmu.removeAllDanmakus();
		}
	}

	@Override
	public void onShowAndHideTitleBar(boolean show) {

	}

	@Override
	public void onCompleteEnd() {

	}


	
	public void onSwitchDanmu(boolean isOpen) {
		// This does anything only in full screen; in portrait the call changes nothing, including
		// danmuEnabled.
		if(isFull){
		if (isOpen) {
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
		// Brings back the panel that onHandleClick hid when the comment dialog opened.
		flDanmuPanel.setVisibility(View.VISIBLE);
	}


	/**
	 * Danmaku view callback. When prepared it calls start() on the same view, and timer updates are
	 * ignored.
	 */
	static class DanmakuStartCallback implements DrawHandler.Callback {
		/**
		 * Kept so prepared() can reach the fragment's overlay view.
		 */
		final ActivityVideoFragment fragment;

		DanmakuStartCallback(ActivityVideoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void updateTimer(DanmakuTimer timer) {
		}

		@Override
		public void prepared() {
			this.fragment.svDanmu.start();
		}
	}

	/**
	 * Click listener for the overlay that passes each tap to the player's showAndHidePanel.
	 */
	static class PanelToggleClickListener implements View.OnClickListener {
		final ActivityVideoFragment fragment;

		PanelToggleClickListener(ActivityVideoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			this.fragment.videoPlayer.showAndHidePanel();
		}
	}

	/**
	 * Danmaku config for the fragment. parse() returns a new Danmakus instance on every call.
	 */
	static class EmptyDanmakuParser extends BaseDanmakuParser {
		final ActivityVideoFragment fragment;

		EmptyDanmakuParser(ActivityVideoFragment fragment)
		{
			this.fragment=fragment;
		}

		@Override
		protected IDanmakus parse() {
			return createRenderer();
		}

		protected Danmakus createRenderer() {
			return new Danmakus();
		}
	}
}
