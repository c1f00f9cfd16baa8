/*
 * Yes/no confirmation popup. fillData sets the message text, and fillYesNo can relabel the
 * buttons. On OK, two specific messages open the phone-binding screen through AppNavigator. Any
 * other message is published as EVT_ASK_OK carrying the message, so a listener can tell which
 * question was confirmed. Both buttons dismiss the popup.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;

public class CommonAskSurePopwindow extends BasePopupWindow{
	@InjectView(id=R.id.tv_msg)
	TextView tvMsg;
	@InjectView(click=true,id=R.id.tv_ok)
	TextView tvOk;
	@InjectView(click=true,id=R.id.tv_cancel)
	TextView tvCancel;
	private final String unbindPhoneMessage = "您还没有绑定手机，前往绑定？";
	
	public CommonAskSurePopwindow(Context context) {
		super(context);
	}
	
	@Override
	public int setPopview() {
		return R.layout.popup_common_ask_sure;
	}
	String message;
	
	/**
	 * The stored message also acts as the key onClick uses to choose the OK action, so it must
	 * match exactly.
	 */
	public void fillData(String result) {
		message=result;
		tvMsg.setText(result);
	}
	public void fillYesNo(String yes,String no){
		// A null argument keeps the label from the layout.
		if (yes != null) {
			tvOk.setText(yes);
		}
		if (no != null) {
			tvCancel.setText(no);
		}
	}
	@Override
	public void onClick(View view) {
		if (view== tvOk) {
			if ("完善个人信息才能发起直播!".equals(message) || unbindPhoneMessage.equals(message)) {
				AppNavigator.openBoundTelephone(getContext());
			} else {
				Logger.logTaggedData(CommonEvent.EVT_ASK_OK, message);
			}
			dismiss();
		}else if (view==tvCancel) {
			dismiss();
		}else{
			L.w("unknown view,%s",view.toString());
		}
		
	}

}
