/*
 * Message router for StepScrollView: code 1 runs the next queued scroll step and code 2 notifies
 * the scroll listener. Other codes are ignored.
 */
package com.elririo.cydarex20.custom.scroll;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final StepScrollView view;
	
	ScrollHandler(StepScrollView stepScrollView){
		this.view = stepScrollView;
	}
		
	@Override
	public void handleMessage(Message msg){
		int msgId = msg.what;
		switch(msgId){
		case 1:
			view.runNextStep();
			break;
		case 2:
			view.notifyScrollListener();
			break;
		}
	}
}
