package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.view.View;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.theme.player.QkPlayerView;

import org.droidparts.annotation.inject.InjectView;

/**
 * 竖屏播放：播放Intent中"url"的视频
 */
public class MovieDetailPortialPlayer extends BaseActivity {

	@InjectView(id = R.id.live_player_view)
	private QkPlayerView playerView;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.fragment_impromptu_video);
	}

	@Override
	protected void initView() {
		playerView.setVideoPath(getIntent().getStringExtra("url"));
		playerView.start();
	}

	@Override
	protected void onHandleClick(View v) {
	}

	@Override
	protected void onDestroy() {
		playerView.stopPlayback();
		super.onDestroy();
	}
}
