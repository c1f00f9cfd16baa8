/*
 * Edits the user's signature. initView fills the text box from the "signature" extra, submit
 * checks the trimmed text and sends it through UserService, and the bus handler copies it into the
 * session user once the server accepts it. The signature field links the two, since the handler
 * saves the value submit last stored.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/** 更改个性签名 */
public class ModifySignatureActivity extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.edt_signature)
    private EditText edtSignature;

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
        String oldSignature = getIntent().getStringExtra("signature");
        edtSignature.setText(oldSignature);
        // The cursor is placed after the last character so typing continues the old text; this
        // reads the extra's length, so the extra must be present.
        edtSignature.setSelection(oldSignature.length());
        CommonUtils.showKeyboardDelayed(this, edtSignature);
    }

    private void submit() {
        // Trimming means a text of only spaces is treated as empty.
        signature = edtSignature.getText().toString().trim();
        if (Strings.isEmpty(signature)) {
            ToastUtils.showToast(this, "请输入您的签名");
        } else if (signature.length() > 60) {
            ToastUtils.showToast(this, "个性签名不能超过60个字符");
        } else {
            loadingDialog.show(R.string.submiting);
            UserService.modifySign(signature);
        }
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_SIGNATURE")
    private void onModifySigture(String name, Object value) {
        // The dialog is dismissed before any branch, so it closes on success, business failure and
        // network failure alike.
        loadingDialog.dismiss();
        LogMessage message = (LogMessage) value;
        if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getMessage());
        } else {
            Result result = (Result) message.getValue();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
            } else {
                AppSession.getInstance().getCurrentUser().setSign(signature);
                close();
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            close();
            break;
        case R.id.tv_title_right:
            submit();
            break;
        }

    }
}
