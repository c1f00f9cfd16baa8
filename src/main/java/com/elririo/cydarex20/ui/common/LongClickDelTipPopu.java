/*
 * Shows a full-screen tip popup that closes on any tap on its root view. The tip layout depends on
 * tipStr.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

public class LongClickDelTipPopu extends PopupWindow {

	public LongClickDelTipPopu(Context context,String tipStr) {
		View view;
		// tipStr must not be null, because equals is called on it. Only the exact value "jixing"
		// picks the alternate layout, and every other value uses the default tip.
		if (tipStr.equals("jixing")) {
			view = LayoutInflater.from(context).inflate(R.layout.popup_long_click_del_tip_jixing, null);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.popup_long_click_del_tip, null);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}


}
