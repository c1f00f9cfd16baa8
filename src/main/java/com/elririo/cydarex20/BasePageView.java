package com.elririo.cydarex20;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 页面中的一块：由setPageViewR的布局生成pageView，注入View，注册事件，然后onPostStart
 */
public abstract class BasePageView implements View.OnClickListener {

	private Context context;

	private View pageView;

	public BasePageView(Context context) {
		this.context = context;
		pageView = LayoutInflater.from(context).inflate(setPageViewR(), null);
		org.droidparts.Injector.inject(pageView, this);
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
		onPostStart();
	}

	public abstract int setPageViewR();

	public void onPostStart() {
	}

	public Context getContext() {
		return context;
	}

	public View getPageView() {
		return pageView;
	}

	@Override
	public void onClick(View v) {
		onHandleClick(v);
	}

	protected void onHandleClick(View v) {
	}
}
