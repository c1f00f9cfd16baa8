/*
 * Text that can show an orange bar along its bottom edge. setUnderLine toggles the bar and
 * redraws, and onDraw adds the line after the text.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字下划线
 * 
 */
public class TextViewUnderLine extends TextView {

    public TextViewUnderLine(Context context) {
        super(context);
        initPaint();
    }

    public TextViewUnderLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextViewUnderLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    Paint underlinePaint;
    private boolean underLineEnabled = false;

    /**
     * Creates the paint only when it is missing and resets its color and width on every call.
     */
    public void initPaint(){
        if(underlinePaint==null)
            underlinePaint = new Paint();
        underlinePaint.setColor(Color.parseColor("#ff5712"));
        // The stroke is centered on the line at y = height, so about 5 of its 10 px fall inside
        // the view.
        underlinePaint.setStrokeWidth(10);
    }

    public void setUnderLine(boolean underLine){
        underLineEnabled = underLine;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(underLineEnabled)
             canvas.drawLine(0,this.getHeight(),this.getWidth(),this.getHeight(),underlinePaint);
    }
}
