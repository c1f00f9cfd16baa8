/*
 * Borderless popup holding a single image that shows a state tip. setTip picks the drawable by
 * mode: 1 auto focus, 2 manual focus, 3 flash on, 4 flash off, 5 voice off, 6 voice on, 7 back
 * camera, 8 front camera. Any other mode leaves the current image unchanged.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

public class LiveActivityPromptPopuWindow extends PopupWindow {
	private ImageView tipView;

	public LiveActivityPromptPopuWindow(Context context) {
		super(context);
		tipView = new ImageView(context);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setContentView(tipView);
		// With a null background the popup draws only the tip image.
		this.setBackgroundDrawable(null);
	}

	public void setTip(int mode){
		switch (mode) {
			case 1:
				tipView.setBackgroundResource(R.drawable.auto_focus_tip);
				break;
		
			case 2:
				tipView.setBackgroundResource(R.drawable.manual_focus_tip);
				break;
			
			case 3:
				tipView.setBackgroundResource(R.drawable.flash_on_tip);
				break;
			
			case 4:
				tipView.setBackgroundResource(R.drawable.flash_off_tip);
				break;
				
			case 5:
				tipView.setBackgroundResource(R.drawable.voice_off_tip);
				break;
					
			case 6:
				tipView.setBackgroundResource(R.drawable.voice_on_tip);
				break;
			case 7:	
				tipView.setBackgroundResource(R.drawable.camera_back);
				break;
				
			case 8:	
				tipView.setBackgroundResource(R.drawable.camera_front);
				break;
				
			default:
				break;
		}
	}
}
