/*
 * Shows one topic's poster in a rounded image inside a page view and, when the image is tapped,
 * opens that topic by its id.
 */
package com.elririo.cydarex20.ui.tabone;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

public class FunTopicPageView extends BasePageView {
	Topic topic;

	@InjectView(id = R.id.iv_capture, click = true)
	private RoundRectImageView ivCapture;

	public FunTopicPageView(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_hl_topic;
	}

	@Override
	public void onPostStart() {

	}

	/**
	 * Keeps the topic for the click handler and starts an asynchronous poster load with options
	 * built around the def_bg drawable. Call it before the image can be tapped, because the click
	 * handler reads topic.
	 */
	public void fillData(Topic topic) {
		this.topic = topic;
		ImageLoader.getInstance().displayImage(topic.getPoster(), ivCapture,
				CommonUtils.createImageOptions(R.drawable.def_bg));
	}

	@Override
	public void onHandleClick(View v) {
		if (v == ivCapture) {
			AppNavigator.openTopic(topic.getId(), getContext());
		}
	}

}
