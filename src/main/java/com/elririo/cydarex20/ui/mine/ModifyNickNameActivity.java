/*
 * Edits the signed-in user's nickname. initView prefills the field from the session user's alias
 * and opens the keyboard, and the title-bar button validates and sends the new alias. The result
 * event either shows an error or writes the alias into the session and closes the screen. The
 * loading dialog shown during submission is created in initView and dismissed by the event
 * handler.
 */
package com.elririo.cydarex20.ui.mine;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ModifyNickNameActivity extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.edt_nickname)
    private CustomEditText edtNickName;
    /**
     * Set only in submitNickName, because initView's local of the same name shadows it. The
     * success handler writes this value into the session.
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
        User user = AppSession.getInstance().getCurrentUser();
        if (user != null) {
            String nickName = user.getAlias();
            edtNickName.setText(nickName);
            // Puts the cursor after the existing text so that typing appends to it.
            edtNickName.setSelection(nickName.length());
        }
        CommonUtils.showKeyboardDelayed(this, edtNickName);
        loadingDialog = new LoadingDialog(this);
    }

    private void submitNickName() {
        nickName = edtNickName.getText().toString().trim();
        if (checkNickName()) {
            loadingDialog.show(R.string.submiting);
            UserService.modifyAlias(nickName);
        }
    }

    /**
     * Any failure keeps the screen open with a toast: HTTP failures show the category, and non-OK
     * results show the text ApiConfig maps them to.
     */
    @ReceiveEvents(name = "UserService.EVT_MODIFY_NICKNAME")
    private void onModifyNickName(String evtType, Object evtData) {
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                String message = ApiConfig.getResultMessage(messageStr);
                ToastUtils.showToast(this, message);
                return;
            } else {
                AppSession.getInstance().getCurrentUser().setAlias(nickName);
                close();
            }
        }
    }

    /**
     * Uses the display length from CommonUtils rather than the char count. 0 gives the empty
     * message, 1 to 3 the too-short message and above 16 the too-long message; only 4 to 16
     * passes, so a display length of 3 is rejected and 16 is accepted.
     */
    private boolean checkNickName() {
        int nameLength = CommonUtils.getDisplayLength(nickName);
        if (nameLength == 0)
            ToastUtils.showToast(this, getString(R.string.nickname_not_null));
        else if (nameLength < 4)
            ToastUtils.showToast(this, getString(R.string.nickname_short));
        else if (nameLength > 16)
            ToastUtils.showToast(this, getString(R.string.nickname_long));
        else return true;
        return false;
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.tv_title_right:
                submitNickName();
                break;
        }
    }

}
