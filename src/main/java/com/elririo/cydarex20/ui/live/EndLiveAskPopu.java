/*
 * Confirmation popup for ending a live session. Cancel only dismisses it. OK dismisses it, stops
 * the live session, marks it not live and closes the activity. When getLiveTime() is at least 8,
 * OK then opens JiXingLiveCompleteInfoActivity with the activity id as "shareId" and the default
 * tag as "tag".
 */
package com.elririo.cydarex20.ui.live;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class EndLiveAskPopu extends PopupWindow implements View.OnClickListener{

	private LiveActivity liveActivity;
	private TextView btnCancel;
	private TextView btnOk;
	
	/**
	 * The content view is built at construction, so the popup is ready to show right away.
	 */
	public EndLiveAskPopu(LiveActivity activity){
		this.liveActivity = activity;
		onInit();
	}


	private void onInit() {
		View contentView= LayoutInflater.from(liveActivity).inflate(R.layout.end_live_ask_popu_layout, null);
		btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
		btnOk = (TextView) contentView.findViewById(R.id.btn_ok);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		// The height comes from a dimension resource, and the width wraps the content.
		int height = (int) liveActivity.getResources().getDimension(R.dimen.jixing_live_share_popu_width);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(height);
		setContentView(contentView);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ok:
			dismiss();
			liveActivity.stopLive();
			liveActivity.setLiving(false);
			liveActivity.close();
			// 直播时长达到8才打开完善直播信息页面
			if(liveActivity.getLiveTime()>=8){
				Intent intent = new Intent(new Intent(liveActivity,JiXingLiveCompleteInfoActivity.class));
				intent.putExtra("shareId", liveActivity.getActivityId());
				intent.putExtra("tag", liveActivity.getJixingDefaultTag());
				liveActivity.startActivity(intent);
			}
			break;
		}
	}
}
