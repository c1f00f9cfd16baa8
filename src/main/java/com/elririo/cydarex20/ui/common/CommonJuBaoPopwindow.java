/*
 * Report dialog. The user picks one of up to three reasons from the session's init data, or an
 * "other" choice with typed text, and confirms to send the report. fillData must run first: it
 * fills the reason labels, selects the first reason and stores the report's type, target id and
 * origin, and fillComment can add a comment. Confirming calls MiscApi.reportContent without
 * closing the dialog. The answer arrives later as the "MiscService.EVT_REPORT_ADD" event, which
 * shows a message and closes the dialog only on success.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 类介绍：举报窗口
 */
public class CommonJuBaoPopwindow extends BasePopupWindow {

    private Context context3;

    @InjectView(id = R.id.ll_police_bad, click = true)
    LinearLayout llPolice_bad;
    @InjectView(id = R.id.ll_police_other, click = true)
    LinearLayout llPolice_other;
    @InjectView(id = R.id.ll_police_illegal, click = true)
    LinearLayout llPolice_illegal;
    @InjectView(id = R.id.ll_police_slow, click = true)
    LinearLayout llPolice_slow;
    @InjectView(id = R.id.ll_police_cancle, click = true)
    LinearLayout llPolice_cancle;
    @InjectView(id = R.id.ll_police_ensure, click = true)
    LinearLayout llPolice_ensure;
    @InjectView(id = R.id.iv_police_bad)
    ImageView ivPolice_bad;
    @InjectView(id = R.id.iv_police_others)
    ImageView ivPolice_others;
    @InjectView(id = R.id.iv_police_illegal)
    ImageView ivPolice_illegal;
    @InjectView(id = R.id.iv_police_slow)
    ImageView ivPolice_slow;
    @InjectView(id = R.id.edt_police_input)
    EditText edtPolice_input;
    @InjectView(id = R.id.tv_reason1)
    TextView tvReason1;
    @InjectView(id = R.id.tv_reason2)
    TextView tvReason2;
    @InjectView(id = R.id.tv_reason3)
    TextView tvReason3;

    /**
     * These hold the first three list entries; reason2 and reason3 stay null when the list is
     * shorter.
     */
    private  String reason1;
    private  String reason2;
    private  String reason3;

    private int reportType;
    private long targetId = 0;
    private int reportFrom = 0;
    /**
     * The text that will be sent. "其他:" marks the free-text choice, and the typed text is appended
     * to it when sending.
     */
    private String selectedReason;
    private String comment = "";
    private List<String> reportReasons = new ArrayList<String>();

    public CommonJuBaoPopwindow(Context context) {
        super(context);
        context3 = context;
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void fillData(int type, long id, int reportFrom) {

        // Read again on each call, so the labels follow the latest init data.
        reportReasons = AppSession.getInstance().getInitData().getReportReasonList();
        // With no reasons nothing is stored. Type, target and origin keep their earlier values and
        // selectedReason is left as it was, which is null on first use, so confirming then sends
        // nothing.
        if (reportReasons == null || reportReasons.size() == 0) {
            L.d("mreportReasonList == null");
        } else {

            reason1 =  reportReasons.get(0);
            // Example: a list of two reasons sets reason2 to the second entry and leaves reason3
            // null.
            reason2 =  reportReasons.size() > 1 ? reportReasons.get(1) : null;
            reason3 =  reportReasons.size() > 2 ? reportReasons.get(2) : null;
            tvReason1.setText(reason1);
            tvReason2.setText(reason2);
            tvReason3.setText(reason3);

            // The first reason is preselected, which matches the slow row's mapping in onClick.
            selectedReason = reason1;

            this.reportType = type;
            this.targetId = id;
            this.reportFrom = reportFrom;
        }
    }

    public void fillComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int setPopview() {
        return R.layout.popup_jubao_tip;
    }

    @Override
    public void onClick(View v) {
        if (v == llPolice_cancle) {
            dismiss();
        } else if (v == llPolice_ensure) {
            // Only sends the report; the dialog stays open until onReportAdd sees a success.
            getJubao(selectedReason);
        } else if (v == llPolice_slow) {
            ivPolice_slow.setBackgroundResource(R.drawable.police_blue);
            ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
            ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
            ivPolice_others.setBackgroundResource(R.drawable.police_grey);
            // The slow row maps to the first reason, the illegal row to the second and the bad row
            // to the third, the same order fillData reads them in. Each row also recolors the four
            // icons so only its own is blue.
            selectedReason = reason1;
        } else if (v == llPolice_illegal) {
            ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
            ivPolice_illegal.setBackgroundResource(R.drawable.police_blue);
            ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
            ivPolice_others.setBackgroundResource(R.drawable.police_grey);
            selectedReason = reason2;
        } else if (v == llPolice_bad) {
            ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
            ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
            ivPolice_bad.setBackgroundResource(R.drawable.police_blue);
            ivPolice_others.setBackgroundResource(R.drawable.police_grey);
            selectedReason = reason3;
        } else if (v == llPolice_other) {
            ivPolice_slow.setBackgroundResource(R.drawable.police_grey);
            ivPolice_illegal.setBackgroundResource(R.drawable.police_grey);
            ivPolice_bad.setBackgroundResource(R.drawable.police_grey);
            ivPolice_others.setBackgroundResource(R.drawable.police_blue);
            selectedReason = "其他:";
        } else {
            L.w("unkown view,%s", v.toString());
        }
    }

    /**
     * Builds the final reason and passes it, with the stored fields, to MiscApi.reportContent. A
     * null reason, such as a chosen row that got no text from the list, sends nothing.
     */
    public void getJubao(String reason) {

        if (reason == null) {
            return;
        }
        int reportType = this.reportType;
        long reportId = this.targetId;
        int reportFrom = this.reportFrom;
        String comment = this.comment;
        String theReason;
        // Example: choosing other and typing "  spam " sends "其他:spam", with the input trimmed and
        // appended to the prefix.
        if (reason.equals("其他:")) {
            theReason = reason + edtPolice_input.getText().toString().trim();
        } else {
            theReason = reason;
        }
        MiscApi.reportContent(reportType, reportId, reportFrom, comment, theReason);
    }

    /**
     * An HTTP failure shows the message's category. A code other than RESULT_OK shows the text
     * ApiConfig maps that code to. Only RESULT_OK shows the success toast and closes the dialog.
     */
    @ReceiveEvents(name = "MiscService.EVT_REPORT_ADD")
    private void onReportAdd(String event, Object data) {
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(context3, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.show(context3, ApiConfig.getResultMessage(resultCode));
            } else {
                ToastUtils.show(context3, "举报成功");
                dismiss();
            }
        }
    }
}
