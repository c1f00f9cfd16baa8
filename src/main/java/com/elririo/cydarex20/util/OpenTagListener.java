/*
 * Click handler that opens AddTagActivity for a result under request code 0X00000118, which the
 * hosting activity's onActivityResult must check.
 */
package com.elririo.cydarex20.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.ui.mine.activity.AddTagActivity;

import java.util.ArrayList;

final class OpenTagListener implements View.OnClickListener {
	final Activity activity;
	final ArrayList tagList;
	
	OpenTagListener(Activity activity, ArrayList tagList) {
		this.activity = activity;
		this.tagList = tagList;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddTagActivity.class);
		// The shared tag list is read when the view is tapped, so the extra reflects the tags at
		// that moment.
		intent.putStringArrayListExtra("tagList", tagList);
		activity.startActivityForResult(intent, 0X00000118);
	}
}
