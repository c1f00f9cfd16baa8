package com.elririo.cydarex20.custom.banner;

import android.view.View;

import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.util.AppNavigator;

class AdClickListener implements View.OnClickListener {

	final Ad ad;
	final SlideShowView slideShow;

	AdClickListener(SlideShowView slideShow, Ad ad){
		this.slideShow = slideShow;
		this.ad=ad;
	}

	@Override
	public void onClick(View v) {
		// Each slide opens the group live page for its own ad's event value (a group id).
		AppNavigator.openGroupLive(Long.parseLong(ad.getEventVal()),slideShow.getContext());
	}
}
