package com.elririo.cydarex20.ui.live.activity;

import java.util.TimerTask;

class LiveActivityTopCommentFramgent$1 extends TimerTask {
	
	final LiveActivityTopCommentFramgent fragment;
	
	LiveActivityTopCommentFramgent$1(LiveActivityTopCommentFramgent fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Fires every second; refreshComments itself decides whether a query is sent.
		fragment.refreshComments();
	}
}
