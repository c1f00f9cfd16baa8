/*
 * Small popup menu for either a comment or a post, offering @-mention, copy and report actions.
 * Callers show it through one of two showAtLocation overloads, which store the target and display
 * the window only when that target is non-null. Each click first dismisses the popup, then acts on
 * the stored comment if there is one, else on the stored post. Mention and report are published
 * through Logger.logTaggedData under this class's Atta and Jubao tags; copy puts the text on the
 * clipboard and shows a toast.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.thread.Post;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommentAPopuPopwindow extends BasePopupWindow {
	@InjectView(click = true, id = R.id.tv_jubao)
	private TextView tvJubao;
	@InjectView(click = true, id = R.id.tv_copy)
	private TextView tvCopy;
	@InjectView(click = true, id = R.id.tv_atta)
	private TextView tvAtta;


	/**
	 * onInit uses tvAtta, so it relies on the views being available once the superclass
	 * constructor returns.
	 */
	public CommentAPopuPopwindow(Context context) {
		super(context);
		onInit();
	}
	
	/**
	 * Tags for published events: Atta carries a user-name string and Jubao carries a Jubao_param.
	 */
	public static final String Jubao="CommentPopuAPopwindow.Jubao";
	public static final String Atta="CommentPopuAPopwindow.Atta";

	Comment comment;
	Post post;
	public void onInit() {
		tvAtta.setText("@TA");
		
		setWidth((int) getContext().getResources().getDimension(R.dimen.comment_popu_width));
		// getDimension returns pixels, the cast drops the fraction, and the height gets 40 extra
		// pixels.
		setHeight((int) getContext().getResources().getDimension(R.dimen.comment_popu_height)+40);
		setOutsideTouchable(true);
	}
	public void showAtLocation(Comment comment,View parent, int gravity, int x, int y) { 
		// onClick checks comment before post. Showing a Post clears any earlier comment so that
		// later Post shows act on the post.
		this.comment = comment;
		if (this.comment==null) {
			L.d("mComment == null");
		}else{
			super.showAtLocation(parent, gravity, x, y);	
		}
	}
	public void showAtLocation(Post post,View parent, int gravity, int x, int y) { 
		// A null post leaves the window hidden, but the comment has already been cleared.
		this.comment = null;
		this.post = post;
		if (this.post==null) {
			L.d("mPost == null");
		}else{
			super.showAtLocation(parent, gravity, x, y);	
		}
	}

	@Override
	public int setPopview() {
		return R.layout.popup_comment;
	}

	@Override
	public void onClick(View view) {
		// Runs on every click, including clicks on unknown views.
		dismiss();
		if (view == tvAtta) {
			
			if (comment!=null) {
				Logger.logTaggedData(Atta, comment.getSender_name());
			}else if (post!=null) {
				// A post with no user publishes no mention event.
				if (post.getUser()!=null) {
					Logger.logTaggedData(Atta, post.getUser().getAlias());
				}
				
			}
			
		}else if (view == tvCopy) {
			if (comment!=null) {
				copyText(comment.getMsg());
			}else if (post!=null) {
				copyText(post.getDescription());
			}
			
		}else if (view == tvJubao) {
			
			if (comment!=null) {
				// A comment report carries the sender uid; a post report unboxes getUserId() to an
				// int. Both are typed USER with isComment true, and the text is sent as the
				// reported content.
				Logger.logTaggedData(Jubao, new CommonEvent.Jubao_param(comment.getSender_uid(), CommonEvent.Jubao_param.USER,true,comment.getMsg()));	
			}else if (post!=null) {
				Logger.logTaggedData(Jubao,new CommonEvent.Jubao_param( post.getUserId().intValue(), CommonEvent.Jubao_param.USER,true,post.getDescription()));
			}
			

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
