/*
 * Marks each incoming photo that the activity's selectedPhotos contains as selected. It then gives
 * the list to the photo adapter and scrolls the grid back to position 0. contains uses equals, so
 * a match depends on how PhotoItem defines equality.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoItem;

import java.util.List;

class PhotoListenerAdapter implements PhotoListener {
	
	final PhotoSelectorActivity activity;
	
	PhotoListenerAdapter(PhotoSelectorActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onPhotosLoaded(List<PhotoItem> photos) {
		for (PhotoItem photo: photos){
			if (activity.selectedPhotos.contains(photo)){
				photo.setSelected(true);
			}
		}
		
		activity.photoAdapter.setData(photos);				
		activity.gridView.smoothScrollToPosition(0);		
	}
}
