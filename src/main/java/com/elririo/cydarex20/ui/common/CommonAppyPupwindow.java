/*
 * Sign-up pop-up that collects a name and a mobile number for one activity. fillData must be
 * called with the activity before OK is tapped, because submit reads its id. submit checks the
 * fields in order and stops at the first problem with a toast; when all checks pass it hides the
 * keyboard and calls ActivityApi.applyActivity. The answer arrives as the
 * ActivityService.EVT_APPLY event in onApply, which on success marks the activity applied, posts
 * CommonEvent.EVT_VOTE_APPY and closes the window. On any failure the window stays open with the
 * entered text.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 投票报名的pupwindow.
 */
public class CommonAppyPupwindow extends BasePopWindow
{
    @InjectView(id = R.id.edt_name)
    private CustomEditText edtName;

    @InjectView(id = R.id.edt_tel)
    private CustomEditText edtTel;

    @InjectView(id = R.id.btn_ok, click = true)
    private TextView btnOk;

    @InjectView(id = R.id.btn_cancel, click = true)
    private TextView btnCancel;

    /**
     * fillData sets this field, and both submit and onApply use it, so it must be non-null by the
     * time OK is tapped.
     */
    private ActivityInfo activityInfo;


    public CommonAppyPupwindow(Context context)
    {
        super(context);
    }


    // 填入报名数据
    public void fillData(ActivityInfo actInfo)
    {
        this.activityInfo = actInfo;
    }


    private void submit()
    {
        String name = edtName.getText().toString();
        String tel = edtTel.getText().toString();

        // The checks run in order: empty name, then empty number, then CommonUtils.isMobileNO. For
        // example, a filled name with an empty number shows only 请输入您的手机号码.
        if (Strings.isEmpty(name)) {
            ToastUtils.show(getContext(), "请输入您的姓名");
        }
        else if (Strings.isEmpty(tel)) {
            ToastUtils.show(getContext(), "请输入您的手机号码");
        }
        else if (!CommonUtils.isMobileNO(tel)) {
            ToastUtils.show(getContext(), "手机号码格式不正确");
        }
        else {
            CommonUtils.hideKeyboard(getContext(), edtTel);// kill 掉键盘
            // 网络请求 报名
            ActivityApi.applyActivity(activityInfo.getId(), name, tel);
        }

    }


    /**
     * data is a LogMessage: the status HTTP_RESPONSE_FAIL shows its error message; otherwise its
     * data is a Result, where RESULT_OK means success and any other code is shown through
     * ApiConfig.getResultMessage.
     */
    @ReceiveEvents(name = "ActivityService.EVT_APPLY")
    private void onApply(String evtName, Object data)
    {
        LogMessage evt = ((LogMessage) data);
        if (evt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(getContext(), evt.getErrorMessage());
        }
        else {
            String ret = ((Result) evt.getData()).getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.show(getContext(), ApiConfig.getResultMessage(ret));
            }
            else {
                // This changes the ActivityInfo object passed to fillData, so any other holder of
                // that same object sees it as applied.
                activityInfo.setApplied(1);
                ToastUtils.show(getContext(), "现场报名成功", true);
                Logger.logTaggedData("CommonEvent.EVT_VOTE_APPY", "");
                dismiss();
            }
        }
    }


    @Override
    public View setPopview()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = null;
        v = inflater.inflate(R.layout.popup_apply, null);
        return v;
    }


    @Override
    public void onClick(View v)
    {
        // OK only submits and leaves closing to onApply on success, while cancel closes without
        // sending anything.
        if (v == btnOk) {
            submit();
        }
        else if (v == btnCancel) {
            dismiss();
        }
        else {
            L.w("unknown view,%s", v.toString());
        }
    }


}
