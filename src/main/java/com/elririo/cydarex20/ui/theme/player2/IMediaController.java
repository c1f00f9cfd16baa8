package com.elririo.cydarex20.ui.theme.player2;

import android.view.View;

import com.elririo.cydarex20.ui.theme.player.MediaController;

/**
 * 播放控制层: 挂在播放视图上, 显示时可暂停/继续播放.
 */
public interface IMediaController {
	void setMediaPlayer(MediaController.MediaPlayerControl player);

	void setAnchorView(View anchor);

	void show();

	void hide();
}
