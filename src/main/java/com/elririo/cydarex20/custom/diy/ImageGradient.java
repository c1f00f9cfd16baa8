/*
 * Overlays an image with a shade that is black at the bottom edge and fades to transparent at the
 * top, covering the whole view.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>
 * Project:CydaRex20
 * </p>
 *
 */
public class ImageGradient extends ImageView {

    public ImageGradient(Context context){
        super(context);
        initPaint();
    }

    public ImageGradient(Context context, AttributeSet attr){
        super(context,attr);
        initPaint();
    }

    public ImageGradient(Context context, AttributeSet attr, int defStyle){
        super(context,attr,defStyle);
        initPaint();
    }

    private LinearGradient  gradient    = null;
    private Paint           paint       = null;

    private void initPaint(){
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(gradient==null)//画笔颜色渐变 先黑后透明
        {
            // Built once on the first draw, from the height at that time, and then reused. CLAMP
            // keeps the end colors beyond the gradient ends, and null positions spread the two
            // colors evenly.
            gradient = new LinearGradient(0, getHeight(),
                    0, 0,
                    new int[] {Color.BLACK, Color.TRANSPARENT },null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        // Drawn after super.onDraw so the shade lies over the image.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

    }


}
