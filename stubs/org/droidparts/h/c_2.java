/* Stand-in for droidparts' logger L under another shortened name: the same statics as org.droidparts.i.c. */
package org.droidparts.h;

public class c_2 extends org.droidparts.i.c {
}
