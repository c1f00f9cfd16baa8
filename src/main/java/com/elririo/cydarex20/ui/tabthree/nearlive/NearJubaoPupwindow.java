/*
 * Shows a report dialog for one target user. The caller opens it and passes the user id to
 * fillData, which loads up to three reasons from the session's init data into the labels and
 * preselects the first. Row clicks in onClick act as a single choice and store the reason in
 * selectedReason. Confirming sends the target id, the trimmed free text and that reason through
 * MiscApi.reportContent. onReportAdd handles the reply by toasting the outcome and closes the
 * dialog only on success.
 */
package com.elririo.cydarex20.ui.tabthree.nearlive;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class NearJubaoPupwindow extends BasePopupWindow{
	@InjectView(id=R.id.tv_reason1)
	TextView tvReason1;
	@InjectView(id=R.id.tv_reason2)
	TextView tvReason2;
	@InjectView(id=R.id.tv_reason3)
	TextView tvReason3;
	@InjectView(click=true,id=R.id.ll_police_cancle)
	LinearLayout llPolice_cancle;
	@InjectView(click=true,id=R.id.ll_police_ensure)
	LinearLayout llPolice_ensure;
	@InjectView(click=true,id=R.id.edt_police_input)
	EditText edtPolice_input;
	@InjectView(click=true,id=R.id.ll_police_slow)
	LinearLayout  llPolice_slow;
	@InjectView(click=true,id=R.id.ll_police_illegal)
	LinearLayout 	llPolice_illegal;
	@InjectView(click=true,id=R.id.ll_police_bad)
	LinearLayout  llPolice_bad;
	@InjectView(click=true,id=R.id.ll_police_other)
	LinearLayout  llPolice_other;
	@InjectView(id=R.id.iv_police_slow)
	ImageView  ivPolice_slow;
	@InjectView(id=R.id.iv_police_illegal)
	ImageView  ivPolice_illegal;
	@InjectView(id=R.id.iv_police_bad)
	ImageView  ivPolice_bad;
	@InjectView(click=true,id=R.id.iv_police_others)
	ImageView  ivPolice_others;
	
	/**
	 * fillData replaces this list outright with the session's report reasons, so the empty list
	 * only matters before that call.
	 */
	private List<String> reasonList = new ArrayList<String>();
	/**
	 * selectedReason is what the confirm button sends. It stays null until fillData finds at least
	 * one reason or a reason row is tapped.
	 */
	private String selectedReason,reasonOne,reasonTwo,reasonThree;
	/**
	 * Set only on the branch of fillData that finds reasons, so it stays 0 when the reason list is
	 * null or empty.
	 */
	private int targetId;
	/**
	 * Kept so onReportAdd, which runs when the reply arrives after construction, has a context for
	 * its toasts.
	 */
	private Context context5;
	public NearJubaoPupwindow(Context context) {
		super(context);
		context5 = context;
	}

	@Override
	public int setPopview() {
		return R.layout.popup_jubao_tip;
	}

	@Override
	public void onClick(View view) {
		// The four reason rows behave like a radio group: the tapped row's icon becomes
		// police_blue and the other three become police_grey. Adding a row means updating every
		// branch.
		if(view == llPolice_cancle){
			dismiss();
		}else if(view == llPolice_ensure){
			getJubao(selectedReason);
		}else if(view == llPolice_slow){
			ivPolice_slow.setBackgroundResource(R.drawable.police_blue);
			ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
			ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
			ivPolice_others.setBackgroundResource(R.drawable.police_grey);
			selectedReason = reasonOne;
		}else if(view == llPolice_illegal){
			ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
			ivPolice_illegal.setBackgroundResource(R.drawable.police_blue);
			ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
			ivPolice_others.setBackgroundResource(R.drawable.police_grey);
			selectedReason = reasonTwo;
		}else if(view == llPolice_bad){
			ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
			ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
			ivPolice_bad.setBackgroundResource(R.drawable.police_blue);
			ivPolice_others.setBackgroundResource(R.drawable.police_grey);
			selectedReason = reasonThree;
		}else if(view == llPolice_other){
			ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
			ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
			ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
			ivPolice_others.setBackgroundResource(R.drawable.police_blue);
			// This row sends a fixed literal instead of a list entry; any typed text travels
			// separately in getJubao.
			selectedReason = "其他";
		}else{
			// Other views registered for clicks, such as the input field or the others icon, reach
			// this branch and only log a warning.
			L.w("unkown view,%s", view.toString());
		}
	}

	public void fillData(int id) {
		reasonList = AppSession.getInstance().getInitData().getReportReasonList();
		// A null or empty list leaves the labels, selectedReason and targetId as they were.
		if(reasonList == null || reasonList.size() == 0){
			L.d("mreportReasonList == null");
		}else{
			reasonOne = reasonList.get(0);
			// Missing entries become null. For example, with two reasons reasonThree is null and
			// tv_reason3 gets null text. Entries past the third are ignored.
			reasonTwo = reasonList.size() > 1 ? reasonList.get(1) : null;
			reasonThree = reasonList.size() > 2 ? reasonList.get(2) : null;
			tvReason1.setText(reasonOne);
			tvReason2.setText(reasonTwo);
			tvReason3.setText(reasonThree);
			// The first reason is preselected, so confirming without tapping a row reports with
			// reasonOne.
			selectedReason = reasonOne;
			targetId = id;
		}
	}

	public void getJubao(String s) {
		// The text is read when the confirm button is tapped and trimmed, so whitespace-only input
		// is sent as an empty string.
		MiscApi.reportContent(targetId, 0L, 3, edtPolice_input.getText().toString().trim(), s);
	}


	
	@ReceiveEvents(name = "MiscService.EVT_REPORT_ADD")
	private void onReportAdd(String evtMsg, Object obj) {
		LogMessage lmsg = (LogMessage) obj;
		// A transport failure shows the message category. A reply whose result is not RESULT_OK
		// shows the text ApiConfig maps that code to, and the dialog stays open so the user can
		// try again.
		if (lmsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context5, lmsg.getCategory());
		} else {
			Result res = (Result) lmsg.getData();
			String result = res.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(context5, ApiConfig.getResultMessage(result));
			} else {
				ToastUtils.showToast(context5, "举报成功");
				dismiss();
			}
		}
	}
}
