/*
 * Timer-thread task that posts message code 1 to the banner's handler, so the page flip itself
 * runs on the handler's thread.
 */
package com.elririo.cydarex20.custom.banner;

import android.os.Message;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {

	final BannerView banner;
	
	BannerTimerTask(BannerView bannerView){
		this.banner = bannerView;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		banner.handler.sendMessage(msg);
	}
}
