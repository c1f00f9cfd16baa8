/*
 * Shows a screen-orientation hint with two buttons. Either button saves the live-remind preference
 * (false for "no remind", true for "known") and asks the parent LiveActivity to hide this
 * fragment. Clicks from any other view only log a warning.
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
import org.droidparts.util.L;

public class LiveActivityScreenOrientationFragment extends BaseFragment {
	@InjectParentActivity
	private LiveActivity activity;
	
	@InjectView(click=true,id = R.id.btn_known)
	private Button btnKnown;
	
	@InjectView(click=true,id = R.id.btn_no_remind)
	private Button btnNoRemind;
	
	@Override
	public View onPreCreateView(Bundle bundle, LayoutInflater inflater, ViewGroup group) {
		return inflater.inflate(R.layout.fragment_screen_orientation, group, false);
	}
		
	@Override
	public void onHandleClick(View v) {
		// Buttons are matched by injected reference, not by id.
		if(v == btnNoRemind){
			AppPreferences.setLiveRemind(activity, false);
			activity.setFragmentVisible(false,this);
		}else if(v == btnKnown){
			AppPreferences.setLiveRemind(activity, true);
			activity.setFragmentVisible(false,this);
		}else{
			L.w("unknown view id=%d", v.getId());
		}
	}
}
