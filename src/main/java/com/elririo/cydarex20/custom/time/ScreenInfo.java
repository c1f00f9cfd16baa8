/*
 * Reads the default display's width, height, density and dpi from an Activity once, in the
 * constructor; only the height is exposed.
 */
package com.elririo.cydarex20.custom.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 
 * 屏幕信息
 * 
 */
public class ScreenInfo
{
	// 宽
	private int screenWidth;

	// 高
	private int screenHeight;

	// 密度
	private float density;

	// 密度dpi
	private int densityDpi;

	// activity
	private Activity activity;

	/**
	 * getScreenHeight
	 * 
	 * @return 高
	 */
	public int getScreenHeight()
	{
		return screenHeight;
	}

	public ScreenInfo(Activity activity)
	{
		this.activity = activity;
		loadMetrics();
	}

	// 載入数据
	private void loadMetrics()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// Values are read only here and never refreshed, so a later rotation or resize is not
		// reflected.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
	}
}
