/*
 * Full-screen pop-up that shows one image, which the caller picks through setBg; tapping the image
 * closes it. The constructor inflates the layout and finds the image view, so setBg works at any
 * time after construction.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elririo.cydarex20.R;

/**
 * 类介绍：玩法教育弹框
 */
public class CommonHelperPop extends PopupWindow {

    Context context;

    ImageView bgImage;

    View contentView;

    public CommonHelperPop(Context context) {
        super();
        this.context = context;
        onInit();
    }

    public void setBg(int drawable){
        bgImage.setImageResource(drawable);
    }

    public void onInit(){
        // MATCH_PARENT on both sides makes the window as large as the area it is shown in.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_common_helper, null);
        setContentView(contentView);

        bgImage = (ImageView) contentView.findViewById(R.id.iv_helper_bg);

        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
