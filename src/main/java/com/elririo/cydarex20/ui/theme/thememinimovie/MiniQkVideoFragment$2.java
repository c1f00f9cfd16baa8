package com.elririo.cydarex20.ui.theme.thememinimovie;

import android.view.View;

/**
 * Registering this empty listener makes the danmaku surface clickable, so taps on it do nothing.
 */
class MiniQkVideoFragment$2 implements  View.OnClickListener {
	final MiniQkVideoFragment fragment;

	MiniQkVideoFragment$2( MiniQkVideoFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

	}
}
