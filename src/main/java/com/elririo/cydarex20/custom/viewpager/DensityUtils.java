/*
 * Converts dp values to whole pixels for the current display.
 */
package com.elririo.cydarex20.custom.viewpager;

import android.content.res.Resources;
import android.util.TypedValue;

//屏幕像素工具
public class DensityUtils {

	/** 
     * 根据手机的分辨率从 和dp 的单位 转成为 px(像素) 这样保证在不同手机上控件显示的一样大小； 
     */  
    public static int dpToPx(Resources res, int d) { 
        // At density 2.0, d = 8 gives 16.0; the int cast then truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, d, res.getDisplayMetrics());  
    }	
}
