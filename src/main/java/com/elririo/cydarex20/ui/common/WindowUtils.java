/*
 * Static helper that shows a full-screen floating view above other apps through WindowManager and
 * removes it again. showPopupWindow builds the view with createView, adds it and sets isShown;
 * hidePopupWindow removes it and clears the flag. The static fields carry the view and the
 * WindowManager from one call to the other, and isShown keeps a second view from being added while
 * one is up. Inside the view, the OK button, the Cancel button, a touch outside the content area
 * and the back key each call hidePopupWindow.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.elririo.cydarex20.R;

import org.droidparts.util.L;

/**
 * 辅助工具类，用于显示悬浮窗口
 *
 * 使用方法：
 * 1.AndroidManifest.xml中添加android.permission.SYSTEM_ALERT_WINDOW权限
 * 2.调用WindowUtils.showPopupWindow(Context context)添加悬浮窗口
 * 3.调用WindowUtils.hidePopupWindow()隐藏悬浮窗口
 */
public class WindowUtils {

    /**
     * 悬浮窗View
     */
    private static View popupView = null;
    /**
     * WindowManager对象
     */
    private static WindowManager windowManager = null;

    /**
     * ApplicationContext
     */
    private static Context appContext = null;

    /**
     * 弹窗是否在显示
     */
    public static Boolean isShown = false;

    /**
     * Show popup window.
     *
     * @param context the context
     */
    public static void showPopupWindow(Context context)
    {
        /**
         * 如果已经在显示了，请返回
         */
        if (isShown)
        {
            // A repeated call while the view is up returns here, so it does not add a second view.
            L.d("WindowUtils", "return cause already shown");
            return;
        }
        isShown = true;
        L.d("WindowUtils", "showPopupWindow");

        /**
         * 获取application context
         */
        appContext = context.getApplicationContext();

        /**
         * 获取WindowManager
         */
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        /**
         * 设置LayoutParams(全局变量）相关参数
         */
        popupView = createView(context);
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        // A system alert window is drawn over other apps, which is why the class comment asks for
        // the SYSTEM_ALERT_WINDOW permission.
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        wmParams.flags = 131072;

        wmParams.format = -3;
        wmParams.width = -1;
        wmParams.height = -1;

        wmParams.gravity = Gravity.CENTER;

        /**
         * 显示新试图
         */
        windowManager.addView(popupView, wmParams);
        L.d("WindowUtils", "add view");

    }

    /**
     * Hide popup window.
     */
    public static void hidePopupWindow()
    {
        L.d("WindowUtils", "hide " + isShown + ", " + popupView);
        // Calling this when nothing is shown, or twice, does nothing; popupView is never cleared,
        // so the check really rests on isShown.
        if (isShown && null != popupView) {
            L.d("WindowUtils", "hidePopupWindow");
            // Removes through the WindowManager that showPopupWindow stored, so this branch
            // depends on a prior show.
            windowManager.removeView(popupView);
            isShown = false;
        }
    }

    /**
     * 创建view
     * @param context
     * @return
     */
    private static View createView(Context context)
    {
        L.d("WindowUtils", "setUp view");
        /**
         * 获取试图布局
         */
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);
        /**
         * 设置确定键的点击事件
         */
        Button positiveBtn = (Button)view.findViewById(R.id.positiveBtn);
        // Both buttons only hide the window; neither tells the caller which one was pressed.
        positiveBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                L.d("WindowUtils", "ok on click");
                hidePopupWindow();
            }
        });

        /**
         * 设置取消键的点击事件
         */
        Button negativeBtn = (Button)view.findViewById(R.id.negativeBtn);
        negativeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                L.d("WindowUtils", "cancel on click");
                hidePopupWindow();
            }
        });

        // The visible content area inside the full-screen view; a touch outside its rectangle
        // closes the window.
        final View contentView = view.findViewById(R.id.popup_window);
        /**
         * 设置点击监听事件
         */
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                L.d("WindowUtils", "onTouch");
                //返回值为True的时候，则自己处理触屏事件
                int x = (int)event.getX();
                int y = (int)event.getY();
                Rect rect = new Rect();
                contentView.getGlobalVisibleRect(rect);
                //如果点击坐标不在控件内，就dismiss
                if (!rect.contains(x, y))
                {
                    hidePopupWindow();
                }
                L.d("WindowUtils", "onTouch : " + x + ", " + y + ", rect: " + rect);

                return false;
            }
        });

        /**
         * 设置按键监听事件
         */
        view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                boolean ret = false;
                // Only the back key is consumed by returning true; every other key returns false
                // and passes on.
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_BACK:
                        /**
                         * 如果是返回键，收起悬浮窗
                         */
                        hidePopupWindow();
                        ret = true;
                        break;

                    default:
                        break;
                }
                return ret;
            }
        });
        return view;
    }
}
