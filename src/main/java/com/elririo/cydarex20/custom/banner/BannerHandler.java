/*
 * Handler that, on message code 1, moves the BannerView's flipper to its next child with the
 * right-to-left animations. It then points the dot indicator at the child now displayed. Other
 * codes are ignored.
 */
package com.elririo.cydarex20.custom.banner;

import android.os.Handler;
import android.os.Message;

import com.elririo.cydarex20.R;

 class BannerHandler extends Handler {

	final BannerView banner;
	
	BannerHandler(BannerView bannerView){
		this.banner = bannerView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			banner.flipper.setInAnimation(banner.context, R.anim.banner_in_fromright_toleft);
			banner.flipper.setOutAnimation(banner.context, R.anim.banner_out_fromright_toleft);
			banner.flipper.showNext();

			int count = banner.flipper.getDisplayedChild();
			banner.indicator.setCurrentDot(count);

			break;
		}		        	
	}
}
