/*
 * Lets the user pick male or female and save it as the current user's gender. initView reads the
 * session user's gender and sets sexType to the opposite state, so the single call to toggleSex
 * both flips it back and draws the matching checkmarks. Row taps call toggleSex only when the
 * other gender is selected. The title-bar button sends whatever gender holds, and the session user
 * is updated only after the server reports success.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/** 更改性别 */
public class ModifySexActivity extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.iv_male_select)
    private ImageView ivMaleSelect;
    @InjectView(id = R.id.iv_famale_select)
    private ImageView ivFamaleSelect;
    @InjectView(click = true, id = R.id.rl_famale)
    private RelativeLayout rlFamale;
    @InjectView(click = true, id = R.id.rl_male)
    private RelativeLayout rlMale;

    /**
     * Holds the text sent to the server, "男" or "女", kept in step with sexType by toggleSex.
     */
    private String gender;
    private int sexType;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_modify_sex);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.modify_sex_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.complete));
        gender = AppSession.getInstance().getCurrentUser().getGender();
        // Any stored value other than "男" ends up showing female after the toggle below.
        if (gender.equals("男")) {
            sexType = 2;
        } else {
            sexType = 1;
        }
        toggleSex();
    }

    private void submit() {
        loadingDialog.show(R.string.submiting);
        // The request is sent even if the selection was not changed.
        UserService.modifyGender(gender);
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_SEX")
    private void onModifySex(String name, Object value) {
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
                // The session user is changed only after RESULT_OK, so a failed save leaves the
                // profile as it was.
                AppSession.getInstance().getCurrentUser().setGender(gender);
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
        case R.id.rl_male:
            // sexType 2 means female is currently selected
            if (sexType == 2) {
                toggleSex();
            }
            break;
        case R.id.rl_famale:
            // sexType 1 means male is currently selected
            if (sexType == 1) {
                toggleSex();
            }
            break;

        }
    }

    /**
     * Flips the selection: from sexType 1 it shows female and becomes 2, otherwise it shows male
     * and becomes 1. Example: a stored "男" sets sexType to 2 in initView, so this call lands in
     * the else branch, marks male and leaves sexType at 1.
     */
    private void toggleSex() {
        if (sexType == 1) {
            ivMaleSelect.setBackgroundResource(R.drawable.iv_unselect);
            ivFamaleSelect.setBackgroundResource(R.drawable.iv_select);
            sexType = 2;
            gender = "女";
        } else {
            ivMaleSelect.setBackgroundResource(R.drawable.iv_select);
            ivFamaleSelect.setBackgroundResource(R.drawable.iv_unselect);
            sexType = 1;
            gender = "男";
        }

    }
}
