package com.elririo.cydarex20.ui.theme.player2;

import android.content.Context;
import android.util.AttributeSet;

import com.elririo.cydarex20.ui.theme.player.QkPlayerView;

/**
 * QkLinerPlayerT2 的播放视图, 即 {@link QkPlayerView}.
 */
public class QkVideoViewT2 extends QkPlayerView {

	public QkVideoViewT2(Context context) {
		super(context);
	}

	public QkVideoViewT2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
