/*
 * A horizontal bar that shows currentCount out of maxCount as a rounded, colored fill. onMeasure
 * fixes viewWidth and viewHeight. onDraw uses them for the outer border, the white inner track,
 * and a fill whose length is the ratio of the two counts, shifting from green toward red as that
 * ratio grows.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class SpringProgressView extends View {

	private float maxCount = 100f;
	private float currentCount;
	private Paint paint;
	private int viewWidth;
	private int viewHeight;
	
	private final static int[] GRADIENT_COLORS = new int[] {
		Color.GREEN, Color.YELLOW, Color.RED } ;

	public SpringProgressView(Context context) {
		super(context);
		init(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A new Paint on each draw keeps the gradient shader from a previous draw off the border
		// and the track.
		paint = new Paint();
		paint.setAntiAlias(true);
		// The corner radius is half the height, computed in integers: a 31 px height gives 15.
		float r = viewHeight / 2;

		System.out.println("max="+ maxCount + "  current=" + currentCount);

		//Border
		paint.setColor(Color.rgb(71, 76, 80));
		canvas.drawRoundRect(new RectF(0, 0, viewWidth, viewHeight), r , r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(new RectF(2, 2, viewWidth - 2, viewHeight - 2), r, r , paint);

		canvas.drawText("1 是个好男人", (viewHeight - 2)/2, (viewWidth - 2)/2, paint);

		//draw progress with color-gradient
		float percent =  currentCount / maxCount;
		RectF progressRect = new RectF(3, 3 , (viewWidth -3) * percent, viewHeight - 3);
		// Up to a third the fill is plain green, or transparent at 0; up to two thirds it is a
		// green-to-yellow gradient; above that, red is added.
		if(percent <= 1f/3f){
			if(percent == 0){
				paint.setColor(Color.TRANSPARENT);
			}else{
				paint.setColor(GRADIENT_COLORS[0]);
			}
		}else {
			int arrayLen = 3;
			if(percent <= 2f /3f){
				arrayLen = 2;
			}
			int[] color = new int[arrayLen];
			System.arraycopy(GRADIENT_COLORS, 0, color, 0, arrayLen);

			float[] position = new float[arrayLen];
			if(arrayLen == 2){
				position[0] = 0;
				position[1] = 1 - position[0];
			}else {
				position[0] = 0;
				// Yellow sits where maxCount/3 falls within the filled length: with max 100 and
				// current 90, position[1] is about 0.37. The last stop is always forced to 1.
				position[1] = maxCount/3f / currentCount;
				position[2] = 1 - position[0] * 2;
			}
			position[position.length -1 ] = 1;

			LinearGradient gradient = new LinearGradient(3,3, (viewWidth - 3)*percent, viewHeight -3, color, position , Shader.TileMode.MIRROR);
			paint.setShader(gradient);
		}
		canvas.drawRoundRect(progressRect , r, r , paint);

	}

	public void setMaxCount(float count){
		this.maxCount = count;
	}
	public void setCurrentCount(float count){
		// Values above maxCount are clamped; setMaxCount neither re-clamps currentCount nor
		// redraws.
		this.currentCount = count > maxCount ? maxCount : count;
		this.invalidate();
	}
	
	public float getMaxCount(){
		return this.maxCount;
	}
	public float getCurrentCount(){
		return this.currentCount;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width takes the spec size for EXACTLY and AT_MOST, and 0 when unspecified. Height is a
		// fixed 30 px unless given exactly, so wrap_content yields a 30 px bar.
		if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
			viewWidth = widthSpecSize;
		} else {
			viewWidth = 0;
		}

		if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			viewHeight = 30;
		} else {
			viewHeight = heightSpecSize;
		}

		setMeasuredDimension(viewWidth, viewHeight);
	}

}
