/*
 * Confirmation popup for ending: OK dismisses it and closes the owning LiveActivity, and Cancel
 * only dismisses it.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import org.droidparts.util.L;

public class EndLiveAskPopu extends PopupWindow implements View.OnClickListener{
	
	private LiveActivity activity;
	private TextView btnCancel;
	private TextView btnOk;

	public EndLiveAskPopu(LiveActivity activity) {
		this.activity=activity;
		initView();
	}

	private void initView() {
		View contentView=LayoutInflater.from(activity).inflate(R.layout.popup_end_live_ask, null);
		btnCancel=(TextView)contentView.findViewById(R.id.btn_cancel);
		btnOk=(TextView)contentView.findViewById(R.id.btn_ok);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		// The height comes from the jixing_live_share_popu_width dimension, while the width wraps
		// the content.
		int w=(int)activity.getResources().getDimension(R.dimen.jixing_live_share_popu_width);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(w);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (v==btnCancel) {
			dismiss();
		}else if (v==btnOk) {
			// The popup is dismissed before the host activity is closed.
			dismiss();
			activity.close();
		}else{
			// Clicks from any other view are only logged.
			L.w("unknown view,%s", v.toString());
		}
	}
}
