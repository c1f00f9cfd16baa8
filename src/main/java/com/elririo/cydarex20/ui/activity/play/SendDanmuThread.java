/*
 * Background thread that walks a comment list and hands each comment to the activity's video
 * fragment as a danmu, one per second, until it is told to stop.
 */
package com.elririo.cydarex20.ui.activity.play;

import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.LinkedList;

/**
 * 从评论列表中拿评论 并发送弹幕
 */
class SendDanmuThread extends Thread {
	volatile boolean isRun = true;
	LinkedList<Comment> commentList;
	final VideoPlayActivity activity;

	
	SendDanmuThread(VideoPlayActivity activity, LinkedList commentList) {
		super();
		this.activity = activity;
		this.commentList = commentList;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}
	
	public void setCommentList(LinkedList<Comment> commentList) {
		this.commentList = commentList;
	}

	@Override
	public void run() {
		for (Comment comment : commentList) {
			// Checked before each send, so setRun(false) ends the loop within about one second,
			// once the current sleep returns.
			if(!isRun){
				break;
			}
			activity.videoFragment.sendDanmu(comment);
			CommonUtils.sleepQuietly(1000);
		}
	}

}
