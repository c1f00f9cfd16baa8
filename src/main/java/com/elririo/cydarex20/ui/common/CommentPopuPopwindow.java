/*
 * Popup menu for a single ActivityComment, offering @-mention, copy and report. showAtLocation
 * stores the comment and displays the window only when the comment is non-null. Each click
 * dismisses the popup, then does one of three things: publishes the commenter's name under Atta,
 * copies the message to the clipboard with a toast, or publishes a USER-type Jubao_param under
 * Jubao.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.ActivityComment;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommentPopuPopwindow extends BasePopupWindow {
	@InjectView(click = true, id = R.id.tv_jubao)
	private TextView tvJubao;
	@InjectView(click = true, id = R.id.tv_copy)
	private TextView tvCopy;
	@InjectView(click = true, id = R.id.tv_atta)
	private TextView tvAtta;


	public CommentPopuPopwindow(Context context) {
		super(context);
		onInit();
	}
	
	/**
	 * Tags under which the mention and report events go through Logger; receivers match on these
	 * exact strings.
	 */
	public static final String Jubao="CommentPopuPopwindow.Jubao";
	public static final String Atta="CommentPopuPopwindow.Atta";

	ActivityComment comment;
	public void onInit() {
		tvAtta.setText("@TA");
		
		setWidth((int) getContext().getResources().getDimension(R.dimen.comment_popu_width));
		// Height is the configured dimension in pixels plus 40; outside touches are enabled.
		setHeight((int) getContext().getResources().getDimension(R.dimen.comment_popu_height)+40);
		setOutsideTouchable(true);
	}
	public void showAtLocation(ActivityComment comment,View parent, int gravity, int x, int y) { 
		this.comment = comment;
		if (this.comment==null) {
			L.d("mComment == null");
		}else{
			super.showAtLocation(parent, gravity, x, y);	
		}
	}


	@Override
	public int setPopview() {
		return R.layout.popup_comment;
	}

	/**
	 * Reads the comment stored by showAtLocation, so it expects the window to have been shown
	 * through that overload.
	 */
	@Override
	public void onClick(View view) {
		dismiss();
		if (view == tvAtta) {
			Logger.logTaggedData(Atta, comment.getName());
		}else if (view == tvCopy) {
			copyText(comment.getMsg());
		}else if (view == tvJubao) {
			Logger.logTaggedData(Jubao, new CommonEvent.Jubao_param(comment.getSender_uid(), CommonEvent.Jubao_param.USER,true,comment.getMsg()));
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}
	 
	private void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		ToastUtils.showToast(getContext(), "复制成功");
	}
}
