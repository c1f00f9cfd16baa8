/*
 * Tip popup with a single OK view that dismisses it.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class NoFreeSizeTipDialog extends PopupWindow implements
		View.OnClickListener {

	private Context mContext;
	private TextView tvOk;

	public NoFreeSizeTipDialog(Context ctx) {
		super();
		mContext = ctx;

		initView();

	}

	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_no_freesize_tip, null);

		tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(this);
		// The height comes from the jixing_live_share_popu_width dimension, while the width wraps
		// the content.
		int w = (int) mContext.getResources().getDimension(
				R.dimen.jixing_live_share_popu_width);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(w);
		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		// Only tvOk is registered, so every click that arrives here dismisses the popup.
		dismiss();
	}
}
