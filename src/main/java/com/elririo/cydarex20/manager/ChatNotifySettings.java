package com.elririo.cydarex20.manager;

import com.easemob.chat.EMChatManager;

/**
 * 私信的通知开关：新消息提醒、声音、振动
 */
public class ChatNotifySettings {

	private static ChatNotifySettings instance = new ChatNotifySettings();

	private boolean messageSwitch = true;
	private boolean voiceSwitch = true;
	private boolean vibrateSwitch = true;

	public static ChatNotifySettings getInstance() {
		return instance;
	}

	public void setMessageSwitch(boolean messageSwitch) {
		this.messageSwitch = messageSwitch;
		EMChatManager.getInstance().getChatOptions().setNotifyBySoundAndVibrate(messageSwitch);
	}

	public void setVoiceSwitch(boolean voiceSwitch) {
		this.voiceSwitch = voiceSwitch;
		EMChatManager.getInstance().getChatOptions().setNoticeBySound(voiceSwitch);
	}

	public void setVibrateSwitch(boolean vibrateSwitch) {
		this.vibrateSwitch = vibrateSwitch;
		EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(vibrateSwitch);
	}
}
