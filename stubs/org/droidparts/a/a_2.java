/* Stand-in for droidparts' FragmentActivity under its shortened name: org.droidparts.activity.FragmentActivity 2.9.6 (onPreInject, injection, @ReceiveEvents while resumed, setFragmentVisible). */
package org.droidparts.a;

public class a_2 extends org.droidparts.activity.FragmentActivity {
}
