/*
 * Confirmation dialog that shows a price and, on confirm, hands a FeeLogo carrying that price to
 * the listener's buyLogo. Callers open it with show(double), which sets the fee and the price text
 * on every showing.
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

public class LogoModifyTimeNoTipDialog extends Dialog implements View.OnClickListener {
    private TextView tvOk;
    private TextView tvCancel;
    private TextView tvPrice;
    private FeeLogo feeLogo;
    private double price;
    private LiveLogoListener listener;

    public interface LogoutListener {
        public void doLogout();
    }

    public LogoModifyTimeNoTipDialog(Context context, LiveLogoListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_modify_time_no_tip_dialog);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // FeeLogo with id 0 and zero available days; show(double) overwrites the fee set here.
        feeLogo = new FeeLogo();
        feeLogo.setId(0);
        feeLogo.setAvailable_day(0);
        feeLogo.setFee(price);
        feeLogo.setCreate_time(System.currentTimeMillis());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * super.show() comes first because onCreate runs on the first show and creates feeLogo and
     * tvPrice. For example, a price of 9.9 shows "费用 : 9.9元" and sets the fee to 9.9.
     */
    public void show(double price) {
        super.show();
        feeLogo.setFee(price);
        tvPrice.setText("费用 : " + price + "元");
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            dismiss();
        } else {
            // Dismisses first, then passes the same FeeLogo instance, whose fee is the last price
            // shown.
            dismiss();
            listener.buyLogo(feeLogo);
        }
    }

}
