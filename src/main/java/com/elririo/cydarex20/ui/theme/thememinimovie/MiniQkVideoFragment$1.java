package com.elririo.cydarex20.ui.theme.thememinimovie;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Calls svDanmu.start() only once the view reports it is prepared; timer updates are ignored.
 */
class MiniQkVideoFragment$1 implements DrawHandler.Callback {
	final MiniQkVideoFragment fragment;
	
	MiniQkVideoFragment$1( MiniQkVideoFragment fragment ) {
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
