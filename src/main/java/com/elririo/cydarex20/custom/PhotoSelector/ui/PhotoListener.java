/*
 * Single-method callback that hands a list of PhotoItem objects to its implementer.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

import java.util.List;

public interface PhotoListener {

	public void onPhotosLoaded(List<PhotoItem> photos);
}
