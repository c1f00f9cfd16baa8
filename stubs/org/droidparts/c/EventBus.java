/* Stand-in for droidparts' EventBus under a third name: the same statics as org.droidparts.c.a_2. */
package org.droidparts.c;

public class EventBus extends a_2 {
}
