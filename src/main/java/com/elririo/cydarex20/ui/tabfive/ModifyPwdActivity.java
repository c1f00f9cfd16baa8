/*
 * Sets a new password for one of two flows chosen by the "action" extra: "modify" changes the
 * current password, and "resetPwd" resets it with a telephone and captcha from the same intent.
 * submit validates both fields, then sends the matching request. Each result handler, on success,
 * saves the new password under the stored account before closing. A successful reset also unwinds
 * the activity stack down to BoundTelphoneActivity.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ModifyPwdActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title) 
	private TextView tvTitle;
	@InjectView(id = R.id.btn_sure,click = true)
	private TextView btnSure;
	@InjectView(id = R.id.btn_back,click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.edt_new_pwd)
	private CustomEditText edtNewPwd;
	@InjectView(id = R.id.edt_comfirm_pwd)
	private CustomEditText edtComfirmPwd;
	
	/**
	 * Read in submit and reused by the success handlers when saving to preferences.
	 */
	private String newPwd,confirmPwd;
	private Intent intent;
	/**
	 * Expected to be "modify" or "resetPwd"; any other value gets no title and takes the reset
	 * branch in submit.
	 */
	private String action;//区分是否是修改密码还是找回密码
	private String telephone,captcha;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_reset_pwd);
	}
	@Override
	protected void initView() {
		intent = getIntent();
		action = intent.getStringExtra("action");
		CommonUtils.openKeyboard(this, edtNewPwd);
		if(action.equals("modify")){
			tvTitle.setText(getString(R.string.modify_pwd_title));
		}else if(action.equals("resetPwd")){
			tvTitle.setText(getString(R.string.reset_pwd));
			telephone = intent.getStringExtra("telephone");
			captcha = intent.getStringExtra("captcha");
		}
	}
	
	private void submit() {
		newPwd = edtNewPwd.getText().toString().trim();
		confirmPwd = edtComfirmPwd.getText().toString().trim();
		if(checkPwd()){
		loadingDialog.show(R.string.submiting);
		// Every action except "modify" sends a reset, using telephone and captcha read in
		// initView.
		if(action.equals("modify"))
		AttentionApi.modifyPwd(newPwd);
		else{
			AttentionApi.resetPwd(telephone, captcha, newPwd);
		}
		}
	}
	
	@ReceiveEvents(name = "UserService.EVT_MODIFY_PWD")
	private void onModifyPwd(String path, Object obj){
		loadingDialog.dismiss();
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, mEvent.getMessage());
		} else {
			Result mResult = (Result)mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			}else{
				// Stores the new password alongside the account name already kept in preferences.
				AppPreferences.saveAccountPwd(this,AppPreferences.getAccount(this), newPwd);
				close();
			}
		}
	}
	@ReceiveEvents(name = "UserService.EVT_RESETPWD")
	private void onResetPwd(String path, Object obj){
		loadingDialog.dismiss();
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, mEvent.getMessage());
		} else {
			Result mResult = (Result)mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			}else{
				ToastUtils.show(this, "重置密码成功");
				AppPreferences.saveAccountPwd(this, AppPreferences.getAccount(this), newPwd);
				// Finishes the activities above BoundTelphoneActivity; close then ends this one as
				// well.
				ActivityStack.getInstance().finishUntil(BoundTelphoneActivity.class);
				close();
			}
		}
	}
	private boolean checkPwd() {
		int len = 0;
		try {
			// Length is counted in GBK bytes, so each Chinese character counts 2: "abc12" is 5
			// bytes and too short, while three Chinese characters make 6 bytes and pass.
			len = newPwd.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			// If GBK is unavailable, len stays 0 and the user sees the empty-password message.
			e.printStackTrace();
		}
		if (len <=0) {
			ToastUtils.show(this, this.getString(R.string.pwd_not_null));
			return false;
		} else if (len < 6) {
			ToastUtils.show(this, this.getString(R.string.pwd_short));
			return false;
		} else if (len > 16) {
			ToastUtils.show(this, this.getString(R.string.pwd_long));
			return false;
		} else if(!confirmPwd.equals(newPwd)){
			ToastUtils.show(this, this.getString(R.string.pwd_different_setting));
			return false;
		}
		return true;
	}
	
	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sure:
			submit();
			break;
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}
	}
}
