/*
 * Click handler that deletes one tag. It removes the tag's view from the FlowLayout and the tag
 * string from the shared list, keeping both in step.
 */
package com.elririo.cydarex20.util;

import android.view.View;
import android.widget.FrameLayout;

import com.elririo.cydarex20.custom.FlowLayout;

import java.util.ArrayList;

final class TagRemoveListener implements View.OnClickListener {
	final FlowLayout flowLayout;
	final FrameLayout tagView;
	final ArrayList tagList;
	final String tag;
	
	TagRemoveListener(FlowLayout flowLayout, FrameLayout tagView, ArrayList tagList, String tag) {
		this.flowLayout = flowLayout;
		this.tagView = tagView;
		this.tagList = tagList;
		this.tag = tag;
	}
	
	@Override
	public void onClick(View v) {
		flowLayout.removeView(tagView);
		// ArrayList.remove(Object) drops only the first equal entry.
		tagList.remove(tag);
	}
}
