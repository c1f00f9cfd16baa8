/*
 * Registration step for the password. Both fields are read and trimmed on the continue click, and
 * checkOut validates them. On success the password is stored in the parent activity's
 * RegisterRequest and the sex fragment is shown next.
 */
package com.elririo.cydarex20.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 密码
 */
public class PwdFragment extends BaseFragment {

	@InjectParentActivity
	private RegisterActivity activity;

	@InjectView(click = true, id = R.id.btn_go)
	private Button btnGo;

	@InjectView(id = R.id.edt_pwd)
	private EditText edtPwd;
	@InjectView(id = R.id.edt_comfirm_pwd)
	private EditText edtComfirmPwd;
	private String pwd;
	private String comfirmPwd;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_register_pwd, null);
		return mainView;
	}

	@Override
	protected void initView() {

	}

	/**
	 * Validates pwd and comfirmPwd, both set in onHandleClick first. Length is the GBK byte count, 6 to
	 * 16 inclusive. Example: "abc123" is 6 bytes, and three Chinese characters are also 6.
	 */
	private boolean checkOut() {

		int lenght = 0;
		try {
			lenght = pwd.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			// If GBK is not supported, the length stays 0 and the user sees the empty-password
			// message.
			e.printStackTrace();
		}
		if (lenght <= 0) {
			ToastUtils.showToast(activity, getString(R.string.pwd_not_null));
		} else if (lenght < 6) {
			ToastUtils.showToast(activity, getString(R.string.pwd_short));
		} else if (lenght > 16) {
			ToastUtils.showToast(activity, getString(R.string.pwd_long));
		} else if (!comfirmPwd.equals(pwd)) {
			ToastUtils.showToast(activity, getString(R.string.pwd_different_setting));
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go:

			// The fields must be read before checkOut, which uses pwd and comfirmPwd without
			// reading the views.
			pwd = edtPwd.getText().toString().trim();
			comfirmPwd = edtComfirmPwd.getText().toString().trim();
			if (checkOut()) {
				activity.getRegisterRequest().setPassword(pwd);
				activity.setFragmentVisible(false, this);
				activity.setFragmentVisible(true, activity.getFmSex());

			}

			break;
		}
	}
}
