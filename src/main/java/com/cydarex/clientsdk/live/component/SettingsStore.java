package com.cydarex.clientsdk.live.component;

import com.cydarex.clientsdk.ClientSdk;

/**
 * 直播中变化的设置: reset 把网络发送质量恢复为初始的 100.
 */
public class SettingsStore {
	private static final SettingsStore instance = new SettingsStore();

	public static SettingsStore getInstance() {
		return instance;
	}

	public void reset() {
		ClientSdk.setNetworkSendQuality(100);
	}
}
