/*
 * First step of the password reset: the user enters a phone number, which is validated and then
 * shown in a RegSureTelPupwindow for confirmation. When a "RegEvt.tel" event arrives, the activity
 * requests a reset captcha for that number, opens RegForgetPwdStep2Activity with the number in the
 * "tel" extra, and closes itself. The phone field holds the number between the click and the
 * event.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class RegForgetPwdActivityT2 extends BaseActivity {

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.edt_sjh)
    private CustomEditText edtSjh;

    @InjectView(id = R.id.tv_sub, click = true)
    private TextView tvSub;
    /**
     * Created on the first valid submit and then reused, refilled with the current number each
     * time.
     */
    RegSureTelPupwindow sureTelPopup;
    String phone;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void initView() {
        tvTitle.setText("");
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == tvSub) {
            // Read untrimmed, so leading or trailing spaces reach both validation and the captcha
            // request.
            phone = edtSjh.getText().toString();
            if (validatePhone()) {
                if (sureTelPopup == null) {
                    sureTelPopup = new RegSureTelPupwindow(this);
                }
                sureTelPopup.fillData(phone);
                sureTelPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        }
    }

    @ReceiveEvents(name = "RegEvt.tel")
    private void onSendAc1(String evtCode, Object evtData) {
        // The captcha request is only issued here; the next screen opens at once without waiting
        // for its reply.
        sendCode();
        Intent intent = new Intent(this, RegForgetPwdStep2Activity.class);
        intent.putExtra("tel", phone);
        startActivity(intent);
        close();
    }

    private void sendCode() {
        UserService.sendCaptcha(phone, "resetPassword");
        // The sent-message toast appears right after the request is issued, not when the server
        // replies.
        ToastUtils.showToastResId(this, R.string.message_sended);
    }

    /**
     * True only for a non-empty number accepted by CommonUtils; each failure shows its own toast.
     */
    private boolean validatePhone() {
        boolean ret = false;
        if (Strings.isEmpty(phone)) {
            ToastUtils.showToastResId(this, R.string.tel_is_empty);
        } else if (!CommonUtils.isValidPhoneNumber(phone)) {
            ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
        } else {
            ret = true;
        }
        return ret;
    }

}
