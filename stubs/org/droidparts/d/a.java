/* Stand-in for droidparts' Fragment under a shortened name: hands on to org.droidparts.fragment.Fragment 2.9.6 (subclasses give their view in onCreateView(Bundle, LayoutInflater, ViewGroup); it is injected and registered on the bus). */
package org.droidparts.d;

public class a extends org.droidparts.fragment.Fragment {
}
