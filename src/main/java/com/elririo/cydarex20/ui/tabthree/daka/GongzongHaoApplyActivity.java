/*
 * Lets a user send a reason and a phone number in a permission request through UserService, and
 * shows the state of an earlier request. initView asks for any existing request. If that request
 * is pending, its reply fills the form and locks the submit button. A submit first runs check,
 * which copies the two fields into reason and contact. It then sends them, locks the button and
 * shows a confirmation popup.
 */
package com.elririo.cydarex20.ui.tabthree.daka;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.UserPermApply;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class GongzongHaoApplyActivity extends BaseActivity {

    @InjectView(click = true, id = R.id.tv_sub)
    private TextView tvSub;
    @InjectView(id = R.id.edt_reason)
    private EditText edtReason;
    @InjectView(id = R.id.edt_contact)
    private EditText edtContact;
    @InjectView(click = true, id = R.id.tv_back)
    private TextView tvBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Filled by check from the two inputs and read by the submit handler right after, so check
     * must run first.
     */
    String reason, contact;

    /**
     * Created on the first submit and reused after that.
     */
    GongzongHaoApplyPupwindow applyPopup;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_gongzonghao_apply);
    }

    @Override
    protected void initView() {
        tvTitle.setText("请申请趣看公众号");
        // The contact field takes phone input, to match the phone number check in check().
        edtContact.setInputType(InputType.TYPE_CLASS_PHONE);
        UserService.getPermission();

    }

    @ReceiveEvents(name = "UserService.EVT_USER_GZ_GET")
    private void onGetEvt(String evtName, Object evtData) {
        LogMessage result = (LogMessage) evtData;
        if (result.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, result.getCategory());
        } else {
            Result<UserPermApply> v = (Result) result.getData();
            String ret = v.getResult();

            if ("RESULT_OK".equals(ret)) {
                UserPermApply s = v.getValue();
                if (null != s) {
                    // State 1 only shows a toast. State 0 means a pending request, so the button
                    // is locked and the form shows what was sent. Any other state leaves the form
                    // editable.
                    if (s.getState() == 1) {
                        ToastUtils.showToast(this, "你已经成功的申请了公众号！");
                    } else if (s.getState() == 0) {
                        tvSub.setClickable(false);
                        tvSub.setText("等待审核");
                        tvSub.setTextColor(Color.GRAY);
                        tvSub.setBackground(getResources().getDrawable(R.drawable.rnd_color_grey_stoke_10));
                        edtReason.setText(s.getRequest());
                        edtContact.setText(s.getTelephone());
                    }
                }
            } else {
                ToastUtils.showToast(this, v.getResult());
            }
        }
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == tvSub) {
            if (check()) {
                UserService.applyPermission(contact, reason);
                // The button takes the pending look as soon as the request is sent, without
                // waiting for a reply.
                tvSub.setClickable(false);
                tvSub.setText("等待审核");
                tvSub.setTextColor(Color.GRAY);
                tvSub.setBackground(getResources().getDrawable(R.drawable.rnd_color_grey_stoke_10));
                if (null == applyPopup) {
                    applyPopup = new GongzongHaoApplyPupwindow(this);
                }
                // Shown centered over the activity's root view, with no offset.
                applyPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
            }
        } else if (v == tvBack) {
            close();
        }
    }

    public boolean check() {
        reason = edtReason.getText().toString();
        // An empty reason fails with a toast, an empty contact fails without one, and a contact
        // that fails the phone check fails with the format toast. The submit goes ahead only when
        // all three checks pass.
        if (null == reason || "".equals(reason)) {
            ToastUtils.showToast(this, "请填写理由");
            return false;
        }
        contact = edtContact.getText().toString();
        if (null == contact || "".equals(contact)) {
            return false;
        }
        if (!CommonUtils.isValidPhoneNumber(contact)){
            ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
            return false;
        }
        return true;
    }
}
