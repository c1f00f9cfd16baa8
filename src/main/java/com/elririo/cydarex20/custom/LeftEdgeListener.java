package com.elririo.cydarex20.custom;

/**
 * Told by HorizontalListView, on a fling, how far its adapter has been laid out (the next position).
 */
public interface LeftEdgeListener {
	void dell(int position);
}
