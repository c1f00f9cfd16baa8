/*
 * A modal tip dialog with a message and a single OK button. Back and outside touches are disabled,
 * so OK is the only way to close it.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elririo.cydarex20.R;

import org.droidparts.util.L;

public class LoginOKTipDialog extends Dialog implements OnClickListener {

	private TextView messageView;
	private TextView okButton;



	public LoginOKTipDialog(Context context) {
		super(context, R.style.tip_dialog_style);
		initView();
	}

	private void initView() {
		View layout = View.inflate(getContext(), R.layout.dialog_login_ok_tip, null);
		this.setContentView(layout);

		messageView = (TextView) layout.findViewById(R.id.tv_msg);
		okButton = (TextView) layout.findViewById(R.id.tv_ok);
		okButton.setOnClickListener(this);

		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}



	/**
	 * This sets the text before showing; the inherited show() would keep whatever text the view
	 * already had.
	 */
	public void show(String message) {
		messageView.setText(message);
		super.show();
	}

	@Override
	public void onClick(View v) {
		if (v==okButton) {
			dismiss();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

}
