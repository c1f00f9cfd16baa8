package com.elririo.cydarex20.custom;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * Moves a heart of FavorLayout along its path and fades it out as it rises.
 */
class FavorMoveListener implements ValueAnimator.AnimatorUpdateListener {

	private final FavorLayout layout;
	private final View target;

	FavorMoveListener(FavorLayout layout, View target) {
		this.layout = layout;
		this.target = target;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		PointF point = (PointF) animation.getAnimatedValue();
		target.setX(point.x);
		target.setY(point.y);
		target.setAlpha(1 - animation.getAnimatedFraction());
	}
}
