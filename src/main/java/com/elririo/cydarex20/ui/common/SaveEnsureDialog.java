/*
 * Confirmation dialog asking whether to leave without saving, reusing the logout-tip layout with
 * its message text replaced. Cancel only dismisses, while any other click logs EVT_SAVE_ENSURE
 * through Logger before dismissing, so the confirmation leaves this class only as that logged
 * message.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

/**
 * Description: 保存确认弹窗<br>
 */
public class SaveEnsureDialog extends Dialog implements View.OnClickListener {

    public static final String EVT_SAVE_ENSURE="SaveEnsureDialog.EVT_SAVE_ENSURE";
    private TextView tvOk,tvCancel,tvMsg;

    public SaveEnsureDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_tip);
        tvOk = (TextView)findViewById(R.id.tv_ok);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvMsg = (TextView)findViewById(R.id.tv_msg);
        tvMsg.setText("您尚未保存修改的信息，是否退出？");
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The window is sized to fill the screen and centered; this runs in onCreate after
        // setContentView, once the dialog window exists.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tvCancel counts as confirmation; only tvOk and tvCancel have this
        // listener, so in practice that is the OK button.
        if(v == tvCancel){
            dismiss();
        }else{
            Logger.logMessage(EVT_SAVE_ENSURE);
            dismiss();
        }
    }
}
