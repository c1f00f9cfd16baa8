/*
 * Drop-down with two filter choices. Each tap logs an event name that DatingListActivity receives,
 * DatingEvt.EVT_MORE for all dates or DatingEvt.EVT_CITY for the same city, and then dismisses the
 * popup.
 */
package com.elririo.cydarex20.ui.theme.themedating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.inject.InjectView;

public class DatingPopupMore extends BasePopupWindow
{
	@InjectView(id = R.id.tv_quanbu, click = true)//全部
	private TextView tvQuanbu;
	@InjectView(id = R.id.tv_tongcheng, click = true)//同城
	private TextView tvTongcheng;
	
	

	public DatingPopupMore(Context context)
	{
		super(context);
		setWidth( ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);
		// Animation style 0 shows and hides the popup without animation.
		this.setAnimationStyle(0);
	}

	@Override
	public int setPopview()
	{
		return R.layout.popup_dating_list_more_up;
	}

	@Override
	public void onClick(View view)
	{
		if (view == tvQuanbu) {// 全部
			Logger.logMessage("DatingEvt.EVT_MORE");
			dismiss();
		} else if (view == tvTongcheng) {// 同城
			Logger.logMessage("DatingEvt.EVT_CITY");
			dismiss();
		}
	}
	
}
