/*
 * Prompt overlay about phone orientation with two buttons. Each button saves a live-remind flag
 * through AppPreferences and then asks the parent LiveActivity to hide this fragment.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/**
 * do 操控手机方位提示框
 *
 */
public class ScreenOrientationFragment extends BaseFragment {
    /**
     * 不再提示
     */
    @InjectView(click = true, id = R.id.btn_no_remind)
    private Button btnNoRemind;

    /**
     * 我知道了
     */
    @InjectView(click = true, id = R.id.btn_known)
    private Button btnKnown;

    /**
     * 父activity
     */
    @InjectParentActivity
    private LiveActivity activity;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup ctnr) {
        // Inflated without attaching, because the fragment host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_screen_orientation, ctnr, false);
    }

    @Override
    public void onHandleClick(View view) {
        // Both buttons hide the prompt. They differ only in the flag saved through AppPreferences.
        if (view == btnNoRemind) {
            AppPreferences.setLiveRemind(activity, false);
            activity.setFragmentVisible(false, this);
        } else if (view == btnKnown) {
            AppPreferences.setLiveRemind(activity, true);
            activity.setFragmentVisible(false, this);
        } else {
            // Any other clicked view is only logged, and the prompt stays visible.
            org.droidparts.util.L.w("unknown view id=%d", view.getId());
        }
    }
}
