/*
 * Tip popup that shows the given text in tvBody and closes when the confirm text is tapped.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

public class DatingPlayTipPopwindow extends BasePopupWindow {
	@InjectView(id = R.id.tv_body)
	protected TextView tvBody;
	@InjectView(click = true, id = R.id.tv_sure)
	protected TextView tvSure;
	
	@Override
	public int setPopview() {
		return R.layout.pupop_common_tip;
	}
	
	public void fillData(String data)
	{
		tvBody.setText(data);
	}
	public DatingPlayTipPopwindow(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		if (v == tvSure) {
			dismiss();
		}		
	}


}
