package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityTopic;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动的一个话题，点击进入话题详情
 */
public class ActivityTopicItemPageView extends BasePageView {

	@InjectView(id = R.id.tv_title, click = true)
	private TextView tvTitle;

	private ActivityTopic topic;

	public ActivityTopicItemPageView(Context context) {
		super(context);
	}

	public void fillData(ActivityTopic topic) {
		this.topic = topic;
		tvTitle.setText("#" + topic.getTopicTitle() + "#");
	}

	@Override
	public int setPageViewR() {
		return R.layout.item_activity_topic;
	}

	@Override
	protected void onHandleClick(View v) {
		AppNavigator.openTopic(topic.getTopicId(), getContext());
	}
}
