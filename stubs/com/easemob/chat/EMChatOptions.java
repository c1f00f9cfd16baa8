// Small replacement for the Easemob chat SDK (not served): the chat settings the app sets.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {

	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener notificationClickListener;
	boolean notifyBySoundAndVibrate = true;
	boolean noticeBySound = true;
	boolean noticedByVibrate = true;
	List<String> receiveNotNotifyGroups = new ArrayList<String>();

	public void setNotifyText(OnMessageNotifyListener listener) {
		this.notifyListener = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}

	public void setNotifyBySoundAndVibrate(boolean notify) {
		this.notifyBySoundAndVibrate = notify;
	}

	public void setNoticeBySound(boolean sound) {
		this.noticeBySound = sound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		this.noticedByVibrate = vibrate;
	}

	public void setReceiveNotNoifyGroup(List<String> groupIds) {
		this.receiveNotNotifyGroups = groupIds == null ? new ArrayList<String>() : groupIds;
	}
}
