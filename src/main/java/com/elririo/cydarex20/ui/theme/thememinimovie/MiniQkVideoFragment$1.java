package com.elririo.cydarex20.ui.theme.thememinimovie;

import master.flame.danmaku.a.j;
import master.flame.danmaku.b.a.e;

/**
 * Calls svDanmu.e() only once the view reports it is prepared; timer updates are ignored.
 */
class MiniQkVideoFragment$1 implements j {
	final MiniQkVideoFragment fragment;
	
	MiniQkVideoFragment$1( MiniQkVideoFragment fragment ) {
		this.fragment = fragment;
	}
	
	@Override
	public void updateTimer(e timer) {
		
	}

	@Override
	public void prepared() {
		fragment.svDanmu.e();
	}
}
