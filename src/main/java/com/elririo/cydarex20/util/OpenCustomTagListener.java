/*
 * Click handler that opens AddCustomTagActivity for a result. The hosting activity must match
 * request code 0X00000124 in onActivityResult to receive it.
 */
package com.elririo.cydarex20.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elririo.cydarex20.ui.common.AddCustomTagActivity;

final class OpenCustomTagListener implements View.OnClickListener {
	final Activity activity;
	
	OpenCustomTagListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AddCustomTagActivity.class);
		activity.startActivityForResult(intent, 0X00000124);
	}
}
