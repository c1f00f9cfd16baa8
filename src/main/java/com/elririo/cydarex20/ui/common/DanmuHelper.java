/*
 * Shows a full-screen bottom dialog for typing a danmu comment. The send button toggles between
 * cancel and send as text is entered. showCommentDialog builds the view and dialog.
 * hideCommentDialog hides the keyboard, closes the dialog and always notifies OnDanmuListener.
 * Both methods share the dialog, commentEdit and sendButton fields, so hiding acts on the dialog
 * built by the latest show.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.Strings;

import java.util.Timer;
import java.util.TimerTask;

public class DanmuHelper {


	Context context;
	private OnDanmuListener listener;
	InputMethodManager inputMethodManager;
	EditText commentEdit;
	private Dialog dialog;
	Button sendButton;
	
	/**
	 * The listener must not be null, because hideCommentDialog calls it on every path.
	 */
	public DanmuHelper(Context context, OnDanmuListener listener) {
		this.context = context;
		this.listener = listener;
		this.inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}


	/**
	 * Safe to call before any show: the null checks skip the keyboard and dismiss steps, but the
	 * listener is still notified. The dialog field is cleared only when it was showing.
	 */
	public void hideCommentDialog() {
		// 隐藏软键盘
		if (inputMethodManager != null && commentEdit != null) {
			inputMethodManager.hideSoftInputFromWindow(
					commentEdit.getWindowToken(), 0);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		listener.onDanmuDialogHide();
	}


	/**
	 * Each call inflates a new view and a new dialog and overwrites the fields. The earlier dialog
	 * is not dismissed here.
	 */
	public void showCommentDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_danmu_send, null);

		sendButton = (Button) view.findViewById(R.id.btn_danmusend);
		commentEdit = (EditText) view.findViewById(R.id.edt_danmu_comment);

		commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On each focus change, a one-shot Timer waits 200 ms, cancels itself and then
				// toggles the soft keyboard for the edit window.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						if (inputMethodManager != null) {
							inputMethodManager.toggleSoftInputFromWindow(
									commentEdit.getWindowToken(), 1, 0);
						}
					}
				}, 200);
			}
		});

		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The label decides the click action below: with no text the button reads "取消" and
				// closes the dialog, and with any text it reads "发送".
				if (s.length() > 0)
					sendButton.setText("发送");
				else
					sendButton.setText("取消");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		dialog = new Dialog(context, R.style.dialog);
		// 返回键经hideCommentDialog关闭，其他按键交由Dialog默认处理
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					hideCommentDialog();
					return true;
				}
				return false;
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.show();


		// 发送按钮
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendButton.getText().equals("取消"))
					hideCommentDialog();
				else {
					// The text is trimmed first, so input of only spaces counts as empty. A
					// trimmed length of 140 is accepted, while 141 shows the limit toast and keeps
					// the dialog open.
					String content = commentEdit.getText().toString().trim();
					// 判断输入内容是否为空
					if (Strings.isEmpty(content)) {
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// 判断输入内容是否超过140字
						if (content.length() > 140) { // 超过140字
							ToastUtils.show(context,
									"不能超过140个字");
						} else { // 没超过140字
							// On valid input, the text is cleared and the dialog is hidden.
							// Nothing else is done with the content.
							commentEdit.setText("");
							// 隐藏输入的Dialog
							hideCommentDialog();
							
						}
					}// 输入内容不为空
				}
			}
		});

	}

	public interface OnDanmuListener {

		void onDanmuDialogHide();
	}

}
