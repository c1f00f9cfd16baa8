package com.elririo.cydarex20.ui.live.impromptu;

import android.view.View;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

class LiveImWeiguanAdapter$Holder extends ViewHolder {
	final LiveImWeiguanAdapter adapter;

	@InjectView(id = R.id.civ_profile)
	CircleImageView civProfile;

	public LiveImWeiguanAdapter$Holder(LiveImWeiguanAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}
}
