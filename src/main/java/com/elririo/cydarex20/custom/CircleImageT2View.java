/*
 * Draws the view's image as an anti-aliased circle, with an optional ring border and, when text is
 * set, a translucent gray band with white text over the bottom third. Every image setter turns its
 * input into a Bitmap and calls updateShader. updateShader sizes the circle and ring from the
 * current view size and builds a BitmapShader; updateMatrix then scales and centers the bitmap to
 * fill the inner circle. onSizeChanged reruns the same path, and onDraw only paints with the
 * prepared paints and radii. Updates requested before init has run are deferred through ready and
 * pendingUpdate.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elririo.cydarex20.StyleableIds;

public class CircleImageT2View extends ImageView {

	/**
	 * This is the only scale type accepted; the cropping itself is done by the shader matrix, not
	 * by ImageView.
	 */
	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP ;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	
	private final RectF innerRect = new RectF() ;
	private final RectF viewRect = new RectF() ;
	private final Matrix shaderMatrix = new Matrix() ;
	private final Paint bitmapPaint = new Paint() ;
	private final Paint borderPaint = new Paint() ;
	
	
	private int bitmapWidth ;
	private int bitmapHeight ;
	
	private float circleRadius ; 
	private float borderRadius ;

	/**
	 * ready is still false while the ImageView superclass constructor runs, and that constructor
	 * can call the overridden image setters before init; updateShader then only records
	 * pendingUpdate.
	 */
	private boolean ready ;
	private boolean pendingUpdate ;
	private BitmapShader shader ;
	private Bitmap bitmap ;
	private Bitmap rectBitmap ;
	private Bitmap ovalBitmap ;	 
	private int borderColor = Color.BLACK; 
	private int borderWidth = 0 ;
	private String text ;
	Paint textPaint = new Paint();
	Paint maskPaint = new Paint();

	public CircleImageT2View(Context context) {
		super(context) ;
		init() ;
	}

	public CircleImageT2View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle) ;
		// Index 0 of the styled array is read as the border width in pixels and index 1 as the
		// border color, defaulting to 0 and black.
		TypedArray typeArray = context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView,
				defStyle, 0);
		borderWidth = typeArray.getDimensionPixelSize(0, 0);
		borderColor = typeArray.getColor(1, Color.BLACK);
		typeArray.recycle();
		init() ;
	}

	public CircleImageT2View(Context context, AttributeSet attrs) {
		this(context, attrs, 0) ;
	}
	
	
	private void init(){
		super.setScaleType(DEFAULT_SCALE_TYPE);
		ready = true ;
		// Replays a shader update that was requested while the superclass constructor was still
		// running.
		if(pendingUpdate){
			updateShader();
			pendingUpdate = false ;
		}
	}
	
	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Any other type throws, so neither layout attributes nor callers can switch away from
		// center crop.
		if (scaleType != DEFAULT_SCALE_TYPE) {
	        throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
	    }
	}
	
	public void setTextString(String n){
		this.text = n;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(getDrawable() == null){
			return ;
		}		
		// The centers use integer halves of the view size, and the shader on bitmapPaint fills
		// this disc with the image.
		canvas.drawCircle(getWidth()/2, getHeight()/2, circleRadius, bitmapPaint);
		// A zero width skips the ring; the stroke is centered on borderRadius, so it lies between
		// circleRadius and the view edge.
		if(borderWidth != 0){
			canvas.drawCircle(getWidth()/2, getHeight()/2, borderRadius, borderPaint);
		}
		
		if (text != null && !"".equals(text))
		{
			// Both sizes come from getWidth(), so the band and the text are laid out as if the
			// view were square.
			rectBitmap = createRectBitmap(getWidth(), getWidth());
			ovalBitmap = createOvalBitmap(getWidth(), getWidth());
			//save layer
			int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);                    
			//draw DstBitmap
			canvas.drawBitmap(ovalBitmap,0, 0, maskPaint); 
			//set paint mode   	 
			maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));       
			//draw src
			canvas.drawBitmap(rectBitmap, 0, 0, maskPaint);
			//clear paint mode     
			maskPaint.setXfermode(null);             
			//restore layer    
			canvas.restoreToCount(layerId);  
			// Text is centered horizontally because textPaint uses Align.CENTER, with its baseline
			// 20 px above a bottom edge taken as getWidth().
			canvas.drawText(text, getWidth()/2, getWidth()-20, textPaint);
		}

	}
	static Bitmap createOvalBitmap(int W,int H)
    {
        Bitmap output = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_4444); 
        Canvas canvas = new Canvas(output); 

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        paint.setColor(0XFFFFCC44);
        canvas.drawOval(new RectF(0, 0, W, H), paint);
        return output;
    }
    static Bitmap createRectBitmap(int W,int H)
    {	  
        Bitmap output = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_4444); 
        Canvas canvas = new Canvas(output); 

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); 
        paint.setColor(Color.GRAY);
        // The band top is two thirds in integer math: H=300 gives 200 and H=100 gives 66, and the
        // gray fills from there down to H.
        canvas.drawRect(0, H/3*2, W, H, paint); 
        return output;
    } 
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}
	
	public int getBorderColor(){
		return borderColor ;
	}
	/**
	 * The same color returns early; a new color only changes the paint, so no shader rebuild is
	 * needed.
	 */
	public void setBorderColor(int borderColor){
		if(borderColor == this.borderColor){
			return ;
		}
		this.borderColor = borderColor ;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}
	
	public int getBorderWidth(){
		return borderWidth ;
	}
	/**
	 * A width change alters both radii and the matrix offset, so the full updateShader runs.
	 */
	public void setBorderWidth(int borderWidth){
		if(borderWidth == this.borderWidth){
			return ;
		}
		this.borderWidth = borderWidth ;
		
		updateShader();
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap ;
		updateShader();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView keeps the drawable for getDrawable; this bitmap copy is what the shader draws.
		this.bitmap = drawableToBitmap(drawable);
		updateShader();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.bitmap = drawableToBitmap(getDrawable());
		updateShader();
	} 
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		this.bitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
	// 从Drawable获取Bitmap
	private Bitmap drawableToBitmap(Drawable drawable)
	{
		Bitmap bitmap = null;
		// A BitmapDrawable hands back its own bitmap; any other drawable is rendered into a new
		// ARGB_8888 bitmap.
		if(drawable != null){
			if (drawable instanceof BitmapDrawable)
			{
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				bitmap = bitmapDrawable.getBitmap();
			} else
			{
				try
				{
					Bitmap target;
					// One pixel is enough for a solid color, because the CLAMP shader stretches it
					// over the whole circle.
					if (drawable instanceof ColorDrawable)
					{
						target = Bitmap
								.createBitmap(1, 1, BITMAP_CONFIG);
					} else
					{
						// Drawables without an intrinsic size report -1, so each side is floored
						// at 1 pixel.
						target = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
								Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
					}
					Canvas canvas = new Canvas(target);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
					bitmap = target;
				}catch (OutOfMemoryError e){

				}
			}
		}

		// Returns null for null input or when allocation ran out of memory; updateShader then
		// returns early and the previous shader stays in use.
		return bitmap;
	}
	

	private void updateShader(){
		// Before init, the request is only remembered; init replays it once.
		if(!ready){
			pendingUpdate = true ;
			return ;
		}
		if(bitmap == null){
			return ;
		}
		// CLAMP repeats the edge pixels wherever the scaled bitmap does not reach.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); 
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);
		
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(30);
		
		maskPaint.setColor(Color.GRAY);
		maskPaint.setAlpha(200);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();
		
		viewRect.set(0, 0, getWidth(), getHeight());
		// Example: a 200x200 view with border 10 gives borderRadius 95, so the 10 px stroke spans
		// radius 90 to 100, and its inner edge meets circleRadius 90 from innerRect 10..190.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2.0f, (viewRect.width() - borderWidth) / 2.0f);
		
		innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		circleRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f); 
		
		
		updateMatrix() ;
		invalidate();
	 }

	private void updateMatrix(){
		float dx = 0 ;
		float dy = 0 ;
		float scale ;
		// The aspect ratios are compared by cross-multiplying. Example: a 400x200 bitmap in a
		// 180x180 inner rect gives 72000 > 36000, so scale = 0.9, scaled width 360 and dx = -90,
		// which shows the middle. Otherwise the bitmap is scaled by width and centered vertically.
		if(bitmapWidth* innerRect.height() > innerRect.width() * bitmapHeight){
			scale = innerRect.height() / (float)bitmapHeight ;
			dx = (innerRect.width() - bitmapWidth * scale)*0.5f;
		} else {
			scale = innerRect.width() / (float)bitmapWidth ;
			dy = (innerRect.height() - bitmapHeight * scale)*0.5f;
		}
		shaderMatrix.set(null);
		shaderMatrix.setScale(scale, scale);
		// The offset is rounded by adding 0.5 and casting, then shifted by borderWidth so the
		// image origin lines up with innerRect rather than the view edge.
		shaderMatrix.postTranslate((int)(dx + 0.5f) + borderWidth, (int)(dy + 0.5f) + borderWidth);
		shader.setLocalMatrix(shaderMatrix); 
	}
}
