package com.elririo.cydarex20.custom.elec;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws jagged bolts by splitting each segment at a randomly shifted midpoint until the jitter
 * amount runs out.
 */
public class BoltRenderer {

	public Paint   thinPaint     = new Paint();
	public Paint   widePaint     = new Paint();
	public Paint   thinGlowPaint = new Paint();
	public Paint   wideGlowPaint = new Paint();

	
	/**
	 * Glow paints copy the core paints first, then override colour, alpha, width and blur. The
	 * shared round joins and caps keep short segments looking continuous.
	 */
	public BoltRenderer()
	{
		// initialize all the paint instances
		// inner core bolt paint
		thinPaint.setAntiAlias(true);
		thinPaint.setDither(true);
		thinPaint.setColor(Color.argb(248, 255, 255, 255));
		thinPaint.setStrokeWidth(1);
		thinPaint.setStyle(Paint.Style.STROKE);
		thinPaint.setStrokeJoin(Paint.Join.ROUND);
		thinPaint.setStrokeCap(Paint.Cap.ROUND);

		// thin bolt glow paint
		thinGlowPaint.set(thinPaint);
		thinGlowPaint.setColor(Color.parseColor("#6669FD"));//#6669FD
		thinGlowPaint.setAlpha(235);
		thinGlowPaint.setStrokeWidth(7);
		thinGlowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));

		// wide bolt paint
		widePaint.setAntiAlias(true);
		widePaint.setDither(true);
		widePaint.setColor(Color.argb(248, 255, 255, 255));
		widePaint.setStrokeWidth(3);
		widePaint.setStyle(Paint.Style.STROKE);
		widePaint.setStrokeJoin(Paint.Join.ROUND);
		widePaint.setStrokeCap(Paint.Cap.ROUND);

		// wide bolt glow paint
		wideGlowPaint.set(widePaint);
		wideGlowPaint.setColor(Color.parseColor("#6669FD"));//#6669FD
		wideGlowPaint.setAlpha(235);
		wideGlowPaint.setStrokeWidth(10);
		wideGlowPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
	}
	
	/**
	 * offset is the jitter in pixels and halves on each split by integer division, e.g. 39, 19, 9,
	 * 4, 2, 1, 0. A segment stops splitting when offset is below a random value from 0 to 6. At
	 * offset 0 it still splits if that value is 0, so ending is random, with a 6 in 7 chance per
	 * level.
	 */
	public void drawBolt(float x1, float y1, float x2, float y2, int offset, Canvas canvas)
	{
		int minBoltWidth = 7;
		Random random = new Random();
		if (offset < random.nextInt(minBoltWidth)) {
			// draw a line finally if already reach the end of the branch
			canvas.drawLine(x1, y1, x2, y2, thinPaint);
			canvas.drawLine(x1, y1, x2, y2, thinPaint);
			canvas.drawLine(x1, y1, x2, y2, thinGlowPaint);
		} else {	// go on extending the branch
			float x = 0;
			float y = 0;

			// get the midpoint
			if (random.nextBoolean()) {
				// Displacement is (k - 0.5) * offset with k from 0 to 7, in a random direction.
				// For example, offset 20 and k = 3 move x by 50 px.
				x = (float) ((x2 + x1) / 2f + ((random.nextInt(8) - 0.5) * offset));
			} else {
				x = (float) ((x2 + x1) / 2f - ((random.nextInt(8) - 0.5) * offset));
			}			
			if (random.nextBoolean()) {
				// y uses k from 0 to 4, so its spread is narrower than x: at most 3.5 * offset.
				y = (float) ((y2 + y1) / 2f + ((random.nextInt(5) - 0.5) * offset));
			} else {
				y = (float) ((y2 + y1) / 2f - ((random.nextInt(5) - 0.5) * offset));
			}

			// draw first half of the bolt
			drawBolt(x1, y1, x, y, offset/2, canvas);

			// draw second half of the bolt
			drawBolt(x2, y2, x, y, offset/2, canvas);
		}
	}
	
	/**
	 * Same subdivision as drawBolt, but each final segment is also stroked with the 3 px wide
	 * core.
	 */
	public void drawBoltWithCore(float x1, float y1, float x2, float y2, int offset, Canvas canvas)
	{
		int minBoltWidth = 7;
		Random random = new Random();
		if (offset < random.nextInt(minBoltWidth)) {
			// draw a line finally if already reach the end of the branch
			canvas.drawLine(x1, y1, x2, y2, widePaint);
			canvas.drawLine(x1, y1, x2, y2, thinPaint);
			canvas.drawLine(x1, y1, x2, y2, wideGlowPaint);
		} else {	// go on extending the branch
			float x = 0;
			float y = 0;

			// get the midpoint
			if (random.nextBoolean()) {
				x= (float) ((x2 + x1) / 2f + ((random.nextInt(8) - 0.5) * offset));
			} else {
				x= (float) ((x2 + x1) / 2f - ((random.nextInt(8) - 0.5) * offset));
			}				
			if (random.nextBoolean()) {
				y = (float) ((y2 + y1) / 2f + ((random.nextInt(5) - 0.5) * offset));
			} else {
				y = (float) ((y2 + y1) / 2f - ((random.nextInt(5) - 0.5) * offset));
			}

			// draw first half of the bolt
			drawBoltWithCore(x1, y1, x, y, offset/2, canvas);

			// draw second half of the bolt
			drawBoltWithCore(x2, y2, x, y, offset/2, canvas);
		}
	}
	
}
