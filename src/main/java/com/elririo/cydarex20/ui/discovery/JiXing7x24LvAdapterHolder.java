/*
 * Holds the views of one inflated row, so getView can rebind it through the view tag without
 * repeated findViewById calls; the adapter assigns the fields directly.
 */
package com.elririo.cydarex20.ui.discovery;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class JiXing7x24LvAdapterHolder {

	LinearLayout llRight,llBottom;
	ImageView ivProfile;
	
	ImageView ivCapture;
	
	TextView tvTitle;
	
	TextView tvDate;
	
	TextView tvTime;
	
	TextView tvAccess;
	
	TextView tvPraise;
	
	TextView tvRegion;
	
	TextView tvState;
	
	ImageView btnPlay;
	
	TextView tvPublishTimeDay;
	
	TextView tvPublishTimeMonth;
	
	ImageButton btnShare;
	
	final JiXing7x24LvAdapter adapter;

	JiXing7x24LvAdapterHolder(JiXing7x24LvAdapter adapter) {
		this.adapter = adapter;
	}
	
}
