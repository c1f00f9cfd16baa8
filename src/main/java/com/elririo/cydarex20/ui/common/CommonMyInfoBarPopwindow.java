/*
 * Shows a popup with the empty_ll layout, sized to wrap its content, with no window animation
 * (style 0), and it ignores clicks.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePopWindow;

import org.droidparts.annotation.inject.InjectView;

public class CommonMyInfoBarPopwindow extends BasePopWindow {

    @InjectView(id = R.id.ll_emtpy)
    LinearLayout llEmpty;
    public CommonMyInfoBarPopwindow(Context context) {
        super(context);
        onInit();
    }

    /**
     * Height and animation are set after the base constructor, so they override the base settings
     * for this popup.
     */
    public void onInit() {
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
    }
    @Override
    public View setPopview() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_ll, null);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

}
