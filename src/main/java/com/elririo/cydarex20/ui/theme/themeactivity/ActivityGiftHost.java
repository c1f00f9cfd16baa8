package com.elririo.cydarex20.ui.theme.themeactivity;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;

/**
 * The screen that hosts ActivityGiftFragment and ActivityGiftNoEnoughTip: ActivityPlayerActivity,
 * and the mini movie screen (thememinimovie.MinimovieActivity). The gift goes to microDetail when
 * fromSource is "weidianying", else to detailInfo.
 */
public abstract class ActivityGiftHost extends BaseActivity {
	protected DetailActivityInfo detailInfo;
	protected MicroMovieDetail microDetail;
	protected String fromSource;

	public abstract ActivityGiftFragment getFmActivity_gift();

	public abstract ActivityGiftNoEnoughTip getFm_not_enough_gift();
}
