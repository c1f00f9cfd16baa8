/*
 * Shows a bottom dialog where the user types a danmaku comment. The send button's label switches
 * between send and cancel as the text changes. On a send click, a cancel label just closes the
 * dialog. Otherwise the trimmed text is checked for being empty or over 140 characters before the
 * field is cleared and the dialog closed. Every close passes through hideCommentDialog, which also
 * tells the listener.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MovieDanmuHelper {
	EditText commentInput;
	Button sendButton;
	private Dialog dialog;
	MovieDetailActivity activity;
	InputMethodManager inputMethodManager;
	/**
	 * Gets onDanmuDialogHide each time hideCommentDialog runs, so it must not be null.
	 */
	private OnDanmuListener listener;

	public MovieDanmuHelper(MovieDetailActivity context, OnDanmuListener listener) {
		this.activity = context;
		this.listener = listener;
		this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Hides the keyboard, dismisses the dialog and drops it so the next show builds a fresh one.
	 * It then notifies the listener even if no dialog was showing.
	 */
	public void hideCommentDialog() {
		if (inputMethodManager != null && commentInput != null) {
			inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		listener.onDanmuDialogHide();
	}

	public void showCommentDialog() {

		// Each call inflates a new view and rebinds the input and button fields, so later calls
		// act on the most recently shown dialog.
		View commentView = LayoutInflater.from(activity).inflate(R.layout.popup_danmu_send, null);
		sendButton = (Button) commentView.findViewById(R.id.btn_danmusend);
		commentInput = (EditText) commentView.findViewById(R.id.edt_danmu_comment);

		commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// show the soft keyboard shortly after focus changes
				final Timer timer = new Timer();
				// Fires once after 200 ms on every focus change, gained or lost, then cancels its
				// own Timer.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (inputMethodManager != null) {
							inputMethodManager.toggleSoftInputFromWindow(commentInput.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
						}
						timer.cancel();
					}
				}, 200);
			}
		});

		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// With text the button reads send (发送). When the field is empty it reads cancel
				// (取消), which the click handler checks.
				if (s.length() > 0) {
					sendButton.setText("发送");
				} else {
					sendButton.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		dialog = new Dialog(activity, R.style.dialog);
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves keys, including back, to the dialog's default handling;
				// back cancels the dialog and so reaches hideCommentDialog.
				return false;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				hideCommentDialog();
			}
		});
		dialog.setContentView(commentView);

		Window win = dialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		// The window spans the whole screen, with its content placed at the bottom.
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.show();

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The cancel label means the field was empty at the last edit, so the dialog just
				// closes.
				if (sendButton.getText().equals("取消")) {
					hideCommentDialog();
				} else {
					String str = commentInput.getText().toString().trim();
					// Blank text shows an empty-content toast and text over 140 characters shows a
					// limit toast, and in both cases the dialog stays open.
					if (Strings.isEmpty(str)) {
						Toast.makeText(MovieDanmuHelper.this.activity, "内容不能为空", Toast.LENGTH_SHORT).show();
					} else if (str.length() > 140) {
						ToastUtils.show(activity, "不能超过140个字");
					} else {
						commentInput.setText("");
						hideCommentDialog();
					}
				}
			}
		});
	}

	public interface OnDanmuListener {

		void onDanmuDialogHide();

	}

}
