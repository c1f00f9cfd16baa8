/* Stand-in for droidparts' EventBus under its shortened name: hands on to org.droidparts.bus.EventBus 2.9.6.
 * a(tag) / a(tag, data) post an event, a(receiver) / b(receiver) register / unregister its @ReceiveEvents methods. */
package org.droidparts.c;

import org.droidparts.bus.EventBus;

public class a_2 {
	public static void a(String name) {
		EventBus.postEvent(name);
	}

	public static void a(String name, Object data) {
		EventBus.postEvent(name, data);
	}

	public static void a(Object receiver) {
		EventBus.registerAnnotatedReceiver(receiver);
	}

	public static void b(Object receiver) {
		EventBus.unregisterAnnotatedReceiver(receiver);
	}
}
