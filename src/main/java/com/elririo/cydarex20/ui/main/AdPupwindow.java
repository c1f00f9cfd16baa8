/*
 * Builds a full-screen popup whose content is inflated from the popup_main_ad layout, and keeps
 * that layout's WebView in the package-visible webView field; showing the popup is left entirely
 * to PopupWindow.
 */
package com.elririo.cydarex20.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

public class AdPupwindow extends PopupWindow {

	private Context context;
	WebView webView;
	public AdPupwindow(Context context) {
		super();
		this.context = context;
		// onInit inflates with context, so it has to run after the field is assigned.
		onInit();
		
	}

	public void onInit() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		View view=LayoutInflater.from(context).inflate(R.layout.popup_main_ad, null);
		setContentView(view);

		webView = (WebView) view.findViewById(R.id.wv_main_ad);
		
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

}
