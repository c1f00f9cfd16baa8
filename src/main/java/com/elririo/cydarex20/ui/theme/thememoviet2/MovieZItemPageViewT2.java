/*
 * Shows one thread as a topic line of at most two lines with a logo image. A tap on the content
 * area opens ThreadDetail for the stored thread id, with "from" set to "movie". fillData must run
 * before a tap, because the id it stores is the one the click sends.
 */
package com.elririo.cydarex20.ui.theme.thememoviet2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class MovieZItemPageViewT2 extends BasePageView {

	@InjectView(id = R.id.tv_topic)
	private TextView tvTopic;

	@InjectView(id = R.id.iv_logo)
	private ImageView ivLogo;

	@InjectView(click = true, id = R.id.ll_content)
	private LinearLayout llContent;

	long threadId;

	public MovieZItemPageViewT2(Context context) {
		super(context);
	}

	/**
	 * The id is stored for onHandleClick; the topic is capped at two lines, and the logo loads
	 * from url with the movielist_back drawable passed to createImageOptions.
	 */
	public void fillData(long thId, String tt, String url) {
		threadId = thId;
		tvTopic.setMaxLines(2);
		tvTopic.setText(tt);
		ImageLoader.getInstance().displayImage(url, ivLogo, CommonUtils.createImageOptions(R.drawable.movielist_back));
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_activity_topic_cont2;
	}

	@Override
	protected void onHandleClick(View v) {
		// Only llContent is injected with click = true, so it is the only view whose taps do
		// anything here.
		if (v == llContent) {
			Intent i = new Intent(getContext(), ThreadDetail.class);
			i.putExtra("threadId", threadId);
			i.putExtra("from", "movie");
			getContext().startActivity(i);
		}
	}

	@Override
	public void onPostStart() {
	}

}
