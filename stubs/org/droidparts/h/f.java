/* Stand-in for droidparts' Strings under a third shortened name: the same statics as org.droidparts.i.f. */
package org.droidparts.h;

public class f extends org.droidparts.i.f {
}
