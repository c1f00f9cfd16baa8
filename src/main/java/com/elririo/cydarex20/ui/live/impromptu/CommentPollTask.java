/*
 * Runs on every timer tick to request new comments, praise and viewers, and clears the activity's
 * focusing flag on the seventh consecutive tick it is found set.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import java.util.TimerTask;

class CommentPollTask extends TimerTask {
	final LiveImActivity activity;
	
	CommentPollTask(LiveImActivity activity) {
		this.activity = activity;
	}
	
	volatile int idleTicks = 0;
	
	@Override
	public void run() {
		activity.getLastComment();
		// 对焦超过5次计时仍未结束时复位对焦标志
		if (activity.focusing) {
			if (idleTicks++ > 5) 
				activity.focusing = false;
		}
		else
			idleTicks = 0;
	}
}
