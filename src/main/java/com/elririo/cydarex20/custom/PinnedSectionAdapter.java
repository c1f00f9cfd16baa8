package com.elririo.cydarex20.custom;

import android.widget.ListAdapter;

/**
 * An adapter for PinnedSectionListView: rows of a pinned view type stay at the top while their
 * section scrolls.
 */
public interface PinnedSectionAdapter extends ListAdapter {
	boolean isItemViewTypePinned(int viewType);
}
