package com.elririo.cydarex20.ui.theme.themeactivity;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Danmaku view callback. When prepared it calls start() on the same view, and timer updates are
 * ignored.
 */
class ActivityVideoFragment$1 implements DrawHandler.Callback {
	final ActivityVideoFragment fragment;

	ActivityVideoFragment$1(ActivityVideoFragment fragment) {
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
