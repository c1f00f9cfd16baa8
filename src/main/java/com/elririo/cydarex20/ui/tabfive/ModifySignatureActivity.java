/*
 * Edits the user's signature. The field is prefilled from the "signature" intent extra with the
 * cursor at the end. On submit the trimmed text must be non-empty and at most 60 characters before
 * the request is sent. On RESULT_OK the handler stores the same text in the session user and
 * closes.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ModifySignatureActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_title_right, click = true)
	private TextView tvTitleRight;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.edt_signature)
	private EditText edtSignature;
	/**
	 * Saved in submit so the success handler writes exactly what was sent.
	 */
	private String signature;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_signature);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.modify_signature_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(getString(R.string.complete));
		String sign = getIntent().getStringExtra("signature");
		edtSignature.setText(sign);
		// Requires the "signature" extra to be present, since its length places the cursor.
		edtSignature.setSelection(sign.length());
		CommonUtils.openKeyboard(this, edtSignature);
	}

	private void submit() {
		signature = edtSignature.getText().toString().trim();
		if(Strings.isEmpty(signature)){
			ToastUtils.show(this, "请输入您的签名");
			return;
		}else if(signature.length()>60){
			ToastUtils.show(this, "个性签名不能超过60个字符");
			return;
		}
		loadingDialog.show(R.string.submiting);
		AttentionApi.modifySignature(signature);
	}

	@ReceiveEvents(name = "UserService.EVT_MODIFY_SIGNATURE")
	private void onModifySigture(String path, Object obj) {
		// Dismissed before any branch, so the dialog closes on failure too.
		loadingDialog.dismiss();
		LogMessage mEvent = (LogMessage) obj;
		String status = mEvent.getStatus();
		if (status.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, mEvent.getMessage());
		} else {
			Result mResult = (Result) mEvent.getData();
			String result = mResult.getResult();
			if (!"RESULT_OK".equals(result)) {
				ToastUtils.show(this,ApiConfig.getResultMessage(result));
			} else {
				// The session user's signature changes only after the server confirms.
				AppSession.getInstance().getUser().setSign(signature);
				close();
			}
		}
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
