package com.elririo.cydarex20.custom.PhotoSelector.model;

import java.io.Serializable;

/**
 * A photo of the device (its file path) and whether it is picked. Two items of the same path are
 * equal, so a picked photo is found again in a freshly loaded list.
 */
public class PhotoItem implements Serializable {

	private String path;
	private boolean selected;

	public PhotoItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public String getPhotoPath() {
		return path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PhotoItem && path != null && path.equals(((PhotoItem) o).path);
	}

	@Override
	public int hashCode() {
		return path == null ? 0 : path.hashCode();
	}
}
