/*
 * First step of registration: the user enters a phone number, asks for a verification code, then
 * submits the code for checking. Both requests run on BackgroundExecutor through UserBusiness.
 * Their outcomes come back as named events, handled by onSendAc and onValedateAc. A successful
 * send starts a countdown on timerHandler that keeps the send button disabled. A successful check
 * writes the phone and code into the parent activity's RegisterRequest and switches to the
 * nickname fragment. The tel and ac fields carry the values read at click time into those event
 * handlers.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 验证码
 *
 */
public class AcFragment extends BaseFragment {

	private LoadingDialog loadingDialog;

	@InjectParentActivity
	private RegisterActivity activity;

	@InjectView(id = R.id.edt_tel)
	private EditText edtTel;
	@InjectView(click = true, id = R.id.btn_send_ac)
	private Button btnSendAc;
	@InjectView(id = R.id.edt_ac)
	private EditText edtAc;
	@InjectView(click = true, id = R.id.btn_go)
	private Button btnGo;
	@InjectView(click = true, id = R.id.tv_register_ac_tip2)
	private TextView tvRegisterAcTip2;

	private String tel;
	private String ac;

	// 验证码计时器
	private int timerCount = 60;
	private Handler timerHandler;
	/**
	 * Runs once per second while the countdown is active. Starting from 60, each run shows the
	 * resend text with the current count, decrements it and reposts itself, so counts 60 down to 1
	 * are shown. The run that finds 0 re-enables the button, restores its look and resets the
	 * count to 60 for the next send.
	 */
	private Runnable timerThread = new Runnable() {

		@Override
		public void run() {

			if (timerCount == 0) {
				timerHandler.removeCallbacks(this);
				btnSendAc.setText(R.string.resend);
				btnSendAc.setEnabled(true);
				timerCount = 60;
				btnSendAc.setBackgroundResource(R.drawable.register_continu_btn_bg);
				btnSendAc.setTextColor(getResources().getColor(R.color.white));
			} else {

				String resend = getResources().getString(R.string.resend);
				String second = String.format(getResources().getString(R.string.second), timerCount);
				btnSendAc.setText(resend + second);

				timerCount--;
				timerHandler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_register_ac, container, false);
		return mainView;
	}

	@Override
	protected void initView() {
		loadingDialog = new LoadingDialog(activity);
		String html = String.format(getResources().getString(R.string.register_ac_tip2), getResources().getString(R.string.cydarex_software_protocol));

		tvRegisterAcTip2.setText(Html.fromHtml(html));
	}

	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Stops a pending countdown so the runnable does not touch the button after the fragment
		// is destroyed. The handler is still null if no code was ever sent.
		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerThread);
		}
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View v) {

		switch (v.getId()) {
		case R.id.btn_send_ac:
			sendAc();
			break;
		case R.id.btn_go:
			checkAc();
			break;
		case R.id.tv_register_ac_tip2:
			Intent intent = new Intent(activity, RegisterArticleActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendAc() {
		tel = edtTel.getText().toString().trim();
		// No request is made for an empty or badly formatted number.
		if (check()) {
			BackgroundExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					UserBusiness.sendAc(tel, "register");
				}
			});
		}
	}

	/**
	 * Handles the reply to sendAc. A transport failure only shows the event's own message. A
	 * server result other than RESULT_OK is turned into text by HttpUtil.getErrorMsg.
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_REGISTER_SEND_AC")
	private void onSendAc(String eventName, Object eventData) {

		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, cydarexEvent.getArgStr());
		} else {

			Result<Void> result = (Result<Void>) cydarexEvent.getObj();
			String sResult = result.getResult();

			if ("RESULT_OK".equals(sResult)) {
				ToastUtils.showToast(activity, R.string.message_sended);
				
				btnSendAc.setBackgroundResource(R.drawable.detail_no_enable_btn_bg);
				btnSendAc.setEnabled(false);
				if (timerHandler == null) {
					timerHandler = new Handler();
				}
				// Clearing first keeps a repeated successful send from running two countdown
				// chains at once, which would decrement twice per second.
				timerHandler.removeCallbacks(timerThread);
				timerHandler.post(timerThread);
			} else {
				String error = HttpUtil.getErrorMsg(sResult);
				ToastUtils.showToast(activity, error);
			}
		}
	}

	/**
	 * 检测验证码
	 */
	private void checkAc() {
		tel = edtTel.getText().toString().trim();
		ac = edtAc.getText().toString().trim();
		if (check()) {
			if (Strings.isEmpty(ac)) {
				ToastUtils.showToast(activity, R.string.ac_is_empty);
			} else {
				// The dialog stays up until onValedateAc dismisses it, on success or failure.
				loadingDialog.show(R.string.validate_acing);
				BackgroundExecutor.getInstance().execute(new Runnable() {

					@Override
					public void run() {
						UserBusiness.validateAc(tel, ac);
					}
				});
			}
		}
	}

	/**
	 * Stores the tel and ac read at the last checkAc call, not the current field contents, into
	 * the shared request.
	 */
	@ReceiveEvents(name = "UserBusiness.EVT_VALIDATE_AC")
	private void onValedateAc(String eventName, Object eventData) {

		loadingDialog.dismiss();
		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, cydarexEvent.getArgStr());
		} else {

			Result<Void> result = (Result<Void>) cydarexEvent.getObj();
			String sResult = result.getResult();

			if ("RESULT_OK".equals(sResult)) {

				activity.getRegisterRequest().setTelephone(tel);
				activity.getRegisterRequest().setCaptcha(ac);

				// The countdown is stopped before leaving this step. timerHandler is still null if
				// no send succeeded in this fragment.
				if (timerHandler != null) {
					timerHandler.removeCallbacks(timerThread);
				}
				activity.setFragmentVisible(false, this);
				activity.setFragmentVisible(true, activity.getFmNickName());
			} else {
				String error = HttpUtil.getErrorMsg(sResult);
				ToastUtils.showToast(activity, error);
			}
		}
	}

	/**
	 * Returns true only when tel is non-empty and passes CommonUtils.isMobileNO. Otherwise it
	 * shows a toast and returns false.
	 */
	private boolean check() {

		if (Strings.isEmpty(tel)) {
			ToastUtils.showToast(activity, R.string.tel_is_empty);
		} else if (!CommonUtils.isMobileNO(tel)) {
			ToastUtils.showToast(activity, R.string.tel_formate_not_right);
		} else {
			return true;
		}

		return false;
	}
}
