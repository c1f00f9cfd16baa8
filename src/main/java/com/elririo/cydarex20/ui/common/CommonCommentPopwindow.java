/*
 * Popup menu for a Comment, offering @-mention, copy and report. The caller sets the target with
 * fillData before the menu can be used. Each click dismisses the window, then does one of three
 * things: publishes the sender name under EVT_ATOTHER, copies the message to the clipboard with a
 * toast, or publishes a USER-type Jubao_param under EVT_JUBAO.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonCommentPopwindow extends BasePopupWindow{
	@InjectView(click = true,id=R.id.tv_atta)
	private TextView tvAtTa;
	@InjectView(click = true,id=R.id.tv_copy)
	private TextView tvCopy;
	@InjectView(click = true,id=R.id.tv_jubao)
	private TextView tvJubao;
 
	public CommonCommentPopwindow(Context context) {
		super(context);
		onInit();
	}
	
	@Override
	public int setPopview() {
		return R.layout.popup_comment_tip;
	}
	private Comment comment;
 
	public void onInit() {
		tvAtTa.setText("@TA");
		
		setWidth((int) getContext().getResources().getDimension(R.dimen.comment_popu_width));
		setHeight((int) getContext().getResources().getDimension(R.dimen.comment_popu_height)+40);
		// An empty BitmapDrawable is set as the background alongside outside-touchable. On the
		// platform, a PopupWindow needs a background for outside touches to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}
	
	/**
	 * Only stores the comment. onClick dereferences it, so call this before any item can be
	 * tapped.
	 */
	public void fillData(Comment comment) {
		this.comment = comment;
		
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v==tvAtTa) {
			String alias = comment.getSender_name();
			Logger.logTaggedData(CommonEvent.EVT_ATOTHER, alias);
		}else if (v==tvCopy) {
			copyText(comment.getMsg());
		}else if (v==tvJubao) {
			// isComment is true, and the message is sent as the reported content.
			Logger.logTaggedData(CommonEvent.EVT_JUBAO, new CommonEvent.Jubao_param(comment.getSender_uid(),CommonEvent.Jubao_param.USER,true,comment.getMsg()));
		}else {
			L.w("unkown view,%s",v.toString());
		}
		
	}
	private void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
		ToastUtils.showToast(getContext(), "复制成功");
	}
}
