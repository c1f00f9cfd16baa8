/*
 * Last registration step: tapping either gender button stores the gender in the shared
 * RegisterRequest. It then at once hands the whole request to CreateAccountActivity, which submits
 * it.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 性别
 */
public class SexFragment extends BaseFragment {

	@InjectView(click = true, id = R.id.btn_male)
	private RadioButton btnMale;
	@InjectView(click = true, id = R.id.btn_female)
	private RadioButton btnFemale;

	@InjectParentActivity
	private RegisterActivity activity;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_register_sex, null);
		return mainView;
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_male:
			activity.getRegisterRequest().setGender("男");
			goGreateAccount();
			break;
		case R.id.btn_female:
			activity.getRegisterRequest().setGender("女");
			goGreateAccount();
			break;
		}
	}

	private void goGreateAccount() {

		Intent intent = new Intent(activity, CreateAccountActivity.class);
		// The key must match the one CreateAccountActivity reads with getSerializableExtra.
		intent.putExtra("register_params", activity.getRegisterRequest());
		startActivity(intent);
		// Called after startActivity, so the registration screen is closed once account creation
		// has been launched.
		activity.close();
	}
}
