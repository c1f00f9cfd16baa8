package com.elririo.cydarex20.custom.photoview;

import android.os.Build;
import android.view.View;

/**
 * Runs a runnable on the next frame of a view.
 */
public class ViewPostHelper 
{

	public static void postFrame(View view, Runnable runnable) 
	{
		// API 16 and above post through ViewPostCompat; older versions delay 1000/60, which
		// integer division makes 16 ms.
		if (Build.VERSION.SDK_INT>= 16)
		{
			ViewPostCompat.postOnAnimation(view, runnable);
		} 
		else 
		{
			// roughly one frame at 60 fps
			view.postDelayed(runnable, 1000/60);
		}
	}
}
