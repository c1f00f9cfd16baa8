/*
 * Passes each folder list it receives straight to the activity's folder adapter, which replaces
 * that adapter's data. The activity reference is held only to reach that adapter field.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoFolder;

import java.util.List;

class FolderListenerAdapter implements FolderListener {
	
	private final PhotoSelectorActivity activity;
	
	FolderListenerAdapter(PhotoSelectorActivity activity) {
		this.activity = activity;		
	}
	
	@Override
	public void onFoldersLoaded(List<PhotoFolder> folders) {
		activity.folderAdapter.setData(folders);					
	}
}
