/*
 * An image view that draws its picture clipped to a rounded rectangle, optionally with a stroked
 * border. Every way of setting an image turns it into a Bitmap. updateShader wraps that bitmap in
 * a BitmapShader on fillPaint, sets up borderPaint, and calls updateMatrix to scale and center the
 * bitmap as a center crop inside the border. onDraw then only fills rounded rectangles with those
 * paints. The scale type is fixed to CENTER_CROP, and shader work requested before init finishes
 * is held back by the initialized and pendingUpdate flags.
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
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elririo.cydarex20.StyleableIds;

public class RoundRectImageView extends ImageView {
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

	/**
	 * toBitmap rasterizes color drawables and other non-bitmap drawables in this config.
	 */
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_4444;

	private final RectF borderRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix matrix = new Matrix();

	private final Paint fillPaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = Color.BLACK;
	private int borderWidth = 0;
	private Bitmap bitmap;
	private BitmapShader shader;
	private int bitmapWidth;
	private int bitmapHeight;
	private boolean initialized;
	private boolean pendingUpdate;

	public RoundRectImageView(Context context) {
		super(context);
		init();
	}

	public RoundRectImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Border width and color are read from the CircleImageView styleable at indices 0 and 1; a
		// missing width means no border is drawn.
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.CircleImageView, defStyle, 0);
		this.borderWidth = a
				.getDimensionPixelSize(
						0,
						0);
		this.borderColor = a.getColor(
				1, -16777216);
		a.recycle();
		init();
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Calls super directly because this class's own setScaleType only checks its argument and
		// never applies it.
		super.setScaleType(SCALE_TYPE);
		this.initialized = true;
		// An updateShader call made before initialized was set only raised pendingUpdate; that
		// work is run once here.
		if (this.pendingUpdate) {
			updateShader();
			this.pendingUpdate = false;
		}
	}

	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	public void setScaleType(ScaleType scaleType) {
		// Any scale type other than CENTER_CROP throws IllegalArgumentException, and CENTER_CROP
		// itself changes nothing.
		if (scaleType != SCALE_TYPE)
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", new Object[] { scaleType }));
	}

	// TURN THE SHAPE TO ROUND RECTANGLE
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			RectF rf = new RectF(0.0F, 0.0F, getWidth(), getHeight());
			// Corner radius is a fixed 8 px on both axes.
			canvas.drawRoundRect(rf, 8.0F, 8.0F, this.fillPaint);
			if (this.borderWidth > 0) {
				// The border rect is inset by half the stroke width so the whole stroke stays
				// inside the view: a width of 4 gives an inset of 2.
				float half = this.borderWidth / 2.0F;
				RectF br = new RectF(half, half, getWidth() - half,
						getHeight() - half);
				canvas.drawRoundRect(br, 8.0F, 8.0F, this.borderPaint);
			}
		}

	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Size changes rebuild the shader so that viewRect and the matrix follow the new width and
		// height.
		updateShader();
	}

	public int getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor)
			return;

		this.borderColor = borderColor;
		// A color change only recolors borderPaint and redraws; setBorderWidth instead rebuilds
		// the shader, because the width moves borderRect and the matrix.
		this.borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return this.borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth)
			return;

		this.borderWidth = borderWidth;
		updateShader();
	}

	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bitmap = bm;
		updateShader();
	}

	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.bitmap = toBitmap(drawable);
		updateShader();
	}

	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.bitmap = toBitmap(getDrawable());
		updateShader();
	}

	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		this.bitmap = toBitmap(getDrawable());
		updateShader();
	}

	/**
	 * A BitmapDrawable hands back its own bitmap; a ColorDrawable is drawn into a 1x1 bitmap, and
	 * any other drawable into one of its intrinsic size with each side at least 1 px. Running out
	 * of memory here yields null, after which updateShader returns without changes.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		Bitmap result = null;
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				result = ((BitmapDrawable) drawable).getBitmap();
			} else
				try {
					Bitmap bitmap;
					if ((drawable instanceof ColorDrawable))
						bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
					else {
						bitmap = Bitmap.createBitmap(
								Math.max(1, drawable.getIntrinsicWidth()),
								Math.max(1, drawable.getIntrinsicHeight()),
								BITMAP_CONFIG);
					}

					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(),
							canvas.getHeight());
					drawable.draw(canvas);
					result = bitmap;
				} catch (OutOfMemoryError e) {
				}
		}
		return result;
	}

	private void updateShader() {
		// Before init this only marks the work as pending, and with no bitmap it returns without
		// touching the paints.
		if (!this.initialized)
			this.pendingUpdate = true;
		else if (this.bitmap == null) {
			return;
		} else {
			this.shader = new BitmapShader(this.bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);

			this.fillPaint.setAntiAlias(true);
			this.fillPaint.setShader(this.shader);

			this.borderPaint.setStyle(Paint.Style.STROKE);
			this.borderPaint.setAntiAlias(true);
			this.borderPaint.setColor(this.borderColor);

			this.borderPaint.setStrokeWidth(this.borderWidth);

			this.bitmapHeight = this.bitmap.getHeight();
			this.bitmapWidth = this.bitmap.getWidth();

			this.viewRect.set(0.0F, 0.0F, getWidth(), getHeight());

			// borderRect is the view rect inset by the full border width on every side.
			this.borderRect.set(this.borderWidth,
					this.borderWidth, this.viewRect.width()
							- this.borderWidth, this.viewRect.height()
							- this.borderWidth);

			updateMatrix();
			invalidate();
		}
	}

	private void updateMatrix() {
		float scale = 0.0F;

		float dx = 0.0F;
		float dy = 0.0F;

		this.matrix.set(null);

		// Compares aspect ratios without dividing. A bitmap relatively wider than borderRect is
		// scaled to its height and centered horizontally; otherwise it is scaled to its width and
		// centered vertically. Example: a 50x25 bitmap in a 100x100 rect gives scale 4 and dx -50,
		// so the 200 px wide result is cropped equally at both sides.
		if (this.bitmapWidth * this.borderRect.height() > this.borderRect
				.width() * this.bitmapHeight) {
			scale = this.borderRect.height() / this.bitmapHeight;
			dx = (this.borderRect.width() - this.bitmapWidth * scale) * 0.5F;
		} else {
			scale = this.borderRect.width() / this.bitmapWidth;

			dy = (this.borderRect.height() - this.bitmapHeight * scale) * 0.5F;
		}

		this.matrix.setScale(scale, scale);
		// Offsets are rounded by adding 0.5 and casting, then moved by the border width so the
		// image starts inside the border.
		this.matrix.postTranslate((int) (dx + 0.5F) + this.borderWidth,
				(int) (dy + 0.5F) + this.borderWidth);

		this.shader.setLocalMatrix(this.matrix);
	}
}
