package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.elririo.cydarex20.BasePageView;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动详情页的头部：活动详情的网页和报名列表的标题
 */
public class Activity_webPageView extends BasePageView {

	@InjectView(id = R.id.wv_content)
	WebView wvContent;

	@InjectView(id = R.id.tv_a_title)
	TextView tvA_title;

	public Activity_webPageView(Context context) {
		super(context);
	}

	@Override
	public int setPageViewR() {
		return R.layout.pageview_activity_web;
	}
}
