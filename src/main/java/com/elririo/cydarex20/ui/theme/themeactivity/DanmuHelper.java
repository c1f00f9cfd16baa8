/*
 * Builds and manages a bottom-anchored, full-screen dialog for typing a short comment.
 * showCommentDialog inflates the layout, wires the focus, text, key and click listeners, and shows
 * the dialog. hideCommentDialog hides the soft keyboard, dismisses and drops the dialog, then
 * notifies the OnDanmuListener. The send button doubles as a cancel button: its label follows
 * whether the field has text, and the click handler branches on that label. A message that is
 * non-empty after trimming and at most 140 characters clears the field, closes the dialog and is
 * passed to Logger.logTaggedData.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.Strings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹幕对象
 *
 */
public class DanmuHelper {
	/**
	 * Tag passed to Logger.logTaggedData together with each accepted message.
	 */
	public static final String DanmuHelper = "DanmuHelper";
	/**
	 * Set by showCommentDialog and nulled by hideCommentDialog after dismissal, so a second hide
	 * does not dismiss again.
	 */
	private Dialog dialog;
	private OnDanmuListener listener;
	/**
	 * btnSend and edtComment stay null until showCommentDialog first runs, which is why
	 * hideCommentDialog checks edtComment.
	 */
	InputMethodManager inputMethodManager;
	Button btnSend;
	EditText edtComment;
	Context context;
	
	/**
	 * The listener must be non-null, because hideCommentDialog calls it unconditionally.
	 */
	public DanmuHelper(Context context,OnDanmuListener listener){
		this.context = context;
		this.listener = listener;
		this.inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Can be called when no dialog is open, since the keyboard hide and the dismiss are each
	 * guarded. It runs from the back key, the cancel label and a successful send.
	 */
	public void hideCommentDialog() {
		if (inputMethodManager != null && edtComment != null) {
			inputMethodManager.hideSoftInputFromWindow(
					edtComment.getWindowToken(), 0);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// Runs on every call, even when nothing was showing.
		listener.onDanmuDialogHide();
	}
	/**
	 * 弹出评论框
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public void showCommentDialog() {
		// Inflated with a null parent because the view only gets a parent when setContentView
		// attaches it to the dialog below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_danmu_send, null);
		btnSend = (Button) view.findViewById(R.id.btn_danmusend);
		edtComment = (EditText) view.findViewById(R.id.edt_danmu_comment);
		// Any focus change, gained or lost, schedules a soft-keyboard toggle 200 ms later on a
		// Timer thread. The task cancels its own timer, so each Timer runs exactly once.
		edtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						if (inputMethodManager != null) {
							// 显示软键盘
							inputMethodManager.toggleSoftInputFromWindow(
									edtComment.getWindowToken(), 1, 0);
						}
					}
				}, 200);
			}
		});

		// The labels set here are read back by the click handler, so they must stay identical to
		// the string compared there.
		edtComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					btnSend.setText("发送");
				} else {
					btnSend.setText("取消");
				}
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
		// Only the back key's ACTION_UP is consumed, so hideCommentDialog runs once per press
		// rather than on both down and up.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back is closed through hideCommentDialog; other keys keep default handling.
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
		// Gravity and layout are set after setContentView and before show, so the first frame
		// already fills the screen from the bottom.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.show();
		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With an empty field the label is "取消", so the press closes the dialog without
				// sending; any typed text switches it to the send path.
				if (btnSend.getText().equals("取消")) {
					hideCommentDialog();
				} else {
					String inputMsg = edtComment.getText().toString().trim();
					// The text is trimmed first, so input of only spaces, such as "   ", is
					// rejected with the empty-content toast.
					if (Strings.isEmpty(inputMsg)) {
						Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// A 141-character message shows the limit toast and returns, leaving the
					// dialog open with the text intact.
					if (inputMsg.length() > 140) {
						ToastUtils.showToast(context, "不能超过140个字");
						return;
					}

					// Clearing the field fires onTextChanged, which resets the label to "取消".
					edtComment.setText("");
					hideCommentDialog();
					Logger.logTaggedData(DanmuHelper, (Object) inputMsg);
				}
			}
		});
	}
	
	public interface OnDanmuListener{
		public void onDanmuDialogHide();
	}
	
	
}
