package com.elririo.cydarex20.ui.user.register;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.annotation.inject.InjectView;

/**
 * Asks to confirm the phone number the SMS code goes to; on yes it posts RegEvt.tel, which sends the code.
 */
public class RegSureTelPupwindow extends BasePopupWindow {

	@InjectView(id = R.id.tv_tel)
	private TextView tvTel;
	@InjectView(id = R.id.tv_ok, click = true)
	private TextView tvOk;
	@InjectView(id = R.id.tv_cancel, click = true)
	private TextView tvCancel;

	@Override
	public int setPopview() {
		return R.layout.popup_sure_tel;
	}

	public RegSureTelPupwindow(Context context) {
		super(context);
		this.setFocusable(true);
	}

	public void fillData(String tel) {
		tvTel.setText(tel);
	}

	@Override
	public void onClick(View v) {
		if (v == tvOk) {
			dismiss();
			Logger.logMessage(RegEvt.TEL);
		} else if (v == tvCancel) {
			dismiss();
		}
	}
}
