/*
 * Handles touches on a camera-style screen. A tap reports focus coordinates to FocusListener and
 * starts a 100 ms FocusTimerTask. A one-finger vertical drag posts show-bar or hide-bar events
 * through EventHelper. A two-finger pinch turns the change in finger spacing into a zoom level
 * from 0 to maxZoom, reported as a fraction. scaleBitmap shrinks the focus indicator in
 * sourceBitmap by scaleStart over scaleRange into scaledBitmap, which onDraw centers on the tap
 * point. The package-visible fields and final methods are reachable from helper classes in this
 * package.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.EventHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;

public class FocusImageView extends ImageView
{
	// 画面中心点（X坐标）
	private float touchX;
	// 画面中心点（Y坐标）
	private float touchY;
	// 源图像
	private Bitmap sourceBitmap;
	// 生成图像(正在使用)
	private Bitmap scaledBitmap;
	// 定时器
	private Timer timer;
	// 定时器控制类
	private TimerTask timerTask;
	// 必要调用接口
	private FocusListener focusListener;
	

	/**
	 * While true, a new tap does not start focusing; only code outside this class can reset it.
	 */
	boolean focusing = false;
	int scaleStart = 0;
	int scaleRange = 32;
	private boolean manualFocusEnabled = true;
	

	
	private float lastTouchY;
	private long lastTapTime;
	
	private double maxZoom = 16;
	/**
	 * zoomBase holds the level committed when a finger lifts; zoomCurrent is the live level during
	 * a pinch.
	 */
	private volatile double zoomBase = 0.0;
	private volatile double zoomCurrent = 0.0;
	private double startDistance = 0.0;
	private double currentDistance = 0.0;
	
	private boolean multiTouch = false;//多点触屏
	
	
	Handler uiHandler = new RedrawHandler(this);
	/**
	 * 必要调用类
	 */
	Context context ; 
	public FocusImageView(Context context) {
		super(context);
		this.context = context;
	}

	public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 设置是否允许手动对焦
	 */
	public void setManulFocus(boolean focusable){
		manualFocusEnabled = focusable;
	}
	
	/**
	 * 释放源图像。
	 */
	final void recycleSourceBitmap() {
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}
	
	/**
	 * 释放生成图像。
	 */
	final void recycleScaledBitmap() {
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}
	
	/**
	 * 画图！
	 */
	@Override protected void onDraw(Canvas canvas) {
		float left, top;

		// The whole canvas is cleared to transparent first, so nothing remains when there is no
		// scaled bitmap.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		if (scaledBitmap == null || scaledBitmap.isRecycled()) return;

		// Centers the bitmap on the tap: 64x64 at (300, 400) gives left 268 and top 368.
		left = touchX - scaledBitmap.getWidth() / 2;
		top = touchY - scaledBitmap.getHeight() / 2;
		canvas.drawBitmap(scaledBitmap, left, top, null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch ( event.getAction() & MotionEvent.ACTION_MASK )
		{
		case MotionEvent.ACTION_DOWN:	//第一个点被按下
			L.d("onTouch = ACTION_DOWN");
			multiTouch = false;
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:	//最后一个点被释放
			L.d("onTouch = ACTION_UP");
			// A second release within 300 ms resets the time to 0, so a third tap does not pair
			// with it.
			if ( System.currentTimeMillis() - lastTapTime < 300 ) {	//双击事件
				lastTapTime = 0;
			} else {
				lastTapTime = System.currentTimeMillis();
			}
			
			
			// ----屏幕手工对焦---------------------------------------------------------------------------
			if ( !multiTouch && !focusing && manualFocusEnabled) {
				// 开始定时器。
				startFocusTimer();
				focusing = true;
				// The indicator image is loaded synchronously with ImageLoader during the touch
				// event.
				sourceBitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.iv_foucs_mode_bg);
				// 中心点为点击点。
				touchX = event.getX();
				touchY = event.getY();
				if(focusListener != null){
					focusListener.manualFocus(touchX, touchY); 
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:	//有手指移动
			L.d("onTouch = ACTION_MOVE many");
			
			if ( !multiTouch ) {	//单点触屏
				
				// Compared with the Y at finger down, not the previous move, so the direction is
				// that of the whole drag.
				if (event.getY() > lastTouchY){
					EventHelper.post("FocusImageView.EVT_SHOW", "show_bar");
				} else if(event.getY() < lastTouchY){
					EventHelper.post("FocusImageView.EVT_HIDE", "hide_bar"); 
				}
				
				
			}  
			
			if ( event.getPointerCount() > 1 ) {	//多点触屏
				currentDistance = spacing(event);
				if ( focusListener != null ) {
					if ( currentDistance > startDistance ){
						// Example with startDistance 200 and base 1: spreading to 300 gives 1.5,
						// while pinching to 100 gives factor 1 and level 0. The result is clamped
						// to 0..16 and reported divided by 16.
						zoomCurrent = zoomBase + (currentDistance/startDistance-1);
					} else {
						double factor = startDistance/currentDistance-1;
						zoomCurrent = zoomBase - factor;
					}
					if ( zoomCurrent < 0 ) zoomCurrent = 0;
					else if ( zoomCurrent > maxZoom ) zoomCurrent = maxZoom;
					if ( currentDistance > startDistance ) {
						L.d("virtual zoom out = " + zoomCurrent);
					} else {
						L.d("virtual zoom in = " + zoomCurrent);
					}
					
					focusListener.ZoomOut(zoomCurrent/maxZoom);
				}
			} 
			break;
		case MotionEvent.ACTION_POINTER_DOWN:	//有非主要的手指按下
			// A second finger marks the gesture as multi-touch until the next down, which blocks
			// tap focus and the bar events.
			multiTouch = true;
			L.d("onTouch = ACTION_POINTER_DOWN");
			if ( event.getPointerCount() > 1 ) {	//多点触屏
				startDistance = spacing(event);
				// Each new pinch starts from the committed level.
				zoomCurrent = zoomBase;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:	//有非主要的手指抬起
			L.d("onTouch = ACTION_POINTER_UP");
			if ( event.getPointerCount() > 1 ) {	//多点触屏
				// Commits the live level so the next pinch continues from it.
				zoomBase = zoomCurrent;
			}
			break;
		}
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
	/**
	 * 缩放图像。
	 */
	final void scaleBitmap(){
		int scWidth, scHeight;
		float afWidth, afHeight;
		float scaleWidth, scaleHeight;
		Matrix matrix;
		Bitmap tmp;
		
		if (sourceBitmap == null || sourceBitmap.isRecycled()) return;
		
		scWidth = sourceBitmap.getWidth();
		scHeight = sourceBitmap.getHeight();
		// The scale is (scaleRange - scaleStart) / scaleRange, so scaleStart 8 gives 24/32 = 0.75.
		afWidth = scaleRange - scaleStart;
		afHeight = scaleRange - scaleStart;
		scaleWidth = afWidth / scaleRange;
		scaleHeight = afHeight / scaleRange;

		matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The new bitmap is created before the old one is recycled, so scaledBitmap is always
		// either a usable bitmap or null.
		tmp = Bitmap.createBitmap(sourceBitmap, 0, 0, scWidth, scHeight, matrix, false);
		recycleScaledBitmap();
		scaledBitmap = tmp;
	}

	/**
	 * 开始定时器。
	 */
	private void startFocusTimer() {
		timer = new Timer();
		timerTask = new FocusTimerTask(this);
		// The Timer runs the task on its own background thread, first at once and then every 100
		// ms until stopFocusTimer cancels it.
		timer.schedule(timerTask, 0, 100);
	}

	/**
	 * 结束定时器
	 */
	final void stopFocusTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	public void setFocusMode(FocusListener focusListener){
		this.focusListener = focusListener;
	}

	// 计算距离
	private float spacing(MotionEvent event) {
		// Uses the first two pointers; the callers check that more than one is down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

}
