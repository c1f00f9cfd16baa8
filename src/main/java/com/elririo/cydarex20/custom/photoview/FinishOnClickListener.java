/*
 * A click listener that finishes the ImImagePagerActivity it was given; that activity attaches it
 * to its back image.
 */
package com.elririo.cydarex20.custom.photoview;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener
{
	final ImImagePagerActivity activity;
	FinishOnClickListener(ImImagePagerActivity activity)
	{
		 this.activity = activity;
	}

	@Override 
	public void onClick(View v)
	{
		activity.finish();	
	}
}
