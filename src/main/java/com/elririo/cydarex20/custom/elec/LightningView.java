/*
 * Draws random lightning on a transparent SurfaceView in response to touch, with a vibration and a
 * looping sound. One pointer pressing or moving draws bolts from the four screen corners to the
 * finger plus a tangle at the finger itself; two or more pointers draw corner bolts to the first
 * two pointers and bolts between them. Each drawing locks the holder's canvas, clears it, draws
 * through the shared BoltRenderer and posts it, so nothing stays from the previous frame. Lifting
 * the finger clears the surface and stops the sound, and detaching releases the SoundPool.
 */
package com.elririo.cydarex20.custom.elec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elririo.cydarex20.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@SuppressLint("UseSparseArrays")
public class LightningView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private Paint   paint;
	private Context context;
	/**
	 * Holds the canvas only between lockCanvas and unlockCanvasAndPost inside each draw method;
	 * the three draw methods reuse this field.
	 */
	private Canvas canvas;

	/**
	 * One renderer holds the glow and core paints, so they are built once and not on every touch
	 * event.
	 */
	private BoltRenderer renderer;

	/**
	 * Points at the most recently constructed view until that view is detached.
	 */
	public static LightningView instance = null;
	/**
     * 声音池
     */
    private SoundPool soundPool;
    /**
     * 声音池中声音ID与自定义声音ID映射
     */
    private Map<Integer, Integer> soundIds;
	
	
	private SurfaceHolder holder;	
	
	public LightningView(Context context, AttributeSet attrs) {
		super(context);
		this.context = context;
		// Writes the static field, so a later-built view replaces this one as the current
		// instance.
		this.instance = this;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff0000ff);
		paint.setAlpha(127);
		paint.setStrokeWidth(2);
		
		holder = this.getHolder(); 
		// A transparent surface lets the clear-to-transparent step in each draw wipe the previous
		// bolts instead of painting a background.
		holder.setFormat(PixelFormat.TRANSPARENT);
		holder.addCallback(this);
		setKeepScreenOn(true);
		// Focusable lets key events reach onKeyDown.
		setFocusable(true);
		setLongClickable(true);
		
		/**
         * 使用SoundPool声音池，加载音频文件
         */
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundIds = new HashMap<Integer, Integer>();
        // Maps the custom id 1 to the pool's id for the loaded clip; playSound looks it up by 1.
        soundIds.put(1, soundPool.load(context, R.raw.zapp, 1));
		
		renderer = new BoltRenderer();
	
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the loop and frees the pool before the view goes away; the pool cannot be used
		// after release.
		stopSound();
		soundPool.release();
		// Clears the static reference only if no newer view has replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
	    // Branches on pointer count first, so any touch with two or more pointers goes to
	    // handleMultiTouch whatever its action.
	    switch (event.getPointerCount())
	    {
	    case 1:
	    // The raw action is compared here, which is enough while only one pointer is down.
	    switch (event.getAction())
	    {
	    // A press draws, buzzes and starts the looping sound once; moves below only redraw and
	    // buzz.
	    case MotionEvent.ACTION_DOWN:
	    	drawLightning(event.getX(), event.getY());
	    	vibrate2(getContext());
	    	playSound();	    	
	    	break ;
	    // Every move event redraws from scratch, so the bolts change shape as the finger moves.
	    case MotionEvent.ACTION_MOVE:
	    	drawLightning(event.getX(), event.getY());
	    	vibrate2(getContext());
	    	break ;
	    // Release and cancel both wipe the surface and stop the loop started on press.
	    case MotionEvent.ACTION_UP: 
	    case MotionEvent.ACTION_CANCEL:
        	clearCanvas();
        	stopSound();
        	break ;	    	
	    }
	    return super.onTouchEvent(event);
	    // Two or more pointers use only the first two, indices 0 and 1.
	    case 2:	    	//multi-touch!
	    	handleMultiTouch(event);
	    	break;
	    default:
	    	handleMultiTouch(event);
	    	break;
	    }  
	    return super.onTouchEvent(event);
	} 
	
	public void drawLightning(float x, float y)
	{
		// lockCanvas returns null when the surface is not ready, and then nothing is drawn or
		// posted.
		canvas = holder.lockCanvas();
        if (canvas != null) 
        {
    		int screenX = context.getResources().getDisplayMetrics().widthPixels;
    		// The bottom corners sit 40 pixels above the display's full height.
    		int screenY = context.getResources().getDisplayMetrics().heightPixels - 40;    		

    	    /*clear canvas*/
    	    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    	    
    		// Each offset is a fresh value from 0 to 39, so each of the two bolts per corner gets
    		// a different jagged path.
    		renderer.drawBolt(0, 0, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(0, 0, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(screenX, 0, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(screenX, 0, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(0, screenY, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(0, screenY, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(screenX, screenY, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBolt(screenX, screenY, x, y, new Random().nextInt(40), canvas);
    		// Start and end are both the touch point, so only the random midpoint shift spreads
    		// these strokes, giving a bright knot of cored bolts around the finger.
    		renderer.drawBoltWithCore(x, y, x, y, new Random().nextInt(40), canvas);
    		renderer.drawBoltWithCore(x, y, x, y, new Random().nextInt(40), canvas);
            // Posting releases the lock; every locked canvas here is posted.
            holder.unlockCanvasAndPost(canvas);
        }	
	}
	
	
	public void drawLightningBetween(float x1, float y1, float x2, float y2)
	{
		canvas = holder.lockCanvas();
        if (canvas != null) 
        {
    		int screenX = context.getResources().getDisplayMetrics().widthPixels;
    		int screenY = context.getResources().getDisplayMetrics().heightPixels - 40;
    		
    	    /*clear canvas*/
    	    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    	    
    		// A smaller y is higher on screen, so the top corners aim at the higher pointer and
    		// the bottom corners at the lower one; for y1=200 and y2=900 the top bolts end at (x1,
    		// 200).
    		if (y1<y2)
    		{    		
    			renderer.drawBolt(0, 0, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, 0, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, 0, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, 0, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, screenY, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, screenY, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, screenY, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, screenY, x2, y2, new Random().nextInt(40), canvas);
    			// Besides the corner bolts, two plain and two cored bolts join the two pointers
    			// directly.
    			renderer.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);   
        		renderer.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
        		renderer.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
    		}
    		else
    		{
    			renderer.drawBolt(0, 0, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, 0, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, 0, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, 0, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, screenY, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(0, screenY, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, screenY, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(screenX, screenY, x1, y1, new Random().nextInt(40), canvas);
    			renderer.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
    			renderer.drawBolt(x1, y1, x2, y2, new Random().nextInt(40), canvas);
        		renderer.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);
        		renderer.drawBoltWithCore(x1, y1, x2, y2, new Random().nextInt(40), canvas);    			
    		}
            holder.unlockCanvasAndPost(canvas);
        }	
	}
	
	public void vibrate2(Context context){  //震动
		// Buzzes for 100 ms on each call, which happens on every press, move and multi-touch
		// event.
		Vibrator vibrator = (Vibrator)context.getSystemService(context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}
	
	public void handleMultiTouch(MotionEvent event)
	{
		// Pointer 0 is passed first and pointer 1 second, and drawLightningBetween picks which one
		// the top corners target.
		drawLightningBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    	vibrate2(getContext());
	}
	
	/**
     * 循环播放声音
     */
    public void playSound() {
        // Loop value -1 repeats the clip until stopSound, at full left and right volume and normal
        // rate; the stream id is kept so it can be stopped.
        soundStreamId = soundPool.play(soundIds.get(1), 1, 1, 0, -1, 1); 
    }

    /**
     * 停止播放
     */
    public void stopSound() {
        // Stops the last stream started by playSound.
        soundPool.stop(soundStreamId);
    }
    /**
     * Stream id returned by the latest play, shared by playSound and stopSound.
     */
    private int soundStreamId;
	
	public void clearCanvas()
	{
		canvas = holder.lockCanvas();
        if (canvas != null) 
        {
    	    // Clears to transparent pixels, leaving an empty surface until the next touch draws.
    	    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }	
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Shows a short toast on every key press, then lets the default handling run.
		Toast.makeText(this.getContext(), "keydown", Toast.LENGTH_SHORT).show();
		return super.onKeyDown(keyCode, event);
	}
	
}
