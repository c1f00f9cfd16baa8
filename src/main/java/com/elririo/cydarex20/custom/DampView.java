package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView that lets its single child be dragged past the top or bottom edge at a damped rate,
 * moving a separate ImageView at half that rate, and animates the child back on release.
 */
public class DampView extends ScrollView {
	private ImageView imageView;
	private View contentView;
	private Rect originalRect = new Rect();
	private int originalTop;
	private int originalBottom;
	private int currentTop;
	private int currentBottom;
	private float lastTouchY;
	private boolean hasMoved = false;
	private boolean canPull = false;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView != null) {
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// imageView must be set through setImageView before the first touch reaches this view.
			originalTop = imageView.getTop();
			originalBottom = imageView.getBottom();
			currentTop = originalTop;
			currentBottom = originalBottom;
			hasMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float lastYTemp = lastTouchY;
			float curY = ev.getY();
			int offsetY = (int) (curY - lastYTemp);
			// The first move after a reset has no valid previous Y, so it only records the
			// position.
			if (!hasMoved) {
				offsetY = 0;
			}
			// An upward drag is ignored while the image is not below its start, and lastTouchY is
			// not updated, so the next move measures from the older point; scrolled to the bottom,
			// it is the pull past the bottom edge.
			if (offsetY < 0 && currentTop <= originalTop
					&& getScrollY() != contentView.getMeasuredHeight() - getHeight()) {
				break;
			}
			checkCanPull();
			if (canPull) {
				if (originalRect.isEmpty()) {
					// The rectangle is captured only once per drag, so resetPosition restores the
					// position from before the pull.
					originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
							contentView.getBottom());
				}
				// the content follows the finger damped to a third of the distance
				contentView.layout(contentView.getLeft(), contentView.getTop() + offsetY / 3,
						contentView.getRight(), contentView.getBottom() + offsetY / 3);

				// The image moves half as far as the content: a 60 px finger move shifts the
				// content by 20 and the image by 10. Moves under 3 px shift neither, and are lost
				// because lastTouchY still advances.
				currentTop += offsetY / 6;
				currentBottom += offsetY / 6;
				imageView.layout(imageView.getLeft(), currentTop, imageView.getRight(), currentBottom);

			}
			hasMoved = true;
			lastTouchY = curY;
			break;
		case MotionEvent.ACTION_UP:
			canPull = false;
			if (isLayoutChanged()) {
				resetPosition();
			}
			break;
		default:
			break;
		}

	}

	public void resetPosition() {
		// The image is laid out back at its start, so it animates from its pulled offset to none.
		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, currentTop - originalTop, 0);
		topAnimation.setDuration(200);
		imageView.startAnimation(topAnimation);
		imageView.layout(imageView.getLeft(), originalTop, imageView.getRight(), originalBottom);
		TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		// An empty rectangle marks "no pull in progress", and isLayoutChanged depends on it.
		originalRect.setEmpty();
		hasMoved = false;
		lastTouchY = 0;
	}

	public boolean isLayoutChanged() {
		return !originalRect.isEmpty();
	}

	public void checkCanPull() {
		int maxScroll = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		// Pulling is allowed only at either scroll end. Once set, canPull stays true until
		// ACTION_UP.
		if (scrollY == 0 || scrollY == maxScroll) {
			canPull = true;
		}
	}

}
