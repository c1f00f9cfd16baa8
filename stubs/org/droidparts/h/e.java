/* Stand-in for droidparts' Strings under another shortened name: the same statics as org.droidparts.i.f. */
package org.droidparts.h;

public class e extends org.droidparts.i.f {
}
