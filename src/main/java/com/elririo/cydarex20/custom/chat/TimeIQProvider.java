package com.elririo.cydarex20.custom.chat;

/**
 * Reads the chat server's time (query jabber:iq:time).
 */
public class TimeIQProvider extends QueryIQProvider {

	public TimeIQProvider() {
		super("jabber:iq:time");
	}
}
