/*
 * Handler that, for any message, sets the slide show's pager to its stored currentPosition.
 */
package com.elririo.cydarex20.custom.banner;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {

	final SlideShowView slideShow;

	SlideShowHandler(SlideShowView slideShow){
		this.slideShow = slideShow;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		slideShow.viewPager.setCurrentItem(slideShow.currentPosition);
	}
}
