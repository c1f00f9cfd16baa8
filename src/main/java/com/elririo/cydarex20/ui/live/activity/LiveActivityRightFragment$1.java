package com.elririo.cydarex20.ui.live.activity;

import com.elririo.cydarex20.event.Logger;

import java.util.TimerTask;

class LiveActivityRightFragment$1 extends TimerTask {
	
	final LiveActivityRightFragment fragment;
	
	LiveActivityRightFragment$1(LiveActivityRightFragment fragment){
		this.fragment = fragment;
	}
			
	@Override
	public void run() {
		// Runs on the Timer thread and touches no views; it only posts the tick event.
		Logger.logMessage(LiveActivityRightFragment.EVT_DISPLAY_LIVE_TIME);
	}
}
