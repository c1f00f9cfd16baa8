// Stand-in for the Baidu Frontia SDK (closed, not served): what is shared.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

	private String title;
	private String content;
	private String linkUrl;
	private Uri imageUri;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}
}
