/*
 * Single-method callback that hands a list of PhotoFolder objects to its implementer.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import com.elririo.cydarex20.custom.PhotoSelector.model.PhotoFolder;

import java.util.List;

public interface FolderListener {
	
	public void onFoldersLoaded(List<PhotoFolder> folders);
}
