// Small replacement for the Easemob chat SDK (not served): an image message's content; the thumbnail is the image.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}

	public String getThumbnailUrl() {
		return remoteUrl;
	}
}
