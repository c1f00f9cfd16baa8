/*
 * Image-loading listener tied to one ThumbnailView. On success it shows the loaded bitmap, and on
 * failure it shows a fixed load-failed drawable. In both cases it hides the view's progress bar.
 */
package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elririo.cydarex20.R;

class ThumbnailLoadListener extends SimpleImageLoadingListener {
	
	private final ThumbnailView holder;
	
	ThumbnailLoadListener(ThumbnailView holder) {		
		this.holder = holder;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.imageView.setImageBitmap(loadedImage);
		holder.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// The failure drawable replaces whatever the image view showed before, so an earlier image
		// does not stay visible.
		holder.imageView.setImageDrawable(holder.getResources().getDrawable(R.drawable.ic_picture_loadfailed));				
		holder.progressBar.setVisibility(View.GONE);
	}
}
