package com.cydarex.clientsdk.live.component;

import com.cydarex.clientsdk.ClientSdk;

/**
 * 直播模块的统计: reset 清除数据发送计数.
 */
public class ModuleRelease {
	private static final ModuleRelease instance = new ModuleRelease();

	public static ModuleRelease getInstance() {
		return instance;
	}

	public void reset() {
		ClientSdk.resetDataSendCounter();
	}
}
