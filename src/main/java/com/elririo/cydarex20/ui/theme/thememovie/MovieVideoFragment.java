package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer;
import com.elririo.cydarex20.ui.theme.player.MovieVideoPlayer.MovieVideoPlayerListener;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 影片详情的播放器：竖屏时16:9，全屏时横屏铺满；弹幕输入框由MovieDanmuHelper弹出
 */
public class MovieVideoFragment extends BaseFragment implements MovieVideoPlayerListener, MovieDanmuHelper.OnDanmuListener {
	@InjectView(id = R.id.video_player)
	MovieVideoPlayer videoPlayer;
	@InjectView(click = true, id = R.id.btn_danmu_comment)
	private ImageButton btnDanmuComment;
	@InjectView(id = R.id.fl_danmu_panel)
	private FrameLayout flDanmuPanel;
	@InjectParentActivity
	private MovieDetailActivity activity;
	public boolean isFull;
	/** Set by the activity's start button; initVideoPlay does nothing until then. */
	public boolean isClicked = false;
	private MovieDanmuHelper danmuHelper;

	public MovieVideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_movie_player, container, false);
	}

	@Override
	protected void initView() {
		videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16));
		videoPlayer.setVideoPlayerListener(this);
	}

	private DisplayMetrics getDisplayMetrics() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * The flag is passed to the player inverted, as the other player fragments do.
	 */
	public void initVideoPlay(boolean b, String uri) {
		if (isClicked) {
			videoPlayer.initVideo(!b, uri, "");
			videoPlayer.startPlay();
		}
	}

	@Override
	public void onPause() {
		if (isFull) {
			onFullScreen(false);
		}
		videoPlayer.onRelease();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		videoPlayer.addSurfaceHolderCallBack();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnDanmuComment) {
			if (danmuHelper == null) {
				danmuHelper = new MovieDanmuHelper(activity, this);
			}
			danmuHelper.showCommentDialog();
			flDanmuPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFullScreen(boolean isFull) {
		this.isFull = isFull;
		if (isFull) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.showNotVideoPlayer(false);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			CommonUtils.setFullScreen(activity, true);
			videoPlayer.hideFullBtn();
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.showNotVideoPlayer(true);
			videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getDisplayMetrics().widthPixels * 9 / 16));
			CommonUtils.setFullScreen(activity, false);
			videoPlayer.showFullBtn();
			activity.TapShow();
		}
		videoPlayer.showProgressBar(isFull);
	}

	@Override
	public void onShowAndHideTitleBar(boolean isShow) {

	}

	@Override
	public void onCompleteEnd() {

	}

	@Override
	public void onDanmuDialogHide() {
		flDanmuPanel.setVisibility(View.VISIBLE);
	}
}
