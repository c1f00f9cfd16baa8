package com.elririo.cydarex20.custom.scroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.LinkedList;

/**
 * View that plays a queue of scroll steps one after another and reports once a touch-started
 * scroll has settled.
 */
public class StepScrollView extends View {
	
	protected ScrollHelper scroller;
	private boolean touching;
	private boolean pendingNotify;
	private LinkedList<ScrollStep> steps;
	private ScrollListener scrollListener;
	
	
	private Handler handler = new ScrollHandler(this);

	public StepScrollView(Context context) {
		super(context);
		init();
	}
	
	public StepScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public StepScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init(){
		steps = new LinkedList<ScrollStep>();
		scroller = new ScrollHelper(getContext());
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			pendingNotify = true;
			touching = true;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			touching = false;
			break;
		}
		
		// Consumes the event so that the matching up or cancel is delivered here.
		return true;
	}
	
	protected void initScroller(Context context, Interpolator interpolator){
		scroller = new ScrollHelper(context, interpolator);
	}
	
	
	/**
	 * scroll gradually to a specified point within a period of time
	 * @param x the absolute point for x to scroll to
	 * @param y the absolute point for y to scroll to
	 * @param duration the time to finish the scroll
	 */
	public void smoothScrollToPoint(int x, int y, int duration){
		// Turns the absolute target into a distance from the current offset. For example, target
		// 100 at offset 40 scrolls by 60.
		startScrollBy(x-scroller.getDistanceX(),y-scroller.getDistanceY(), duration);
	}


	/**
	 * scroll from beginX to toX on x axis, and 
	 * from beginY to toY on y axis
	 * 
	 * @param beginX
	 * 		the starting point on x axis
	 * @param beginY
	 * 		the starting point on y axis
	 * @param toX
	 * 		the destination on x axis
	 * @param toY
	 * 		the destination on y axis
	 * @param duration
	 * 		the time used for this scroll
	 */
	public void smoothScrollFromTo(int beginX, int beginY, int toX, int toY, int duration){
		startScroll(beginX, beginY, toX-beginX, toY-beginY, duration);
	}
	
	
	/**
	 * scroll gradually from a specified point
	 * @param startX the absolute x value to start scroll from
	 * @param startY the absolute y value to start scroll from
	 * @param dx the scroll distance to x direction
	 * @param dy the scroll distance to y direction
	 * @param duration the time to finish the scroll
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration){
		// Any running scroll is cut off before the new one starts, so its offset is not animated
		// further.
		stopScroll();
		scroller.startScrollFrom(startX, startY, -dx, -dy, duration);
		invalidateNow();
	}
	
	/**
	 * scrolling to the specified distance within a period of time
	 * @param dx
	 * 		the distance to scroll by on x axis
	 * @param dy
	 * 		the distance to scroll by on y axis
	 * @param duration
	 * 		the time for performing this scroll
	 */
	public void startScrollBy(int dx, int dy, int duration){
		stopScroll();
		scroller.startScrollBy(dx, dy, duration);
		invalidateNow();
	}

	
	private void invalidateNow(){
		invalidate();
	}
	

	public void stopScroll(){
		scroller.finish();
	}
	
	
	@Override
	public void computeScroll(){
		// Message 2 is dropped on every frame and posted again only when the scroller is idle, so
		// the listener fires 200 ms after motion stops.
		handler.removeMessages(2);
		
		if (!scroller.computeOffset()){
			handler.sendEmptyMessageDelayed(2, 200L);
		} else {
			scrollToCurrent();
			invalidateLater();
		}
	}

	
	void notifyScrollListener(){
		// Fires at most once per touch: it needs a prior ACTION_DOWN and the finger lifted.
		if (scrollListener != null 
				&& !touching && pendingNotify){
			scrollListener.onScrollFinished(this);
			pendingNotify = false;
		}
	}
	
	private void scrollToCurrent(){
		scrollToOffset(scroller.getDistanceX(), scroller.getDistanceY());
	}
	
		
	protected void invalidateLater(){
		// postInvalidate may be called from a thread other than the UI thread.
		postInvalidate();
	}

	public void redraw(){
		invalidateLater();
	}

	
	protected int getCurrX(){
		return scroller.getDistanceX();
	}
	
	protected int getCurrY(){
		return scroller.getDistanceY();
	}
	
	//scrollTo() with both axes inverted
	public void scrollToOffset(int x, int y){
		// Negated so that a positive offset moves the content right and down.
		super.scrollTo(-x, -y);
	}

	
	public void setSteps(LinkedList<ScrollStep> steps){
		// Drops any pending step message so the previous chain cannot advance the new one.
		cancelScroll();
		this.steps.clear();
		// Copies the steps; the caller's list is not consumed.
		this.steps.addAll(steps);
		runNextStep();
	}
	
	
	void runNextStep(){
		// An empty queue ends the chain.
		if (!CollectionUtil.isEmpty(steps)){
			ScrollStep step = steps.removeFirst();
			
			int duration = step.getDuration();
			
			if (step.hasFinalX()){
				applyFinalStep(step);
			} else {
				applyStep(step);
			}			
			
			// The next step is scheduled after this step's duration, not when the scroll actually
			// finishes.
			handler.sendEmptyMessageDelayed(1, duration);
		}
	}
	
	private void applyStep(ScrollStep step){
		startScrollBy(step.getDistanceX(), step.getDistanceY(), step.getDuration());
	}
	
	private void applyFinalStep(ScrollStep step){
		smoothScrollToPoint(step.getFinalX(), step.getFinalY(), step.getDuration());
	}
	
	private void cancelScroll(){
		stopScroll();
		handler.removeMessages(1);
	}
	
	public void setScrollListener(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}
}
