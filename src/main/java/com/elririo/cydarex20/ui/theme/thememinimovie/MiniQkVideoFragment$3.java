package com.elririo.cydarex20.ui.theme.thememinimovie;

import master.flame.danmaku.b.a.a.f;
import master.flame.danmaku.b.a.k;
import master.flame.danmaku.b.b.a_2;

/**
 * Parser handed to the danmaku view; each call to b() builds a new f.
 */
class MiniQkVideoFragment$3 extends a_2 {
	final MiniQkVideoFragment fragment;

	MiniQkVideoFragment$3(MiniQkVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected k b() {
		return createRenderer();
	}

	protected f createRenderer() {
		return new f();
	}
}
