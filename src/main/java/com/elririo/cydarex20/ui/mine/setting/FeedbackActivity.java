/*
 * Collects free-text feedback and sends it to the server, with a loading dialog shown while it
 * waits. submitFeedback starts the request. The reply comes back later as a bus event handled by
 * onMyFeedBack. A transport failure or a non-OK result becomes a toast, and the screen closes only
 * on success.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class FeedbackActivity extends BaseActivity {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;

    @InjectView(id = R.id.edt_feedback)
    private EditText edtFeedback;

    @Override
    public void onPreInject() {
        // The layout is set here, before the InjectView fields are bound to views in it.
        super.setContentView(R.layout.activity_feedback);
    }


    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.feedback));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.complete));
        // Opens the soft keyboard on the feedback box after a delay, so the user can type right
        // away.
        CommonUtils.showKeyboardDelayed(this, edtFeedback);
    }

    private void submitFeedback() {
        String text = edtFeedback.getText().toString();
        // Empty text shows a prompt and sends nothing, and no dialog is shown.
        if (Strings.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入您的问题反馈");
        } else {
            loadingDialog.show();
            MineApi.sendFeedBack(text);
        }
    }

    @ReceiveEvents(name = "MineService.EVT_FEED_BACK")
    private void onMyFeedBack(String act, Object data) {
        // The dialog is dismissed first so it closes on every outcome, including the early returns
        // below.
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) data;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            // On a transport failure, the category carries the text shown to the user.
            ToastUtils.showToast(this, logMessage.getCategory());
            return;
        }
        String result = ((Result) logMessage.getData()).getResult();
        if (!"RESULT_OK".equals(result)) {
            // ApiConfig maps any server code other than RESULT_OK to a readable message.
            ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
            return;
        }
        ToastUtils.showToast(this, "非常感谢您对我们的反馈!");
        close();
    }

    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                close();
                break;
            // The title-bar "complete" button submits; back closes without sending anything.
            case R.id.tv_title_right:
                submitFeedback();
                break;
        }
    }
}
