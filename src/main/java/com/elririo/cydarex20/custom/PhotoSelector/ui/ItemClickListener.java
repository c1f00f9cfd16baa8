package com.elririo.cydarex20.custom.PhotoSelector.ui;

/**
 * Told when a photo cell is tapped, with its position in the grid.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
