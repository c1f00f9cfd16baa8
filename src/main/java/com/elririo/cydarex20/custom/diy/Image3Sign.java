/*
 * Draws an image with a rank badge. After the rounded image, onDraw fills a right triangle in the
 * top-left corner whose legs are half the view's width, colored by topNum. It then writes topNum +
 * 1 in white with a gray shadow; setTopNum sets the rank, so 0 draws "1".
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.elririo.cydarex20.custom.RoundRectImageView;

/**
 * 加*号的图 左上角加绘红色等倒三角
 */
public class Image3Sign extends RoundRectImageView {

	public Image3Sign(Context context) {
		super(context);
		init();
	}

	public Image3Sign(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Image3Sign(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private Paint cornerPaint = null;
	private Paint textPaint = null;
	Path trianglePath = null;
	int topNum ;
	public void setTopNum(int topNum){
		this.topNum = topNum;
	}
	int[] colors = new int[]{
			Color.parseColor("#ff3c3c"),
			Color.parseColor("#ff7e3a"),
			Color.parseColor("#fffd54"),
			Color.parseColor("#a0a0a0")
	};

	private void init() {
		cornerPaint = new Paint();
		cornerPaint.setColor(Color.RED);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);

		trianglePath = new Path();

		trianglePath.close();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Ranks beyond the table reuse the last color, e.g. topNum 6 gives index 3.
		cornerPaint.setColor(colors[topNum<colors.length?topNum:colors.length-1]);
		trianglePath.reset();
		trianglePath.moveTo(0,0);
		trianglePath.lineTo(getWidth()/2,0);
		trianglePath.lineTo(0,getWidth()/2);
		canvas.drawPath(trianglePath, cornerPaint);
		// Text size is a sixth of the height and the baseline a fifth. For example, height 120
		// gives 20 px text at y 24, placed 3 px from the left.
		textPaint.setTextSize(getHeight()/6);
		textPaint.setShadowLayer(2,2,2,Color.GRAY);
		canvas.drawText((topNum+1)+"",3,getHeight()/5,textPaint);


	}
}
