/*
 * Shows a full-screen confirmation dialog with a message, an OK button and a cancel button. The
 * constructor used decides which listener is set: the first fixes type 0 with a LogoutListener,
 * and the second takes the type along with a DissmissListener. Cancel only dismisses the dialog.
 * OK dismisses it and then calls the listener chosen by type.
 */
package com.elririo.cydarex20.ui.group;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.cydarex20.R;

public class GroupTipDialog extends Dialog implements
		android.view.View.OnClickListener {

	public interface DissmissListener {
		public abstract void doSureDissmiss();
	}

	public interface LogoutListener {
		public abstract void doSure();
	}

	private String text = "";
	private TextView tvOk,tvCancel,tvMsg;
	/**
	 * On OK, type 0 calls logoutListener and type 1 calls dismissListener. Any other value calls
	 * neither.
	 */
	private int type = 0;
	private LogoutListener logoutListener;
	private DissmissListener dismissListener;
	public GroupTipDialog(Context context,LogoutListener logoutListener,String text) {
		super(context, R.style.dialog);
		this.logoutListener=logoutListener;
		this.text = text;
	}
	
	/**
	 * Type must be 1 for OK to reach dismissListener; this constructor leaves logoutListener
	 * unset.
	 */
	public GroupTipDialog(Context context,DissmissListener dismissListener,String text,int type) {
		super(context, R.style.dialog);
		this.dismissListener=dismissListener;
		this.text = text;
		this.type=type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common_tip);
		tvOk = (TextView) findViewById(R.id.tv_ok);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		tvOk.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvMsg.setText(text);
		
        // The window is centered and matches its parent in both width and height, so the dialog
        // covers the screen and the layout places its content.
        Window window = this.getWindow();  
        WindowManager.LayoutParams params = window.getAttributes();  
        window.setGravity(Gravity.CENTER) ;  
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  
        params.height = WindowManager.LayoutParams.MATCH_PARENT;  
        window.setAttributes(params);  
	}

	@Override
	public void onClick(View v) {
		if(v == tvCancel){
			dismiss();
		}else{
			dismiss();
			if(type == 0){
				logoutListener.doSure();
			}else if(type == 1){
				dismissListener.doSureDissmiss();
			}
		}
	}
}
