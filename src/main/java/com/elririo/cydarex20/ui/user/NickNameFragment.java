/*
 * Registration step for the nickname. The entered name is first length-checked locally, then sent
 * to UserBusiness.checkNameIsExist on a background thread while a loading dialog is shown. The
 * EVT_CHECK_NAME_IS_EXIST event closes the dialog. On RESULT_OK the name is stored as the
 * request's alias and the interest fragment is shown next; otherwise the mapped error is shown and
 * the user stays here.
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

/**
 * 昵称
 */
public class NickNameFragment extends BaseFragment {

	@InjectParentActivity
	private RegisterActivity activity;

	@InjectView(click = true, id = R.id.btn_go)
	private Button btnGo;

	@InjectView(id = R.id.edt_nickname)
	private EditText edtNickname;

	/**
	 * Set by check and read later by the background job and the event handler, so it holds the
	 * value checked at the last click.
	 */
	private String nickName;

	private LoadingDialog loadingDialog;

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		View mainView = inflater.inflate(R.layout.fragment_register_nickname, null);
		return mainView;
	}

	@Override
	protected void initView() {
		loadingDialog = new LoadingDialog(activity);
	}

	/**
	 * 检查昵称
	 */
	private void checkName() {

		// Runs only after check has accepted the name. The dialog is dismissed in onCheckName
		// whatever the outcome.
		loadingDialog.show(R.string.submiting);
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				UserBusiness.checkNameIsExist(nickName);
			}
		});
	}

	@ReceiveEvents(name = "UserBusiness.EVT_CHECK_NAME_IS_EXIST")
	private void onCheckName(String evntName, Object eventData) {

		loadingDialog.dismiss();
		CydarexEvent cydarexEvent = (CydarexEvent) eventData;
		// Either kind of failure leaves the user on this step and does not set the alias in the
		// request.
		if (cydarexEvent.getResult().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, cydarexEvent.getArgStr());
		} else {

			@SuppressWarnings("unchecked")
			Result<Void> result = (Result<Void>) cydarexEvent.getObj();
			String sResult = result.getResult();

			if ("RESULT_OK".equals(sResult)) {

				activity.getRegisterRequest().setAlias(nickName);
				activity.setFragmentVisible(false, this);
				activity.setFragmentVisible(true, activity.getFmIntereset());
			} else {
				String error = HttpUtil.getErrorMsg(sResult);
				ToastUtils.showToast(activity, error);
			}
		}
	}

	@Override
	public void onHandleClick(View v) {

		switch (v.getId()) {
		case R.id.btn_go:
			if (check()) {
				checkName();
			}
			break;
		}
	}

	/**
	 * Reads the field, then accepts lengths from 4 to 16 as measured by
	 * CommonUtils.getChineseLength. A length of 0 gets its own message. Example: 3 is too short,
	 * 17 too long.
	 */
	private boolean check() {

		nickName = edtNickname.getText().toString().trim();
		int nickNameLength = CommonUtils.getChineseLength(nickName);
		// Zero is tested first, so an empty or all-space entry, which the trim makes empty, gets
		// the not-null message instead of the too-short one.
		if (nickNameLength == 0) {
			ToastUtils.showToast(activity, getString(R.string.nickname_not_null));
		} else if (nickNameLength < 4) {
			ToastUtils.showToast(activity, getString(R.string.nickname_short));
		} else if (nickNameLength > 16) {
			ToastUtils.showToast(activity, getString(R.string.nickname_long));
		} else {
			return true;
		}
		return false;
	}

}
