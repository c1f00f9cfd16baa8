package com.elririo.cydarex20;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口的基类：子类在setPopview中自己生成内容View
 */
public abstract class BasePopWindow extends PopupWindow implements View.OnClickListener {

	private Context context;

	public BasePopWindow(Context context) {
		super();
		this.context = context;
		initPopup();
	}

	public abstract View setPopview();

	public Context getContext() {
		return context;
	}

	private void initPopup() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(setPopview());
		this.setBackgroundDrawable(new BitmapDrawable());

		org.droidparts.Injector.inject(getContentView(), this);
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);

		this.setAnimationStyle(R.style.PopupAnimation2);
	}
}
