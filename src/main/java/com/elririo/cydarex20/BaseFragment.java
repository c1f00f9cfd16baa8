/*
 * Base for the app's fragments, which runs the subclass's initView once onActivityCreated has
 * finished. Clicks on registered views go from onClick to the abstract onHandleClick. SetAnimation
 * plays the shared shake animation on any view.
 */
package com.elririo.cydarex20;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elririo.cydarex20.custom.LoadingDialog;

public abstract class BaseFragment extends org.droidparts.e.a_2 implements View.OnClickListener {
	Animation animation;
	protected LoadingDialog loadingDialog;
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d(this.getClass().getName(), "onActivityCreated()");
		initView();
	}

	/**
	 * Empty by default, so subclasses override it only when they have views to set up.
	 */
	protected void initView() {
	}

	public void SetAnimation(View v) {
		// The animation is loaded again on every call and not cached as in BaseActivity.
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shark_lr);
		v.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		onHandleClick(v);
	}

	protected abstract void onHandleClick(View v);
}
