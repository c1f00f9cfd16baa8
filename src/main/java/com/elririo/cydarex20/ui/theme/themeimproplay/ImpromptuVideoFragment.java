package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.ui.theme.player.QkPlayerView;
import com.cydarex.playsdk.IMediaPlayer;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 即兴播放的视频：直播放直播流，回放放录像；播完显示结束页，结束页的详情只取一次
 */
public class ImpromptuVideoFragment extends BaseFragment implements IMediaPlayer.OnCompletionListener {

	@InjectParentActivity
	ImpromptuVideoPlayerActivity activity;

	@InjectView(id = R.id.live_player_view)
	public QkPlayerView mLivePlayerView;

	private boolean endViewFilled;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup root) {
		return inflater.inflate(R.layout.fragment_impromptu_video, null);
	}

	public void play(String url) {
		mLivePlayerView.setOnCompletionListener(this);
		mLivePlayerView.setVideoPath(url);
		mLivePlayerView.start();
	}

	/** 填充结束页的详情（LiveService.EVT_LIVE_AFTER），只请求一次 */
	public void fillDataEndView() {
		if (!endViewFilled) {
			endViewFilled = true;
			LiveApi.loadLiveAfterInfo(activity.getLiveId());
		}
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		fillDataEndView();
		activity.setFragmentVisible(true, activity.getFmImpromptu_end());
	}

	@Override
	public void onDestroy() {
		mLivePlayerView.stopPlayback();
		super.onDestroy();
	}

	@Override
	protected void onHandleClick(View v) {
	}
}
