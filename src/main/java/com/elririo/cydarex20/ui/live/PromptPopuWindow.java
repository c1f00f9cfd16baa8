/*
 * Popup whose only content is an image sized to itself; setTip picks the image from a numeric tip
 * code covering focus mode, flash, sound and camera.
 */
package com.elririo.cydarex20.ui.live;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

public class PromptPopuWindow extends PopupWindow {
	private ImageView ivTip;

	public PromptPopuWindow(Context context) {
		super(context);

		ivTip = new ImageView(context);
		

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		setContentView(ivTip);
		setBackgroundDrawable(null);

	}

	/**
	 * Codes 1 to 8 map to auto and manual focus, flash on and off, sound off and on, and two
	 * camera images; any other code leaves the current image unchanged.
	 */
	protected void setTip(int tipType) {
		switch (tipType) {
		case 1:
			//自动对焦
			ivTip.setBackgroundResource(R.drawable.auto_focus_tip);
			break;
		case 2:
			//手动对焦
			ivTip.setBackgroundResource(R.drawable.manual_focus_tip);
			break;
		case 3:
			//闪光灯开
			ivTip.setBackgroundResource(R.drawable.flash_on_tip);
			break;
		case 4:
			//闪光灯关
			ivTip.setBackgroundResource(R.drawable.flash_off_tip);
			break;
		case 5:
			//静音
			ivTip.setBackgroundResource(R.drawable.voice_off_tip);
			break;
		case 6:
			//开启声音
			ivTip.setBackgroundResource(R.drawable.voice_on_tip);
			break;
		case 7:
			//前置
			ivTip.setBackgroundResource(R.drawable.camera_back);
			break;
		case 8:
			//后置
			ivTip.setBackgroundResource(R.drawable.camera_front);
			break;

		default:
			break;
		}
	}
}
