/*
 * Full-screen popup whose layout comes from the subclass's setPopview. The constructor inflates
 * that layout, injects its views into this object and registers it for annotated event-bus
 * receivers.
 */
package com.elririo.cydarex20;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

	private Context context;

	public BasePopupWindow(Context context) {
		super();
		this.context = context;
		// initPopup calls the abstract setPopview from inside this constructor, so the subclass's
		// own field initializers and constructor body have not run yet at that point.
		initPopup();
	}

	public abstract int setPopview();

	public Context getContext() {
		return context;
	}

	private void initPopup() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutInflater inflate = LayoutInflater.from(getContext());

		View popContentView = inflate.inflate(setPopview(), null);
		this.setContentView(popContentView);
		this.setBackgroundDrawable(new BitmapDrawable());

		org.droidparts.Injector.inject(getContentView(), this);
		// Unregistering first means a repeated call does not leave this receiver on the bus twice.
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);

		this.setAnimationStyle(R.style.PopupAnimation2);

	}
}
