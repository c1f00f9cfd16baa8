package com.elririo.cydarex20.ui.live.activity;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

/**
 * Reads the fragment's comments list directly. The item id is just the row position.
 */
class LiveActivityTopCommentFramgent$CommentAdapter extends BaseAdapter{
	
	final LiveActivityTopCommentFramgent fragment;
	
	LiveActivityTopCommentFramgent$CommentAdapter(LiveActivityTopCommentFramgent fragment){
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveActivityTopCommentFramgent$CommentAdapter$Holder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.item_live_comment_lv, null);
			holder = new LiveActivityTopCommentFramgent$CommentAdapter$Holder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			// Recycled rows always carry the Holder set when they were first inflated.
			holder = (LiveActivityTopCommentFramgent$CommentAdapter$Holder) convertView.getTag();
		}
		Comment comment = fragment.comments.get(position);
		// The pattern matches "[" followed by three digits starting with 0 or 1, such as "[105",
		// so "[000" through "[199".
		SpannableString ss = ExpressionUtil.getExpressionString(fragment.activity, comment.getMsg(),
				"\\[(0|1)[0-9]{2}");
		holder.contentView.setText(ss);
		// The sender name is shown followed by " : " ahead of the message text.
		holder.nameView.setText(comment.getSender_name()+" : ");
		return convertView;
	}
}
