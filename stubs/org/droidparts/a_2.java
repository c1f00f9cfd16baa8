/* Stand-in for droidparts' AbstractApplication under its shortened name: hands on to org.droidparts.AbstractApplication 2.9.6. */
package org.droidparts;

public abstract class a_2 extends AbstractApplication {
}
