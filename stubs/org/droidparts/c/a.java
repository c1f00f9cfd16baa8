/* Stand-in for droidparts' EventBus under another shortened name: the same statics as org.droidparts.c.a_2. */
package org.droidparts.c;

public class a extends a_2 {
}
