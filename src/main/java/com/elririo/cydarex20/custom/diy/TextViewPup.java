/*
 * Draws text on a red speech-bubble background. The bubble is a rounded rectangle covering the
 * middle 80% of the height with an 8 px corner radius, plus a downward triangle from its bottom
 * edge to the view's bottom center. The text is drawn last, on top.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 添加TextView和PopWindow 'V'形箭头
 */
public class TextViewPup extends TextView {

	public TextViewPup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDrawing();
	}

	public TextViewPup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawing();
	}

	public TextViewPup(Context context) {
		super(context);
		initDrawing();
	}

	Paint paint = new Paint();
	Path path = new Path();

	public void initDrawing() {
		if (paint == null)
			paint = new Paint();
		paint.setColor(Color.RED);
		path = new Path();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(new RectF(0, this.getHeight() * 0.1f, this
				.getWidth(), this.getHeight() * (1 - 0.1f)), 8, 8, paint);
		// The width is divided by 12 with integer math first, e.g. width 120 and height 100 give
		// points (50, 90), (70, 90) and (60, 100).
		path.moveTo(this.getWidth() / 12 * 5, this.getHeight()
				* (1 - 0.1f));
		path.lineTo(this.getWidth() / 12 * 7, this.getHeight()
				* (1 - 0.1f));
		path.lineTo(this.getWidth() / 2, this.getHeight());
		canvas.drawPath(path, paint);
		super.onDraw(canvas);

	}

}
