/*
 * Links or changes the user's phone number through a two-step code exchange. Tapping the resend
 * view calls sendAc("modifyTelephone"). A successful reply starts a 60-second countdown; a
 * rejected one sets tipShown and shows the tip fragment, whose confirm button sends again with
 * type "resetPassword". The sure button validates the typed code, and a valid code then leads to
 * mergeAccount if tipShown is set, or to modifyTelephone if it is not. Either success stores the
 * number on the session user and closes the screen.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.AttentionApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.event.LogMessage;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class BoundTelphoneActivity extends BaseActivity
{
    public static final String EVT_BONUD = "完善个人信息才能发起直播!";
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.edt_tel)
    private CustomEditText edtTel;
    @InjectView(id = R.id.edt_comfirm_pwd)
    private CustomEditText edtComfirm_pwd;
    @InjectView(click = true, id = R.id.btn_sure)
    private Button btSure;
    @InjectView(click = true, id = R.id.tv_get_yanzhengma)
    TextView tvGet_yanzhengma;

    /**
     * Read again from the field on each send and each submit, so a success stores the number from
     * the most recent read.
     */
    private String telephone;
    private String confirmPwd;
    /**
     * Set when a send-code request returns a non-OK result, and reset when a new modifyTelephone
     * code is asked for. It switches the confirm step from modifyTelephone to mergeAccount.
     */
    private boolean tipShown = false;

    @InjectFragment(id = R.id.fm_BoundTeltip)
    private BoundTelphoneTipFragment fm_BoundTeltip;

    @Override
    public void onPreInject()
    {
        super.setContentView(R.layout.activity_bind_phone);
    }

    Handler handler;
    /**
     * Seconds left before the resend view can be tapped again; it is reset to 60 when the
     * countdown ends.
     */
    int countdown = 60;

    /**
     * Runs once right away and then once a second. Starting at 60, it shows 60 down to 1, and on
     * the run after that (at 60 seconds) it finds 0, re-enables the view and resets the counter.
     */
    private Runnable countdownTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (countdown == 0)
            {
                handler.removeCallbacks(this);
                tvGet_yanzhengma.setText(R.string.resend);
                tvGet_yanzhengma.setEnabled(true);
                countdown = 60;
                tvGet_yanzhengma.setTextColor(getResources().getColor(R.color.text_btn_color));
            }
            else
            {
                String text = getResources().getString(R.string.resend);
                String time = String.format(getResources().getString(R.string.second), countdown);
                tvGet_yanzhengma.setText(text + time);
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void initData()
    {
        // The merge tip stays hidden until a code request is rejected.
        this.setFragmentVisible(false, fm_BoundTeltip);
    }

    /**
     * Public so the tip fragment can call it. An invalid number only shows a toast: no request is
     * sent and tipShown keeps its value. The "resetPassword" type leaves tipShown set.
     */
    public void sendAc(String type)
    {
        telephone = edtTel.getText().toString().trim();
        if (isTelephoneValid())
        {
            if ("modifyTelephone".equals(type))
            {
                tipShown = false;
            }
            AttentionApi.sendAuthCode(telephone, type);
        }
    }

    @ReceiveEvents(name = "UserService.EVT_RESETPASSWORD_SEND_AC")
    private void onSendAc(String tag, Object reply)
    {
        // A network failure only shows a toast; no countdown starts and the tip stays hidden.
        LogMessage event = (LogMessage) reply;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result<?> result = (Result<?>) event.getData();
            String status = result.getResult();
            if (!"RESULT_OK".equals(status))
            {
                // A rejected code request shows no toast, only the tip, and marks the next confirm
                // as a merge.
                tipShown = true;
                this.setFragmentVisible(true, fm_BoundTeltip);
            }
            else
            {
                goSms();
            }
        }
    }

    /**
     * Disables the resend view until countdownTask re-enables it. A new Handler is made on each
     * call.
     */
    public void goSms()
    {
        ToastUtils.show(this, R.string.message_sended);
        tvGet_yanzhengma.setEnabled(false);
        tvGet_yanzhengma.setTextColor(getResources().getColor(R.color.tip_text_color));
        handler = new Handler();
        handler.post(countdownTask);
    }

    @Override
    public void onDestroy()
    {
        if (handler != null)
        {
            // Removes pending ticks so the runnable no longer touches views after the screen is
            // gone; only the latest handler is cleared.
            handler.removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    // 合并账号的结果
    @ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
    private void onHebingAc(String tag, Object reply)
    {
        loadingDialog.dismiss();
        LogMessage event = (LogMessage) reply;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result<?> result = (Result<?>) event.getData();
            String status = result.getResult();
            if (!"RESULT_OK".equals(status))
            {
                ToastUtils.show(this, ApiConfig.getResultMessage(status));
            }
            else
            {
                ToastUtils.show(this, "合并成功");
                // A logged-in session user is required here, because getUser() is used without a
                // check.
                AppSession.getInstance().getUser().setTelephone(telephone);
                this.close();
            }
        }
    }

    /**
     * The number is checked first, then the code, so at most one toast shows. The loading dialog
     * stays up until the EVT_VALIDATE_AC reply dismisses it.
     */
    private void submitAcCode()
    {
        telephone = edtTel.getText().toString().trim();
        confirmPwd = edtComfirm_pwd.getText().toString().trim();
        if (isTelephoneValid())
        {
            if (Strings.isEmpty(confirmPwd))
            {
                ToastUtils.show(this, R.string.ac_is_empty);
            }
            else
            {
                loadingDialog.show(R.string.submiting);
                AttentionApi.validateAuthCode(telephone, confirmPwd);// 验证码检验
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_VALIDATE_AC")
    private void onValedateAc(String tag, Object reply)
    {
        loadingDialog.dismiss();
        LogMessage event = (LogMessage) reply;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result<?> result = (Result<?>) event.getData();
            String status = result.getResult();
            if (!"RESULT_OK".equals(status))
            {
                ToastUtils.show(this, ApiConfig.getResultMessage(status));
            }
            else
            {
                // The second request is sent without showing the dialog again; its reply handler
                // dismisses it once more.
                if (tipShown)
                {// 提示是否要合并
                    AttentionApi.mergeAccount(telephone, confirmPwd);
                }
                else
                {// 修改手机号
                    AttentionApi.modifyTelephone(telephone, confirmPwd);
                }
            }
        }
    }

    /**
     * Reads the telephone field, so callers must set it first. The empty check comes before the
     * CommonUtils.isTelephone format check, and each failure shows its own toast.
     */
    private boolean isTelephoneValid()
    {
        boolean result = false;
        if (Strings.isEmpty(telephone))
        {
            ToastUtils.show(this, R.string.tel_is_empty);
        }
        else
        {
            if (!CommonUtils.isTelephone(telephone))
            {
                ToastUtils.show(this, R.string.tel_formate_not_right);
            }
            else
            {
                result = true;
            }
        }
        return result;
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_TELPHONE")
    private void onModifyTelphone(String tag, Object reply)
    {
        loadingDialog.dismiss();
        LogMessage event = (LogMessage) reply;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result<?> result = (Result<?>) event.getData();
            String status = result.getResult();
            if (!"RESULT_OK".equals(status))
            {
                ToastUtils.show(this, ApiConfig.getResultMessage(status));
            }
            else
            {
                // The session user keeps the new number without a reload, so other screens see it
                // right away.
                AppSession.getInstance().getUser().setTelephone(telephone);
                this.close();
            }
        }
    }

    @Override
    public void onHandleClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                close();
                break;

            case R.id.tv_get_yanzhengma:
                sendAc("modifyTelephone");
                break;

            case R.id.btn_sure:
                submitAcCode();
                break;

            default:
                break;
        }
    }

}
