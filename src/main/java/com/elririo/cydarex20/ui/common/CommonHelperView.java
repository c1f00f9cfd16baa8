/*
 * Puts a help image on screen once per tag, as a window added directly to the WindowManager. All
 * the work happens in the constructor. If CacheUtil reports the tag as already seen, it returns at
 * once. Otherwise it records the tag, builds a non-focusable, wrap-content window at the top left,
 * and adds an ImageView that removes itself when tapped.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;

/**
 * 类介绍：教育页面 主要实现显示一次
 */
public class CommonHelperView {

    ImageView helperImage;

    WindowManager.LayoutParams layoutParams;

    WindowManager windowManager;

    public CommonHelperView(Context context, int drawableId, String tag) {
        if (!CacheUtil.getIsFirstHelpView(tag)) {
            L.i("!CacheUtil.getIsFirstHelpView(TAG):" + tag);
            return;
        }
        // The tag is marked before the view is added, so a later call with the same tag returns
        // early even if this image is never tapped.
        CacheUtil.markHelpViewShown(tag);

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = 1;
        // Not focusable, so key input keeps going to the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 0;

        helperImage = new ImageView(context);

        ImageLoader.getInstance().displayImage("",helperImage, CommonUtils.createImageOptions(drawableId));

        helperImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the same view added below, through the WindowManager kept in the field.
                windowManager.removeView(helperImage);
            }
        });

        windowManager.addView(helperImage,layoutParams);

    }

}
