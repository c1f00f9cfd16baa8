/*
 * Full-screen dialog that shows one message and passes a tap on its OK text to a
 * PayResultListener. The caller sets the message as a string resource id through setMsg, onCreate
 * inflates the layout and finds both views, and onStart applies the message each time the dialog
 * starts.
 */
package com.elririo.cydarex20.ui.social.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import org.droidparts.util.L;

public class PayResultDialog extends Dialog{

    TextView msgView;
    TextView okView;
    /**
     * A string resource id rather than text; it stays 0 until setMsg is called.
     */
    private int msg;

    PayResultListener listener;
    
    public PayResultDialog(Context context, int theme,
            PayResultListener listener) {
        super(context, theme);
        this.listener = listener;
    }
    
    public void setMsg(int msg) {
        this.msg = msg;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dislog_pay_result);
        
        msgView = (TextView) findViewById(R.id.tv_msg);
        
        okView = (TextView) findViewById(R.id.tv_ok);
        // The dialog does not dismiss itself on OK; the listener decides what follows.
        okView.setOnClickListener(new OkClickListener(this));
        
        Window win   = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        
        win.setGravity(Gravity.CENTER);
        
        lp.width    = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height    = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        
        // Both dimensions are set to MATCH_PARENT after the content view exists, so the window
        // fills the screen.
        win.setAttributes(lp);
    }
    
    @Override
    protected void onStart() {
        // setText(int) resolves a resource, so setMsg has to be called before the dialog is shown.
        msgView.setText(msg);
        super.onStart();
    }

    public interface PayResultListener {
        public abstract void payResult();
    }

    static class OkClickListener
        implements android.view.View.OnClickListener
    {

        final PayResultDialog dialog;

        @Override
        public void onClick(View view)
        {
            if(view == dialog.okView)
            {
                dialog.listener.payResult();
            } else
            {
                L.w("unknown view,%s", view.toString());
            }
        }

        OkClickListener(PayResultDialog dialog)
        {
            this.dialog = dialog;
        }
    }
}
