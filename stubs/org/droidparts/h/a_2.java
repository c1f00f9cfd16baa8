/* Stand-in for droidparts' AppUtils under another shortened name: the same statics as org.droidparts.i.a_2. */
package org.droidparts.h;

public class a_2 extends org.droidparts.i.a_2 {
}
