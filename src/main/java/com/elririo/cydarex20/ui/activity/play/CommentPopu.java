/*
 * Long-press style popup for one comment in the video play screen, offering @TA, copy and report
 * actions. The comment is supplied through the showAtLocation overload, and each action first
 * dismisses the popup and then calls back into VideoPlayActivity: CommentHelper for @TA, the
 * clipboard for copy, and the report fragment for report.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.util.ToastUtils;

public class CommentPopu extends PopupWindow implements OnClickListener {
	private VideoPlayActivity activity;
	private TextView tvAtTa,tvCopy,tvJubao;
	private Comment comment;
	public CommentPopu(VideoPlayActivity activity) {
		super();
		this.activity = activity;
		onInit();
	}


	private void onInit() {
		View view  = LayoutInflater.from(activity).inflate(R.layout.comment_popu_layout, null);
		tvAtTa = (TextView) view.findViewById(R.id.tv_atta);
		tvCopy = (TextView) view.findViewById(R.id.tv_copy);
		tvJubao = (TextView) view.findViewById(R.id.tv_jubao);
		view.findViewById(R.id.top);
		tvAtTa.setText("@TA");
		tvAtTa.setOnClickListener(this);
		tvCopy.setOnClickListener(this);
		tvJubao.setOnClickListener(this);
		setContentView(view);
		setWidth((int) activity.getResources().getDimension(R.dimen.comment_popu_width));

		// The height is the dimension value plus 40 extra pixels.
		setHeight((int) activity.getResources().getDimension(R.dimen.comment_popu_height)+40);
		// A background drawable is set together with outside-touchable, so a touch outside the
		// popup can close it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

	}



	/**
	 * Use this overload rather than the inherited one; it stores the comment that onClick reads,
	 * and without it comment stays null.
	 */
	public void showAtLocation(Comment comment ,View parent, int gravity, int x, int y){
		this.comment = comment;
		super.showAtLocation(parent,gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.tv_jubao:
			activity.getJubaoFragment().setJubaoType("comment", comment);
			activity.setFragmentVisible(true,activity.getJubaoFragment());
			break;
		case R.id.tv_atta:
			// Passes "@name " as the hint, and showCommentDialog adds one more space after it.
			activity.getCommentHelper().showCommentDialog("@"+comment.getSender_name()+" ");
			break;
		case R.id.tv_copy:
			copyText(comment.getMsg());
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the text-only android.text ClipboardManager and confirms the copy with a toast.
	 */
	private void copyText(String str) {
		ClipboardManager cm = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
		cm.setText(str);
		ToastUtils.show(activity,"复制成功");
	}
}
