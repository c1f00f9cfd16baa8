/* Stand-in for droidparts' logger L under a third shortened name: the same statics as org.droidparts.i.c. */
package org.droidparts.h;

public class c extends org.droidparts.i.c {
}
