package com.elririo.cydarex20.ui.theme.thememinimovie;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parser handed to the danmaku view; each call to parse() builds a new Danmakus.
 */
class MiniQkVideoFragment$3 extends BaseDanmakuParser {
	final MiniQkVideoFragment fragment;

	MiniQkVideoFragment$3(MiniQkVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected IDanmakus parse() {
		return createRenderer();
	}

	protected Danmakus createRenderer() {
		return new Danmakus();
	}
}
