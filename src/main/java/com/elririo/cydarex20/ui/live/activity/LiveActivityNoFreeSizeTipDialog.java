/*
 * Popup shown when storage has no free space, with a single OK button. Any click on it dismisses
 * the popup.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class LiveActivityNoFreeSizeTipDialog extends PopupWindow implements View.OnClickListener{
	private Context context;
	private TextView okButton;
	
	public LiveActivityNoFreeSizeTipDialog(Context context) {
		this.context = context;
		initView();
	}
	
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_freesize_tip, null);
		okButton = (TextView) view.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(this);
		int popuWidth = (int) context.getResources().getDimension(
				R.dimen.jixing_live_share_popu_width);
		// Width wraps the content, while the height comes from a dimension resource.
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(popuWidth);
		this.setContentView(view);
	}
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
}
