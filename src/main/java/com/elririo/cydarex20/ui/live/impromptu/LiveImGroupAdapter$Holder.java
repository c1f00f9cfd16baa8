package com.elririo.cydarex20.ui.live.impromptu;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

class LiveImGroupAdapter$Holder extends ViewHolder {
	final LiveImGroupAdapter adapter;
	
	@InjectView(id = R.id.iv_profile)
    CircleImageView ivProfile;
	@InjectView(id = R.id.iv_select)
    ImageView ivSelect;
	@InjectView(id = R.id.tv_name)
    TextView tvGrouName;
	@InjectView(id = R.id.rl_bacg)
    RelativeLayout rlBacg;

    public LiveImGroupAdapter$Holder(LiveImGroupAdapter adapter, View view) {
    	super(view);
	    this.adapter = adapter;
	}
}
