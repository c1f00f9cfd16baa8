/*
 * Shows a message dialog for a payment result, with an OK view that reports back through
 * PayResultListener. setMsg stores a string resource id, and onStart applies it each time the
 * dialog is shown. onCreate inflates the layout and sizes the window to fill the screen, centered.
 * Clicking OK only calls listener.payResult; the code shown never dismisses the dialog itself.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;

/**
 * 支付结果提示dialog
 */
public class PayResultDialog extends Dialog implements View.OnClickListener{

	private PayResultListener listener;
	
	private TextView tvMsg;
	private TextView tvOk;
	/**
	 * String resource id shown in tvMsg; it must be set through setMsg before the dialog starts.
	 */
	private int msgRes;
	
	public PayResultDialog(Context context, int theme,PayResultListener listener) {
		super(context, theme);
		this.listener=listener;
	}
	
	/**
	 * Only stores the id; the text changes at the next onStart, so a call made while the dialog is
	 * showing has no visible effect until it is shown again.
	 */
	public void setMsg(int msg){
		this.msgRes=msg;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_dialog);
		tvMsg=(TextView) findViewById(R.id.tv_msg);
		tvOk=(TextView) findViewById(R.id.tv_ok);
		tvOk.setOnClickListener(this);
		Window window1 = this.getWindow();
		WindowManager.LayoutParams params = window1.getAttributes();
		window1.setGravity(Gravity.CENTER);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window1.setAttributes(params);
		
	}
	@Override
	protected void onStart() {
		// Runs on every show, after onCreate has bound tvMsg.
		tvMsg.setText(msgRes);
		super.onStart();
	}
	
	@Override
	public void onClick(View v) {
		// tvOk is the only view registered with this listener, and payResult is called without
		// dismissing.
		if(v==tvOk){
			listener.payResult();
			
		}
	}
	   
    public interface PayResultListener{    	
		public void payResult();
    }
    
}
