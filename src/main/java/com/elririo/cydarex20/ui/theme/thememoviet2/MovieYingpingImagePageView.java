/*
 * Shows one rounded-corner image inside a page view, loaded from a URL through the image loader.
 */
package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class MovieYingpingImagePageView extends BasePageView {

	@InjectView(id = R.id.rriv)
	private RoundRectImageView rriV;

	public MovieYingpingImagePageView(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.basepage_imageview;
	}

	@Override
	protected void onHandleClick(View v) {
	}

	@Override
	public void onPostStart() {
	}

	/**
	 * rriV is injected from basepage_imageview, and the movielist_back drawable is passed to
	 * createImageOptions for the load.
	 */
	public void fillData(String url) {
		ImageLoader.getInstance().displayImage(url, rriV,
				CommonUtils.createImageOptions(R.drawable.movielist_back));
	}

}
