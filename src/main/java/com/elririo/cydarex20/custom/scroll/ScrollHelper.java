package com.elririo.cydarex20.custom.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Wraps Scroller with every position stored negated; the getters and start methods flip the sign
 * back.
 */
public class ScrollHelper {

	private Scroller scroller;
	private Context context;
	
	public ScrollHelper(Context context){
		this.context = context;
		scroller = new Scroller(context);
	}
	
	public ScrollHelper(Context context, Interpolator interpolator) {
		this.context = context;
		scroller = new Scroller(context, interpolator);		
	}
	
	/**
	 * get the current distance on x axis during the scroll
	 * @return the relative distance on x axis
	 */
	public int getDistanceX(){
		// For example, after startScrollBy(30, 0) from rest the scroller ends at -30 and this
		// returns 30.
		return -scroller.getCurrX();
	}

	
	/**
	 * get the current distance on y axis during the scroll
	 * @return the relative distance on y axis
	 */
	public int getDistanceY(){
		return -scroller.getCurrY();
	}
	
	public boolean computeOffset(){
		// Advances the animation and returns false once the scroll has finished.
		return scroller.computeScrollOffset();
	}
	
	
	/**
	 * initiate the scroller to scroll by the specified distance from the current position
	 * @param dx distance to scroll on x axis
	 * @param dy distance to scroll on y axis
	 * @param duration the time to finish the scroll
	 */	
	public void startScrollBy(int dx, int dy, int duration) {
		// Starts from the scroller's current negated position, so consecutive calls add up.
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), -dx, -dy, duration);		
	}
	
	/**
	 * initiate the scroller to scroll from the specified position
	 * @param startX the absolute start point on x axis
	 * @param startY the absolute start point on y axis
	 * @param dx the distance to scroll on x axis
	 * @param dy the distance to scroll on y axis
	 * @param duration the time to finish the scroll
	 */
	public void startScrollFrom(int startX, int startY, int dx, int dy, int duration){
		scroller.startScroll(startX, startY, -dx, -dy, duration);		
	}
	
	/**
	 * force finish the scroll
	 */
	public void finish(){
		scroller.forceFinished(true);
	}
}
