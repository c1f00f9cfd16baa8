package com.elririo.cydarex20.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;

/**
 * The waiting dialog that screens show while a request runs: a spinner with a message.
 * show(int) sets the message and shows it; the other show names hand on to it.
 */
public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		View layout = View.inflate(getContext(), R.layout.dialog_loading, null);
		this.setContentView(layout);
		messageView = (TextView) layout.findViewById(R.id.tv_msg);
		this.setCanceledOnTouchOutside(false);
	}

	public void show(int resId) {
		messageView.setText(resId);
		super.show();
	}

	public void showMessage(int resId) {
		show(resId);
	}

	public void showWithMessage(int resId) {
		show(resId);
	}

	public void showLoading(int resId) {
		show(resId);
	}

	public void setMessage(int resId) {
		show(resId);
	}

	public void setCancelEnabled(boolean flag) {
		setCancelable(flag);
	}

	public void setDialogCancelable(boolean flag) {
		setCancelable(flag);
	}
}
