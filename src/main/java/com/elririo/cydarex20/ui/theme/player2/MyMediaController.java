package com.elririo.cydarex20.ui.theme.player2;

import android.content.Context;

import com.elririo.cydarex20.ui.theme.player.MediaController;

/**
 * QkVideoViewT2 的控制层, 即 {@link MediaController}.
 */
public class MyMediaController extends MediaController {

	public MyMediaController(Context context) {
		super(context);
	}
}
