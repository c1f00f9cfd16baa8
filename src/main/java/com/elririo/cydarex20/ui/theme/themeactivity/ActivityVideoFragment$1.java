package com.elririo.cydarex20.ui.theme.themeactivity;

import master.flame.danmaku.a.j;
import master.flame.danmaku.b.a.e;

/**
 * Danmaku view callback. When prepared it calls e() on the same view, and timer updates are
 * ignored.
 */
class ActivityVideoFragment$1 implements j {
	final ActivityVideoFragment fragment;

	ActivityVideoFragment$1(ActivityVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void updateTimer(e timer) {
	}

	@Override
	public void prepared() {
		this.fragment.svDanmu.e();
	}
}
