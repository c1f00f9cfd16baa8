/*
 * Shows whether the signed-in user has third-party accounts bound, based on the user object held
 * by AppSession. initView sets the title and calls refreshBindState, which runs again when a
 * bind-result event reports success. Of the three platform rows, the shown code updates only the
 * weixin row, and only the back button is handled on click.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class BoundOtherPlatformActivity extends BaseActivity {
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(click = true, id = R.id.tv_weixin_bound)
    private TextView tvWeixinBound;
    @InjectView(click = true, id = R.id.tv_qq_bound)
    private TextView tvQQBound;
    @InjectView(click = true, id = R.id.tv_sina_bound)
    private TextView tvSinaBound;
    @InjectView(id = R.id.iv_weixin_bound)
    private ImageView ivWeixinBound;
    @InjectView(id = R.id.iv_qq_bound)
    private ImageView ivQQBound;
    @InjectView(id = R.id.iv_sina_bound)
    private ImageView ivSinaBound;
    private String platform;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_bound_other_platform);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getResources().getString(R.string.tv_bound_other_platform));
        refreshBindState();
    }

    /**
     * A non-empty weixin name counts as bound: the row shows the bound icon, the bound label in
     * the tip color, and a disabled button so it cannot be tapped again. A null or empty name
     * restores the unbound icon, the label and an enabled button. With no current user nothing
     * changes.
     */
    private void refreshBindState() {
        User user = AppSession.getInstance().getCurrentUser();
        if (null != user) {
            if (user.getWeixinName() != null && !"".equals(user.getWeixinName())) {
                ivWeixinBound.setImageResource(R.drawable.iv_weixin_bound);
                tvWeixinBound.setText("已绑定");
                tvWeixinBound.setTextColor(getResources().getColor(R.color.tip_text_color));
                tvWeixinBound.setEnabled(false);
            } else {
                ivWeixinBound.setImageResource(R.drawable.iv_weixin_no_bound);
                tvWeixinBound.setText("绑定");
                tvWeixinBound.setTextColor(getResources().getColor(R.color.text_btn_color));
                tvWeixinBound.setEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the bind-result event; loadingDialog is the inherited dialog and is dismissed first.
     * An HTTP failure toasts the message category, and a non-OK result toasts the text ApiConfig
     * maps it to. RESULT_OK re-reads the session user through refreshBindState.
     */
    @ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
    private void onBoundOtherPlatform(String evtType, Object evtData) {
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
                if ("weixin".equals(platform)) {
                }
                refreshBindState();
            }
        }
    }

    public static void weixinAuth(String code) {

    }


    /**
     * Only btn_back is handled; clicks on the other click-injected views fall through the switch
     * with no effect.
     */
    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                close();
                break;
        }
    }
}
