/*
 * Popup showing one image-only tip whose picture is chosen by a numeric code.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

public class PromptPopuWindow extends PopupWindow {

	private ImageView imageView;
	
	public PromptPopuWindow(Context context) {
		super(context);
		imageView = new ImageView(context);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(imageView);
		// A null background leaves only the ImageView's own drawable visible.
		setBackgroundDrawable(null);
	}
	
	/**
	 * Codes 1 to 8 pick a tip image; for example, 3 shows flash_on_tip. Any other code leaves the
	 * previous image in place.
	 */
	public void setTip(int type) {
		switch (type) {
		case 1:
			imageView.setBackgroundResource(R.drawable.auto_focus_tip);
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.manual_focus_tip);
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.flash_on_tip);
			break;
		case 4:
			imageView.setBackgroundResource(R.drawable.flash_off_tip);
			break;
		case 5:
			imageView.setBackgroundResource(R.drawable.voice_off_tip);
			break;
		case 6:
			imageView.setBackgroundResource(R.drawable.voice_on_tip);
			break;
		case 7:
			imageView.setBackgroundResource(R.drawable.camera_back);
			break;
		case 8:
			imageView.setBackgroundResource(R.drawable.camera_front);
			break;

		default:
			break;
		}
	}
	
}
