/*
 * Full-screen confirmation dialog about going live. The OK view calls the listener's goLive and
 * then closes the dialog, while the cancel view only closes it. The listener is supplied at
 * construction and is invoked from onClick.
 */
package com.elririo.cydarex20.ui.mine.mylogo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.FeeLogo;

public class GoLiveTipDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View inflate;
    private TextView tvOk;
    private TextView tvCancel;
    private LiveLogoListener liveLogoListener;
    private FeeLogo feeLogo;

    public interface LogoutListener {
        public void doLogout();
    }

    public GoLiveTipDialog(Context context, LiveLogoListener liveLogoListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.liveLogoListener = liveLogoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go_live_tip_dialog);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Builds a 30-day FeeLogo with a fee of 0.01 and the current time as its creation time,
        // and keeps it in the feeLogo field.
        feeLogo = new FeeLogo();
        feeLogo.setId(0);
        feeLogo.setAvailable_day(30);
        feeLogo.setFee(0.01);
        feeLogo.setCreate_time(System.currentTimeMillis());
        // Window attributes are applied after setContentView, so the dialog fills the screen,
        // centered.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Any click that is not on tvCancel counts as OK; only tvOk and tvCancel have this
        // listener.
        if (v == tvCancel) {
            dismiss();
        } else {
            liveLogoListener.goLive();
            dismiss();
        }
    }

}
