/*
 * Shows a modal prompt with two actions: cancel just dismisses it, while the other opens
 * RealNameAuthActivity from the context given to the constructor.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;

/**
 * 实名认证提示对话框
 */
public class AuthTipDialog extends Dialog
        implements View.OnClickListener {
    /**
     * Used in onClick to start RealNameAuthActivity.
     */
    private Context context;
    private TextView cancelButton;
    private TextView authButton;

    public AuthTipDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_go_auth_tip);

        cancelButton = (TextView) findViewById(R.id.tv_cancel_push);
        authButton = (TextView) findViewById(R.id.tv_go_auth);

        authButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        // Setting both width and height to FILL_PARENT stretches the dialog window over the full
        // screen.
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is compared. Any other clicked view opens RealNameAuthActivity
        // before dismissing, and only the two views wired above have this listener.
        if (view == cancelButton) {
            this.dismiss();
        } else {
            context.startActivity(new Intent(context, RealNameAuthActivity.class));
            this.dismiss();
        }
    }

    public static interface BuyTicketListener {
        public void buy();
    }
}
