/*
 * A RadioButton that, after setTipVisibility(true), paints a small red dot near its top right
 * corner on top of the normal button drawing.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SignRadioButton extends RadioButton {
	boolean tipVisible = false;
	Paint tipPaint = new Paint();

	public SignRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setTipVisibility(boolean b){
		this.tipVisible = b;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(tipVisible){
			int width = this.getWidth();
			int cirCleWith = width / 12;
			tipPaint.setColor(Color.RED);
			tipPaint.setAntiAlias(true);
			tipPaint.setDither(true);
			tipPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			// Sizes come from integer division of the width: at 240 px wide, cirCleWith is 20, so
			// the dot is centered 60 px left of the right padding edge and 20 px down, with radius
			// 6.
			canvas.drawCircle(width - getPaddingRight() - cirCleWith * 3, cirCleWith/2 +10, cirCleWith/3, tipPaint);
		}
		
	}
	
	
}
