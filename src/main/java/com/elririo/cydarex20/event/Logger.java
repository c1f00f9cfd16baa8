/*
 * Publishes log events on the droidparts EventBus, keyed by tag. logMessage posts the bare tag;
 * each other method fills a fresh LogMessage with the tag and one or two of message, data and
 * category, leaving the rest at their defaults, and posts it under that tag for subscribers.
 */
package com.elririo.cydarex20.event;

import org.droidparts.bus.EventBus;

/**
 * 
 * description：log事件处理
 */
public class Logger {
	/**
	 * No LogMessage is built here.
	 */
	public static void logMessage(String tag) {
		EventBus.postEvent(tag);
	}

	public static void logTaggedMessage(String tag, String message) {
		LogMessage logData = LogMessage.create();
		logData.setTag(tag);
		logData.setMessage(message);

		EventBus.postEvent(tag, logData);
	}

	public static void logTaggedMessageWithData(String tag, String message,
			Object data) {
		LogMessage logData = LogMessage.create();
		logData.setTag(tag);
		logData.setMessage(message);
		logData.setData(data);

		EventBus.postEvent(tag, logData);
	}

	public static void logTaggedData(String tag, Object data) {
		LogMessage logData = LogMessage.create();
		logData.setTag(tag);
		logData.setData(data);

		EventBus.postEvent(tag, logData);
	}

	public static void logTaggedMessageWithCategory(String tag,
			String message, String category) {
		LogMessage logData = LogMessage.create();
		logData.setTag(tag);
		logData.setMessage(message);
		logData.setCategory(category);

		EventBus.postEvent(tag, logData);
	}

}
