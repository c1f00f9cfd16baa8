/*
 * Shows a password-reset layout with two password fields under a change-password title; the back
 * button closes the screen.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CustomEditText;

import org.droidparts.annotation.inject.InjectView;

public class SettingResetPwdActivity extends BaseActivity {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_sub)
    private TextView tvSub;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.edt_pwd1)
    private CustomEditText edtPwd1;
    @InjectView(id = R.id.edt_pwd2)
    private CustomEditText edtPwd2;

    @Override
    public void onPreInject() {
        // Runs before injection, so the edit fields and buttons below can be found by id in this
        // layout.
        super.setContentView(R.layout.activity_setting_resetpwd);
    }

    @Override
    protected void initView() {
        tvTitle.setText("修改密码");
    }

    @Override
    protected void onHandleClick(View v) {

        // Taps on btnBack and tvSub reach this method because both fields are injected with click
        // = true.
        if (v == btnBack) {
            close();
        }

        if (v == tvSub) {
        }
    }
}
