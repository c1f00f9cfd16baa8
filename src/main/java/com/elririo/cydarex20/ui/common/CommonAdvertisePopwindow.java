/*
 * Full-screen ad popup. fillData keeps the AdResponse and loads its image into ivImg through the
 * Universal Image Loader singleton. Tapping the image opens CommonWeb with the ad link as the
 * "url" extra and closes the popup; the close icon only dismisses it.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.message.AdResponse;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonAdvertisePopwindow extends BasePopupWindow{
	@InjectView(click = true,id=R.id.iv_img)
	ImageView ivImg;
	@InjectView(click = true,id=R.id.iv_close)
	ImageView ivClose;
	
	private AdResponse adInfo;
	public CommonAdvertisePopwindow(Context context) {
		super(context);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Must run before the image can be tapped, because onClick reads the link from adInfo.
	 */
	public void fillData(AdResponse pushObj) {
		this.adInfo = pushObj;
		ImageLoader.getInstance().displayImage(pushObj.getImg(), ivImg);
	}
	
	@Override
	public int setPopview() {
		return R.layout.activity_advertise;
	}

	@Override
	public void onClick(View v) {
		if (v==ivClose) {
			dismiss();
		}else if (v==ivImg) {
			// The web screen is started before dismiss, so the popup closes behind it.
			Intent intent = new Intent(getContext(), CommonWeb.class); 
			intent.putExtra("url", adInfo.getLink());
			getContext().startActivity(intent);
			dismiss();
		}else{
			L.w("unknown view,%s",v.toString());
		}
		
	}
	
}
