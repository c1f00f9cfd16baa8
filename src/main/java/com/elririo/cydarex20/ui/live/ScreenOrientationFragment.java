/*
 * Shows the screen-orientation notice before a live session and starts the session from either of
 * its two buttons. Each button saves the live-remind preference (false for btnNoRemind, true for
 * btnKnown), hides this fragment through the activity, then calls startLive, in that order.
 */
package com.elririo.cydarex20.ui.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.fragment.Fragment;
import org.droidparts.util.L;

/**
 * 屏幕方向提示界面，确认后开始直播
 */
public class ScreenOrientationFragment extends Fragment implements View.OnClickListener {

    @InjectParentActivity
    private LiveActivity activity;

    @InjectView(id = R.id.btn_no_remind, click = true)
    private Button btnNoRemind;
    
    @InjectView(id = R.id.btn_known, click = true)
    private Button btnKnown;
    
    public static final String EVT_SHARE_PUBLIC = "ScreenOrientationFragment.EVT_SHARE_PUBLIC";
    
    @Override
    public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_screen_orientation, container, false);
    }
    
    @Override
    public void onClick(View v) {
        // Clicked views are compared by identity with the injected buttons, not by id.
        if (v == btnNoRemind) {
            AppPreferences.setLiveRemind(activity, false);
            activity.setFragmentVisible(false, this);
            activity.startLive();
        } else if (v == btnKnown) {
            AppPreferences.setLiveRemind(activity, true);
            activity.setFragmentVisible(false, this);
            activity.startLive();
        } else {
            // Any other clicked view is only logged, and no session starts.
            L.w("unknown view id=%d", v.getId());
        }
    }
    
}
