/*
 * Shows a popup with two creation choices and a cancel row. setPopview supplies the layout for
 * BasePopupWindow, and the three injected rows send their clicks to onClick. The live row posts
 * the name "MiEvt.EVT_CAN_LIVE", the same string MidianyingActivity listens on. The topic row
 * opens TopicCreateActivity, and each of the three branches closes the popup.
 */
package com.elririo.cydarex20.ui.tabthree.midianying;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.theme.themetopic.TopicCreateActivity;

import org.droidparts.annotation.inject.InjectView;

public class FaqiPupwindow extends BasePopupWindow {

	@InjectView(id = R.id.ll_create_live, click = true)
	private LinearLayout llCreate_live;
	@InjectView(id = R.id.ll_create_topic, click = true)
	private LinearLayout llCreate_topic;
	@InjectView(id = R.id.ll_live_cancle, click = true)
	private LinearLayout llLive_cancle;

	public FaqiPupwindow(Context context) {
		super(context);
	}

	@Override
	public int setPopview() {
		return R.layout.popup_midianying_faqi;
	}

	@Override
	public void onClick(View v) {
		if (v == llCreate_live) {
			// The popup does not start a live session itself. The receiving activity decides
			// whether to ask for profile details or to open the live screen.
			Logger.logMessage("MiEvt.EVT_CAN_LIVE");
			this.dismiss();
		} else if (v == llCreate_topic) {
			Intent intent = new Intent(getContext(), TopicCreateActivity.class);
			getContext().startActivity(intent);
			this.dismiss();
		} else if (v == llLive_cancle) {
			this.dismiss();
		}
	}
}
