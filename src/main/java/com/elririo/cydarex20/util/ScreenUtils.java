/*
 * Returns the display size in pixels as a Pair of width then height, choosing how to measure it by
 * Android version.
 */
package com.elririo.cydarex20.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 类型功能描述:屏幕相关工具类
 */
public class ScreenUtils {
    /**
     * 获取屏幕的实际宽高（宽, 高）
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // Display.getRealMetrics exists only from API 17 (JELLY_BEAN_MR1), so older devices take
        // the reflective path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ScreenUtils.getRealScreenSize(context);
        } else {
            return ScreenUtils.getRawScreenSize(context);
        }
    }

    @SuppressWarnings("unchecked")
    private static Pair<Integer, Integer> getRawScreenSize(Context context) {
        Pair<Integer,Integer> size=null;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // getRawWidth and getRawHeight are reached by reflection. If either is missing or
            // invoke fails, the catch below takes over.
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            Method mGetRawW = Display.class.getMethod("getRawWidth");
            Integer realWidth = (Integer) mGetRawW.invoke(display);
            Integer realHeight = (Integer) mGetRawH.invoke(display);
            size=new Pair(realWidth,realHeight);
        } catch (Exception e) {
            // The fallback uses the resources' DisplayMetrics, whose size may leave out areas such
            // as system bars, so it can be smaller than the raw size.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size=new Pair(dm.widthPixels, dm.heightPixels);
        }
        return size;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, including areas taken by system decorations.
        display.getRealMetrics(outMetrics);
        return new Pair(outMetrics.widthPixels, outMetrics.heightPixels);
    }
}
