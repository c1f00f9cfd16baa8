package com.elririo.cydarex20.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Removes a heart from FavorLayout when its animation ends.
 */
class ChildRemoveListener extends AnimatorListenerAdapter {

	private final FavorLayout layout;
	private final View child;

	ChildRemoveListener(FavorLayout layout, View child) {
		this.layout = layout;
		this.child = child;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		layout.removeView(child);
	}
}
