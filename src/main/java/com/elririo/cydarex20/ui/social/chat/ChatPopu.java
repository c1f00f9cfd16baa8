/*
 * Popup menu for one chat message that offers forward, report and, for received text messages
 * only, copy. The caller passes the message to showAtLocation, which stores it and sets copy's
 * visibility before showing. Because onClick acts on that stored message, every click depends on a
 * prior showAtLocation. Forward opens ForwardContactsActivity with the message id, report logs a
 * tagged event, and copy puts the text on the clipboard.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.L;

public class ChatPopu extends PopupWindow implements View.OnClickListener {
	private ChatActivity chatActivity;
	private TextView forwardView,copyView,reportView;
	/**
	 * Replaced on each showAtLocation and null until the first show.
	 */
	private com.easemob.chat.EMMessage message;
	public ChatPopu(ChatActivity chatActivity) {
		super();
		this.chatActivity = chatActivity;
		initView();
	}
	private void initView() {
		View contentView = LayoutInflater.from(chatActivity).inflate(R.layout.popup_chat, null);
		forwardView = (TextView)contentView.findViewById(R.id.tv_forward);
		forwardView.setOnClickListener(this);
		reportView = (TextView)contentView.findViewById(R.id.tv_report);
		reportView.setOnClickListener(this);
		copyView = (TextView)contentView.findViewById(R.id.tv_copy);
		copyView.setOnClickListener(this);
		View top = contentView.findViewById(R.id.top);

		setContentView(contentView);
		setWidth((int)chatActivity.getResources().getDimension(R.dimen.chat_popu_width));
		// Size comes from dimension resources, with 40 extra pixels added to the height.
		setHeight((int)chatActivity.getResources().getDimension(R.dimen.chat_popu_height)+40);
		// A background drawable is set because PopupWindow only dismisses on outside touches when
		// it has one.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}
	public void showAtLocation(EMMessage message,boolean isSender,View parent,
			int gravity,int x,int y){
		this.message = message;
		boolean isTXTMsg=false;
		// Only the TXT type counts as text. Every other type falls through to default and leaves
		// copy hidden.
		switch(this.message.getType()){
		case TXT:
			isTXTMsg = true;
			break;
		default:
			break;
		}
		if(isTXTMsg && !isSender){
			copyView.setVisibility(View.VISIBLE);
		}else{
			copyView.setVisibility(View.GONE);
		}
		super.showAtLocation(parent, gravity, x, y);
	}
	@Override
	public void onClick(View v) {
		if(v == forwardView){
			// Each branch dismisses the popup before acting on the message.
			dismiss();
			Intent intent = new Intent(chatActivity,ForwardContactsActivity.class);
			intent.putExtra("msgId", message.getMsgId());
			chatActivity.startActivity(intent);	
		}else if(v == reportView){
			dismiss();
			// A text body is reported by its text, any other body by the message id. Copy is shown only for text messages.
			Logger.logTaggedData("ChatActivity.EVT_JUBAO", message.getBody() instanceof TextMessageBody
					? ((TextMessageBody)message.getBody()).getMessage() : message.getMsgId());
		}else if(v == copyView){
			dismiss();
			// The cast relies on copy being visible only for text messages, which showAtLocation
			// decides.
			copyText(((TextMessageBody)message.getBody()).getMessage());
		}else{
			L.w("unknown view,%s", v.toString());
		}
	}
	/**
	 * copy text msg
	 * @param content
	 */
	private void copyText(String content) {
		// Uses android.text.ClipboardManager, whose setText stores plain text.
		ClipboardManager clipboard = (ClipboardManager) chatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(content);
		ToastUtils.showToast(chatActivity, "复制成功");
	}
}
