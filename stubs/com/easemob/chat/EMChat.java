// Small replacement for the Easemob chat SDK (not served): the SDK's entry object; the chat itself is kept in
// this process by EMChatManager.
package com.easemob.chat;

public class EMChat {

	private static final EMChat instance = new EMChat();

	boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
