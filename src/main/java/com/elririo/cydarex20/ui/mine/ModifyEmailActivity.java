/*
 * Lets the user change the email of the session user. initView fills the field from AppSession.
 * Tapping the title-right button runs submit, which trims the text, validates it with checkOut and
 * starts UserBusiness.modifyEmail on a background thread. The outcome arrives as
 * UserBusiness.EVT_MODIFY_EMAIL in onModifyEmail, which on success writes the email into the
 * session user and closes the screen. Any failure shows a toast instead.
 */
package com.elririo.cydarex20.ui.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ModifyEmailActivity extends BaseActivity implements
        TextWatcher {
    @InjectView(id = R.id.edt_email)
    private CustomEditText edtEmail;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    /**
     * Trimmed text captured in submit. It is kept so that the success handler stores exactly the
     * value that was sent, even if the field changed meanwhile.
     */
    String email;
    private LoadingDialog loadingDialog;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_modify_email);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.modify_email_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.complete));
        edtEmail.addTextChangedListener(this);
        User user = AppSession.getInstance().getUser();
        if (user != null) {
            // The field is left empty when there is no session user.
            edtEmail.setText(user.getEmail());
        }
        loadingDialog = new LoadingDialog(this);
    }

    private void submit() {
        // Trimming happens before validation, so surrounding spaces neither count toward the
        // 32-character limit nor reach the server.
        email = edtEmail.getText().toString().trim();
        if (checkOut()) {
            loadingDialog.show(R.string.submiting);
            BackgroundExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    UserBusiness.modifyEmail(email);
                }
            });
        }
    }

    @ReceiveEvents(name = "UserBusiness.EVT_MODIFY_EMAIL")
    private void onModifyEmail(String action, Object data) {
        // The dialog is dismissed before the status is examined, so it closes on every outcome.
        loadingDialog.dismiss();
        CydarexEvent event = (CydarexEvent) data;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if ("RESULT_OK".equals(resultCode)) {
                // Only the in-memory session user is updated here. The screen closes only on a
                // RESULT_OK code, and on any other outcome it stays open for another try.
                AppSession.getInstance().getUser().setEmail(email);
                close();
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
            }
        }

    }

    /**
     * Rules are checked in order and only the first failure is shown: the Strings.isEmpty check, then a length
     * over 32 characters (32 passes, 33 fails), then CommonUtils.isEmailValid. Returns true only
     * when all three pass.
     */
    private boolean checkOut() {
        boolean result = false;
        if (Strings.isEmpty(email)) {
            ToastUtils.show(
                    this,
                    getString(R.string.mailisnotnull));
        } else if (email.length() > 32) {
            ToastUtils.show(this, getString(R.string.maile_length_is_big));
        } else if (!CommonUtils.isEmailValid(email)) {
            ToastUtils.show(this,
                    getString(R.string.mailaddrisnottrue));
        } else {
            result = true;
        }
        return result;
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
            default:
                break;
        }

    }

    /**
     * The three TextWatcher callbacks are empty, so the listener added in initView reacts to no
     * edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
