/*
 * Holds the injected views of one tribe search row and opens that tribe when the row's container
 * is tapped. Before opening it, it records the visit in the application's contact store with a
 * search source tag.
 */
package com.elririo.cydarex20.ui.tabtwo.tribesearch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

class Holder extends ViewHolder implements View.OnClickListener{

	@InjectView(id = R.id.iv_tribe_logo)
	RoundRectImageView ivTribe;
	
	@InjectView(id = R.id.tv_tribe_title)
	TextView tvTitle;
	
	@InjectView(id = R.id.tv_tribe_des)
	TextView tvDes;
	
	/**
	 * click = true has the injector register this holder as the container's click listener, which
	 * is how onClick is reached; taps on other views are only logged.
	 */
	@InjectView(id = R.id.ll_tribe, click = true)
	LinearLayout llTribe;
	
	long tribeId;
	
	final AdapterTribeSearch adapter;
	
	public Holder(AdapterTribeSearch adapter,View v) {
		super(v);
		this.adapter = adapter;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == this.llTribe) {
			QKApplication.getInstance().contactStore.record("tribe",""+tribeId , "tribeSearch");
			AppNavigator.openTribe(tribeId, this.adapter.context);
		} else {
			L.d("unknown view,%s", arg0.toString());
		}
	}
	
}
