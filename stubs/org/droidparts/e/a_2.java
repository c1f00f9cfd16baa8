/* Stand-in for droidparts' Fragment under a shortened name, as a build whose subclasses give their view in
 * onPreCreateView(Bundle, LayoutInflater, ViewGroup): hands on to org.droidparts.fragment.Fragment 2.9.6, which
 * injects that view and registers the fragment on the bus. */
package org.droidparts.e;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class a_2 extends org.droidparts.fragment.Fragment {
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return super.onCreateView(savedInstanceState, inflater, container);
	}

	@Override
	protected View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return onPreCreateView(savedInstanceState, inflater, container);
	}
}
