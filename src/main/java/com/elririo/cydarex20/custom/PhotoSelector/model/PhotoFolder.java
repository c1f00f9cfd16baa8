package com.elririo.cydarex20.custom.PhotoSelector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of photos (an album) as the picker lists it.
 */
public class PhotoFolder {

	private final String name;
	private final List<PhotoItem> photos = new ArrayList<PhotoItem>();

	public PhotoFolder(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<PhotoItem> getPhotos() {
		return photos;
	}
}
