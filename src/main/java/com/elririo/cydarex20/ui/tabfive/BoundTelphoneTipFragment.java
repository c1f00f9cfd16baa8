/*
 * A confirm panel shown inside BoundTelphoneActivity after a code request is rejected. The ensure
 * button asks the activity to send a code of type "resetPassword", which keeps tipShown set, so
 * the next confirm merges the accounts. Both buttons then hide the panel again. activity is the
 * parent screen, injected so the panel can call its sendAc and setFragmentVisible.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseFragment;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class BoundTelphoneTipFragment extends BaseFragment {
    @InjectParentActivity
    BoundTelphoneActivity activity;
    @InjectView(click = true, id = R.id.btn_cancle)
    private Button btnCancle;
    @InjectView(click = true, id = R.id.btn_ensure)
    private Button btnEnsure;
    @InjectView(id = R.id.tv_tip)
    private TextView tvTip;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @Override
    public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_show_tip, null);
    }

    @Override
    public void onHandleClick(View v) {
        if (v == this.btnEnsure) {
            this.activity.sendAc("resetPassword");
            this.activity.setFragmentVisible(false, this);
        } else if (v == this.btnCancle) {
            this.activity.setFragmentVisible(false, this);
        } else {
            org.droidparts.util.L.w("unknown view, %s", v.toString());
        }
    }
}
