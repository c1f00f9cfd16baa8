package com.elririo.cydarex20.event;

/**
 * Posts an event on the bus; a data payload arrives wrapped in a LogMessage, as from Logger.
 */
public class EventDispatcher {

	public static void post(String name) {
		Logger.logMessage(name);
	}

	public static void post(String name, Object data) {
		Logger.logTaggedData(name, data);
	}

	public static void postEvent(String name, Object data) {
		Logger.logTaggedData(name, data);
	}

	public static void dispatch(String name, Object data) {
		Logger.logTaggedData(name, data);
	}
}
