package com.elririo.cydarex20.ui.live.activity;

import android.widget.TextView;

/**
 * Row views cached in the row's tag, so recycled rows skip findViewById.
 */
class LiveActivityTopCommentFramgent$CommentAdapter$Holder{
	
	final LiveActivityTopCommentFramgent$CommentAdapter adapter;
	TextView nameView;
	TextView contentView;
	
	LiveActivityTopCommentFramgent$CommentAdapter$Holder(LiveActivityTopCommentFramgent$CommentAdapter adapter){
		this.adapter = adapter;
	}
}
