/*
 * Confirmation panel inside BoundTelphoneActivity, shown after a phone-code request is rejected.
 * Confirm asks the parent activity to request a code again with the resetPassword action and hides
 * the panel; cancel only hides it.
 */
package com.elririo.cydarex20.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class BoundTelphoneTipFragment extends BaseFragment {
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;
    /**
     * Injected parent; the fragment must be hosted by BoundTelphoneActivity, whose public sendAc
     * and setFragmentVisible it calls.
     */
    @InjectParentActivity
    BoundTelphoneActivity activity;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_cancle)
    private Button btnCancle;
    @InjectView(click = true, id = R.id.btn_ensure)
    private Button btnEnsure;


    @Override
    public View onPreCreateView(Bundle savedInstanceState,
                                LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_show_tip, null);
    }

    /**
     * Clicks from any other view are only logged as warnings.
     */
    @Override
    public void onHandleClick(View v) {
        if (v == btnEnsure) {
            activity.sendAc("resetPassword");
            activity.setFragmentVisible(false, this);
        } else if (v == btnCancle) {
            activity.setFragmentVisible(false, this);
        } else {
            L.w("unknown view, %s", v.toString());
        }
    }
}
