/* Stand-in for droidparts' Activity under its shortened name: org.droidparts.activity.Activity 2.9.6 injects in onCreate (after onPreInject) and registers @ReceiveEvents while resumed. */
package org.droidparts.a;

public class a extends org.droidparts.activity.Activity {
}
