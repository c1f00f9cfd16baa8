/*
 * Popup asking for confirmation before the live session ends. Cancel only dismisses it; OK
 * dismisses it and then calls activity.close(). The bottom fragment creates it once and reuses it.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import org.droidparts.util.L;

/**
 * 结束直播提醒
 * */
public class LiveActivityEndLiveAskPopu extends PopupWindow implements View.OnClickListener{
	private LiveActivity activity;
	private TextView btnCancel, btnOk;

	public LiveActivityEndLiveAskPopu(LiveActivity activity) {
		this.activity = activity;
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_end_live_ask, null);
		btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnOk = (TextView) view.findViewById(R.id.btn_ok);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		int popuWidth = (int) activity.getResources().getDimension(
				R.dimen.jixing_live_share_popu_width);
		// Width wraps the content, while the height comes from a dimension resource.
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(popuWidth);
		this.setContentView(view);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == btnCancel){
			this.dismiss();
		}else if(v == btnOk){
			this.dismiss();
			activity.close();
		}else{
			// Only the two buttons register this listener; any other view is just logged.
			L.w("unknown view,%s",v.toString());
		}
	}
}
