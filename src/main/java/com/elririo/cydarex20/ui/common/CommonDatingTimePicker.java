/*
 * Popup listing dating-time choices. Each choice row stores a code from 1 to 5 in
 * selectedTimeType, publishes it under CommonEvent.EVT_DATING_TIME and dismisses the popup. The
 * cancel row only dismisses and publishes nothing.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.inject.InjectView;

public class CommonDatingTimePicker extends BasePopupWindow{
	@InjectView(click = true,id=R.id.ll_dating_nolimite)
	LinearLayout llDating_nolimite;
	@InjectView(click = true,id=R.id.ll_dating_today)
	LinearLayout llDating_today;
	@InjectView(click = true,id=R.id.ll_dating_tomorow)
	LinearLayout llDating_tomorow;
	@InjectView(click = true,id=R.id.ll_dating_week)
	LinearLayout llDating_week;
	@InjectView(click = true,id=R.id.ll_dating_month)
	LinearLayout llDating_month;
	@InjectView(click = true,id=R.id.ll_dating_cancle)
	LinearLayout llDating_cancle;
	
	@Override
	public int setPopview() {
		return R.layout.popup_common_dating_time_picker;
	}

	public CommonDatingTimePicker(Context context) {
		super(context);
	}
	/**
	 * Code of the last chosen row, in row order from 1 (no-limit row) to 5 (month row). It stays 0
	 * until a choice is made and is kept across later shows.
	 */
	int selectedTimeType ;
	@Override
	public void onClick(View v) {
		// Example: tapping the week row sets 4 and publishes the int 4 as the event data. Clicks
		// on views other than the six rows do nothing.
		if (v==llDating_nolimite) {
			selectedTimeType= 1;
			Logger.logTaggedData(CommonEvent.EVT_DATING_TIME,selectedTimeType);
			dismiss();
		}else if (v==llDating_today) {
			selectedTimeType= 2;
			Logger.logTaggedData(CommonEvent.EVT_DATING_TIME,selectedTimeType);
			dismiss();
		}else if (v==llDating_tomorow) {
			selectedTimeType= 3;
			Logger.logTaggedData(CommonEvent.EVT_DATING_TIME,selectedTimeType);
			dismiss();
		}else if (v==llDating_week) {
			selectedTimeType= 4;
			Logger.logTaggedData(CommonEvent.EVT_DATING_TIME,selectedTimeType);
			dismiss();
		}else if (v==llDating_month) {
			selectedTimeType= 5;
			Logger.logTaggedData(CommonEvent.EVT_DATING_TIME,selectedTimeType);
			dismiss();
		}else if (v==llDating_cancle) {
			dismiss();
		}
		
	}

}
