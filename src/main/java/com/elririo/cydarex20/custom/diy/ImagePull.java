/*
 * Lets an image with a negative top margin be dragged down to reveal more of it, then springs back
 * on release. The first ACTION_DOWN records the starting hidden amount as maxOffset. Downward
 * moves raise topMargin by a tenth of each finger step, stopping at 0, and ACTION_UP animates
 * topMargin back to -maxOffset. The layout params must be MarginLayoutParams.
 */
package com.elririo.cydarex20.custom.diy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * 图片下拉($滚动)
 */
public class ImagePull extends ImageView {

	public ImagePull(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImagePull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImagePull(Context context) {
		super(context);
	}

	/**
	 * lastTouchY holds the previous event's y, so each move measures only its own step.
	 */
	float lastTouchY, offsetY;
	int maxOffset;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		final float y = event.getY();
		Log.d("onTouchEvent", "action=" + action + ",y=" + y);
		ViewGroup.MarginLayoutParams layou = (ViewGroup.MarginLayoutParams) getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded once, from the first touch, so later touches still spring back to the
			// original margin. A starting margin of 0 leaves it at 0.
			if (maxOffset == 0)
				maxOffset = -layou.topMargin;
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:// 上下的移动
			offsetY = y - lastTouchY;
			if (offsetY > 0) {// 下滑 top是负数才可以 topmargin一般 负数,负数
				// When the image is already fully shown or its content is scrolled, the event goes
				// to default handling without moving anything.
				if(layou.topMargin == 0){//最顶端
					return super.onTouchEvent(event);
				}
				if(getScrollY()!=0){
					return super.onTouchEvent(event);
				}
				// Adds a tenth of the step, truncated into the int margin, e.g. topMargin -200 and
				// a 50 px step give -195.
				layou.topMargin += offsetY / 10;
				Log.d("onTouchEvent", "topMargin" + layou.topMargin + ",lastY="
						+ lastTouchY + ",y=" + y + ",offsetY" + offsetY);
				if (layou.topMargin >= 0)
					layou.topMargin = 0;
				this.setLayoutParams(layou);
				invalidate();
			}
			// Updated on every move, including upward ones, which never change the margin.
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:

			// On release, animates topMargin from the current margin to -maxOffset
			// over 200 ms.
			if (layou.topMargin != -maxOffset) {
				Log.d("ACTION_UP", "moveY=" + (maxOffset + layou.topMargin));
				ValueAnimator moveY = ValueAnimator.ofInt(layou.topMargin, -maxOffset);
				moveY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
						lp.topMargin = (Integer) animation.getAnimatedValue();
						setLayoutParams(lp);
					}
				});
				moveY.setDuration(200);
				moveY.setInterpolator(new LinearInterpolator());
				moveY.start();
			}

		}
		return super.onTouchEvent(event);
	}
}
