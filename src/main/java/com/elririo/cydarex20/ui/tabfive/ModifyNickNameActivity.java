/*
 * Edits the user's nickname. The field is prefilled from the session user with the cursor at the
 * end. Tapping the right title text validates the trimmed text and sends it. The update handler
 * writes the same value into the session user only on RESULT_OK, then closes.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ModifyNickNameActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.edt_nickname)
	private CustomEditText edtNickName;

	/**
	 * Saved in submit so the success handler stores exactly the value that was sent.
	 */
	private String nickName;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_nickname);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.modify_nickname_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.complete));
		User user = AppSession.getInstance().getUser();
		// With no session user the field starts empty.
		if(user!=null){
			String alias = user.getAlias();
			edtNickName.setText(alias);
			edtNickName.setSelection(alias.length());
		}
		CommonUtils.openKeyboard(this, edtNickName);
		loadingDialog = new LoadingDialog(this);
	}

	private void submit() {
		nickName = edtNickName.getText().toString().trim();
		if (checkNickName()) {
			loadingDialog.show(R.string.submiting);
			AttentionApi.modifyNickName(nickName);
		}
	}

	@ReceiveEvents(name = "UserService.EVT_MODIFY_NICKNAME")
	private void onModifyNickName(String path, Object obj) {
		// The dialog is dismissed on every outcome, so a failed request still releases the screen.
		loadingDialog.dismiss();
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			} else {
				// The session copy changes only after the server accepts the change.
				AppSession.getInstance().getUser().setAlias(nickName);
				close();
			}
		}
	}

	private boolean checkNickName() {
		// Length comes from CommonUtils.getLength, so the 4 to 16 bounds are in that method's
		// units; 0 is reported as empty rather than as too short.
		int len = CommonUtils.getLength(nickName);
		if (len == 0) {
			ToastUtils.show(this, this.getString(R.string.nickname_not_null));
			return false;
		} else if (len<4) {
			ToastUtils.show(this, this.getString(R.string.nickname_short));
			return false;
		} else if (len > 16) {
			ToastUtils.show(this, this.getString(R.string.nickname_long));
			return false;
		}
		return true;
	}

	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title_right:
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
