/*
 * Shows a logout confirmation dialog that fills the window. The cancel view only closes it. The
 * other button closes it and then calls the LogoutListener given to the constructor, which
 * performs the logout.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class LogoutTipDialog extends Dialog implements View.OnClickListener{

    private LogoutListener listener;

    private TextView tvOk;
    private TextView tvCancel;

    public LogoutTipDialog(Context context, LogoutListener listener){
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_logout_tip);

        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Both dimensions are set to MATCH_PARENT, so the inflated layout decides where the
        // visible box sits inside the full-size window.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

    }

    @Override
    public void onClick(View v) {

        if (v == tvCancel) {
            dismiss();
        } else {
            // Any click other than cancel lands here. Dismissing first closes the dialog before
            // the logout callback runs, and the listener must not be null.
            dismiss();
            listener.doLogout();
        }

    }

    public interface LogoutListener {
        public void doLogout();
    }

}
