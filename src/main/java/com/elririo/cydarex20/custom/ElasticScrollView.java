/*
 * Lets the single child of the scroll view be dragged past the top or bottom edge at half the
 * finger's speed, then slides it back on release. onLayout records the child's resting bounds, and
 * dispatchTouchEvent lays the child out at an offset while pulling. Every event still goes on to
 * ScrollView's own handling afterwards.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView{

	private View			contentView;
	private Rect			contentRect = new Rect();

	private boolean			atTop = false, atBottom = false;
	private boolean 		pulled = false;
	private float			lastY;
	
	public ElasticScrollView(Context context) {
		super(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	} 
	
	
	@Override
	protected void onFinishInflate()
	{
		if ( getChildCount() > 0 )
			contentView = getChildAt(0);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		if ( contentView != null )
		{
			// These resting bounds are both the base for the pull offset and the target when
			// snapping back.
			contentRect.set(contentView.getLeft(), contentView.getTop(), 
					contentView.getRight(), contentView.getBottom());
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if ( contentView == null )
			return super.dispatchTouchEvent(ev);
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			atTop = isScrolledToTop(); 
			atBottom = isScrolledToBottom();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if ( atTop || atBottom ) {
				int yDiff = (int) (ev.getY() - lastY);
				boolean doMove = false;
				// A pull happens only when dragging away from the content: down at the top or up
				// at the bottom. Content shorter than the view counts as both, so either direction
				// pulls.
				if ( atTop && yDiff > 0 || atBottom && yDiff < 0)
					doMove = true;
				if (atTop && atBottom)
					doMove = true;
				if ( doMove ) {
					// Half the drag distance: a finger 80 px down from the edge moves the content
					// 40 px.
					int offset = (int) (yDiff*0.5f);
					contentView.layout(contentRect.left, contentRect.top + offset, 
							contentRect.right, contentRect.bottom + offset);
					pulled = true;
				}
			} else {
				// While not at an edge, the baseline keeps moving, so the pull measures only the
				// distance after the edge is reached.
				lastY = ev.getY();
				atTop = isScrolledToTop() ;
				atBottom = isScrolledToBottom();
			}
			break;
		case MotionEvent.ACTION_UP:
			if ( pulled ) { //这里的判断保证,如果刚好在顶部上滑,不会触发
				// The animation runs from the displaced top to the resting top while the layout is
				// reset at once, so the content is seen sliding back.
				TranslateAnimation anim = new TranslateAnimation(0, 0
						, contentView.getTop(), contentRect.top);
				anim.setDuration(300);

				contentView.startAnimation(anim);
				contentView.layout(contentRect.left, contentRect.top,
						contentRect.right, contentRect.bottom);
				atTop = false;
				atBottom = false;
				pulled = false;
			} 
			break;
		case MotionEvent.ACTION_CANCEL:
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 是否滑动到顶部
	 * 
	 * @return true表示已经滑动到顶部
	 */
	private boolean isScrolledToTop() {
		// Content shorter than the visible area also counts as top, e.g. 500 px of content in an
		// 800 px view.
		return getScrollY() == 0 || 
				contentView.getHeight() < getHeight() + getScrollY();
	}

	/**
	 * 是否滑动到底部
	 * 
	 * @return true表示已经滑动到底部
	 */
	private boolean isScrolledToBottom() {
		return contentView.getHeight() <= getHeight() + getScrollY();
	}
}
