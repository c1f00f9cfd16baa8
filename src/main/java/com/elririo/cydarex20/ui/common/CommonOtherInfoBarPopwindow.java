/*
 * Shows a popup with the empty_ll layout and adds an OtherUserInfoTextBarRootView's page view into
 * its llEmpty container. Height wraps the content and there is no window animation. The root view
 * is public so callers can fill it directly.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoTextBarRootView;

import org.droidparts.annotation.inject.InjectView;

public class CommonOtherInfoBarPopwindow extends BasePopWindow {

    @InjectView(id = R.id.ll_emtpy)
    LinearLayout llEmpty;
    /**
     * Created once per popup in onInit. Its page view stays inside llEmpty for the popup's
     * lifetime.
     */
    public OtherUserInfoTextBarRootView otherTextBarRootView ;
    public CommonOtherInfoBarPopwindow(Context context) {
        super(context);
        onInit();
    }

    public void onInit() {
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);

        otherTextBarRootView = new OtherUserInfoTextBarRootView(getContext());
        // llEmpty must already be injected when onInit runs right after super(context), or addView
        // throws.
        llEmpty.addView(otherTextBarRootView.getPageView());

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
