/*
 * Final registration step with no user input. It reads the RegisterRequest passed under
 * register_params and at once submits it through UserBusiness.register on a background thread. The
 * reply arrives as the UserBusiness.EVT_REGISTER event, and on RESULT_OK the app logs in with the
 * telephone and password from the request.
 */
package com.elririo.cydarex20.ui.user;

import android.view.View;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.RegisterRequest;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.http.HttpUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;

import org.droidparts.annotation.bus.ReceiveEvents;

public class CreateAccountActivity extends BaseActivity {

	private LoadingDialog loadingDialog;

	private RegisterRequest registerRequest;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_create_account);
	}

	@Override
	protected void initView() {
		loadingDialog = new LoadingDialog(CreateAccountActivity.this);
		// The key must match the extra SexFragment writes. It is read before the background job
		// starts, so the runnable sees the request.
		registerRequest = (RegisterRequest) getIntent().getSerializableExtra("register_params");

		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				UserBusiness.register(registerRequest);
			}
		});
	}

	@ReceiveEvents(name = "UserBusiness.EVT_REGISTER")
	private void onRegister(String evntName, Object eventData) {

		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		// On a transport failure the activity only shows the message and stays open. A server
		// error closes it after the toast, as success does.
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, cydarexEvent.getArgStr());
		} else {

			@SuppressWarnings("unchecked")
			Result<Void> result = (Result<Void>) cydarexEvent.getObj();
			String sResult = result.getResult();

			if ("RESULT_OK".equals(sResult)) {
				ToastUtils.showToast(this, "注册成功");
				LoginActivity.login(CreateAccountActivity.this, registerRequest.getTelephone(), registerRequest.getPassword());
				close();
			} else {
				String error = HttpUtil.getErrorMsg(sResult);
				ToastUtils.showToast(this, error);

				close();
			}
		}
	}

	@Override
	public void onHandleClick(View v) {

	}
}
