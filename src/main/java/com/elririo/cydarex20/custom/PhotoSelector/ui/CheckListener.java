package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.widget.CompoundButton;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

/**
 * Told when the check box of a photo cell is ticked or cleared.
 */
public interface CheckListener {
	void onCheckedChanged(PhotoItem photo, CompoundButton button, boolean isChecked);
}
