package com.elririo.cydarex20.ui.live.impromptu;

import android.view.View;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.b.a.a_2;

class LiveImWeiguanAdapter$Holder extends a_2 {
	final LiveImWeiguanAdapter adapter;

	@InjectView(id = R.id.civ_profile)
	CircleImageView civProfile;

	public LiveImWeiguanAdapter$Holder(LiveImWeiguanAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
	}
}
