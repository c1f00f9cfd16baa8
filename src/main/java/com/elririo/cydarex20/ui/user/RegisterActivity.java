/*
 * Hosts the five registration fragments and owns the one RegisterRequest they fill in. Each
 * fragment reaches the request through getRegisterRequest. Each moves to the next with
 * setFragmentVisible and the getters here, in the order verification code, nickname, interests,
 * password, sex. SexFragment then passes the request to CreateAccountActivity.
 */
package com.elririo.cydarex20.ui.user;

import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.RegisterRequest;

import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;

public class RegisterActivity extends BaseActivity {
	
	@InjectFragment(id = R.id.fm_register_ac)
	private AcFragment fmAc;

	@InjectFragment(id = R.id.fm_register_nickname)
	private NickNameFragment fmNickName;

	@InjectFragment(id = R.id.fm_register_interest)
	private InterestFragment fmIntereset;

	@InjectFragment(id = R.id.fm_register_pwd)
	private PwdFragment fmPwd;

	@InjectFragment(id = R.id.fm_register_sex)
	private SexFragment fmSex;

	@InjectView(click = true, id = R.id.tv_have_account)
	private TextView tvHaveAccount;
	
	/**
	 * Created with the activity and changed in place by the fragments. setRegisterRequest replaces
	 * it for all of them.
	 */
	private RegisterRequest registerRequest = new RegisterRequest();
	
	public NickNameFragment getFmNickName() {
		return fmNickName;
	}

	public InterestFragment getFmIntereset() {
		return fmIntereset;
	}

	public PwdFragment getFmPwd() {
		return fmPwd;
	}

	public SexFragment getFmSex() {
		return fmSex;
	}

	public RegisterRequest getRegisterRequest() {
		return registerRequest;
	}

	public void setRegisterRequest(RegisterRequest registerRequest) {
		this.registerRequest = registerRequest;
	}

	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		// fmAc is the one fragment not passed here with false, so the flow starts at the code
		// step.
		setFragmentVisible(false, fmNickName,fmIntereset,fmPwd,fmSex);
	}

	@Override
	public void onHandleClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_have_account:
			close();
			break;
		}
	}
}
