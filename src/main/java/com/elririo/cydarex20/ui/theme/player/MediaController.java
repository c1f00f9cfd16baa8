package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elririo.cydarex20.ui.theme.player2.IMediaController;

/**
 * 全屏时盖在播放视图上的控制层: 显示 3 秒后自动隐藏, 点击它暂停/继续播放.
 */
public class MediaController extends FrameLayout implements IMediaController {
	private static final int SHOW_TIMEOUT = 3000;

	/**
	 * 控制层和底部栏 (MediaBottom) 操作的播放器
	 */
	public interface MediaPlayerControl {
		boolean isPlaying();

		void start();

		void pause();

		void onfull();
	}

	private MediaPlayerControl player;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MediaController(Context context) {
		super(context);
		setVisibility(View.GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				show();
			}
		});
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	/**
	 * 加到 anchor 的父布局中, 盖住 anchor
	 */
	@Override
	public void setAnchorView(View anchor) {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (anchor.getParent() instanceof ViewGroup) {
			((ViewGroup) anchor.getParent()).addView(this, anchor.getLayoutParams());
		}
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
		removeCallbacks(hideRunnable);
		postDelayed(hideRunnable, SHOW_TIMEOUT);
		com.elririo.cydarex20.event.Logger.logTaggedMessage(IMediaPlayerControl.EVT_SHOW, "");
	}

	@Override
	public void hide() {
		removeCallbacks(hideRunnable);
		setVisibility(View.GONE);
		com.elririo.cydarex20.event.Logger.logTaggedMessage(IMediaPlayerControl.EVT_HIDE, "");
	}
}
