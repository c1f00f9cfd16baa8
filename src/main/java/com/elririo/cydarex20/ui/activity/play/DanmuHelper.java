/*
 * Shows a bottom input dialog for sending a danmu (bullet comment) over the video and reports when
 * it closes. The send button doubles as cancel: a text watcher relabels it by whether the field
 * has text, and the click handler chooses its action by that label. A valid entry goes out as the
 * same EventHelper message used by CommentHelper, then the dialog is hidden and the video
 * fragment's danmu display is switched on. Every hide ends with the listener's onDanmuDialogHide
 * callback.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.Strings;

import java.util.Timer;
import java.util.TimerTask;

public class DanmuHelper {
	VideoPlayActivity activity;
	Button btnDanmuSend;
	EditText edtDanmuComment;
	private Dialog dialogComm;
	private OnDanmuListener onDanmuListener;
	InputMethodManager inputMethodManager;

	public DanmuHelper(VideoPlayActivity activity,OnDanmuListener onDanmuListener) {
		super();
		this.activity = activity;
		this.onDanmuListener = onDanmuListener;
		this.inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Description : 隐藏发送弹幕Dialog
	 */
	public void hideCommentDialog() {
		// Hides the keyboard first, while the field is still attached to the dialog's window.
		if (null!=inputMethodManager&&null!=edtDanmuComment) {
			inputMethodManager.hideSoftInputFromWindow(edtDanmuComment.getWindowToken(), 0);
		}
		if (dialogComm != null && dialogComm.isShowing()) {
			dialogComm.dismiss();
			dialogComm = null;
		}
		// Called on every hide, even when no dialog was showing, so the listener must tolerate
		// repeated calls.
		onDanmuListener.onDanmuDialogHide();
	}

	/**
	 * 弹出发送弹幕输入Dialog
	 */
	public void showCommentDialog() {
		// No guard against an existing dialog: each call inflates and shows a new one and
		// overwrites the stored fields.
		View viewCommentDialog = LayoutInflater.from(activity)
				.inflate(R.layout.danmu_send_popu_layout, null);
		btnDanmuSend = (Button) viewCommentDialog.findViewById(R.id.btn_danmusend);
		edtDanmuComment = (EditText) viewCommentDialog.findViewById(R.id.edt_danmu_comment);

		edtDanmuComment.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Waits 200 ms before toggling the keyboard; the task runs on the Timer's own
				// thread and cancels the timer so it fires only once.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						if (null!=inputMethodManager) {
							inputMethodManager.toggleSoftInputFromWindow(edtDanmuComment.getWindowToken(), 1, 0);
						}
					}
				}, 200);
			}
		});


		edtDanmuComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
								  int arg3) {
				// The label drives the click handler: "取消" (cancel) when the field is empty, "发送"
				// (send) when it has text.
				if (s.length()>0) {
					btnDanmuSend.setText("发送");
				}else{
					btnDanmuSend.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		dialogComm = new Dialog(activity, R.style.dialog);
		dialogComm.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface,
								 int keyCode, KeyEvent keyEvent) {
				return false;
			}
		});
		dialogComm.setContentView(viewCommentDialog);

		Window window = dialogComm.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialogComm.show();

		// 点击取消关闭窗口
		btnDanmuSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击后还原弹幕（取消）或进行发送
				if (btnDanmuSend.getText().equals("取消")) {
					hideCommentDialog();
				}else{
					String comment = edtDanmuComment.getText().toString().trim();
					if (Strings.isEmpty(comment)) {
						Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					if(comment.length()>140) {
						ToastUtils.show(activity,"不能超过140个字");
						return;
					}
					EventHelper.sendMessage("VideoPlayActivity.EVT_SENDCOMMENT","", comment);
					// Clearing the field fires the watcher, which sets the label back to cancel
					// before the dialog is hidden.
					edtDanmuComment.setText("");
					hideCommentDialog();
					// 发送后弹幕自动开启
					activity.getVideoFragment().setDanmuControllerOpen();
				}
			}
		});
	}

	public interface OnDanmuListener{
		void onDanmuDialogHide();
	}
}
