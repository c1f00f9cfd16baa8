/* Stand-in for the image cropper library (CropImageView): shows a bitmap fitted to the view with a crop window over
 * it; a drag inside the window moves it, a drag at a corner resizes it (keeping the aspect ratio when it is fixed).
 * getCroppedImage() returns the part of the bitmap under the window. */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

	private final Paint shade = new Paint(), border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF window = new RectF();
	private final float touchRadius, minSize;
	private boolean fixedAspectRatio;
	private int aspectRatioX = 1, aspectRatioY = 1;
	private int drag = NONE;
	private float lastX, lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		float density = context.getResources().getDisplayMetrics().density;
		touchRadius = 24 * density;
		minSize = 40 * density;
		shade.setColor(0xAA000000);
		border.setColor(Color.WHITE);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * density);
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		resetWindow();
	}

	public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
		if (aspectRatioX > 0 && aspectRatioY > 0) {
			this.aspectRatioX = aspectRatioX;
			this.aspectRatioY = aspectRatioY;
		}
		resetWindow();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetWindow();
	}

	public Bitmap getCroppedImage() {
		Drawable drawable = getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		RectF image = imageBounds();
		if (image.isEmpty() || window.isEmpty()) {
			return null;
		}
		float scaleX = bitmap.getWidth() / image.width();
		float scaleY = bitmap.getHeight() / image.height();
		int x = clamp(Math.round((window.left - image.left) * scaleX), 0, bitmap.getWidth() - 1);
		int y = clamp(Math.round((window.top - image.top) * scaleY), 0, bitmap.getHeight() - 1);
		int width = clamp(Math.round(window.width() * scaleX), 1, bitmap.getWidth() - x);
		int height = clamp(Math.round(window.height() * scaleY), 1, bitmap.getHeight() - y);
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Where the bitmap is drawn, in view coordinates. */
	private RectF imageBounds() {
		Drawable drawable = getDrawable();
		RectF bounds = new RectF();
		if (drawable == null) {
			return bounds;
		}
		bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getImageMatrix().mapRect(bounds);
		bounds.offset(getPaddingLeft(), getPaddingTop());
		return bounds;
	}

	/** The largest window (of the aspect ratio when fixed) centred on the image. */
	private void resetWindow() {
		RectF image = imageBounds();
		window.set(image);
		if (fixedAspectRatio && !image.isEmpty()) {
			float ratio = (float) aspectRatioX / aspectRatioY;
			if (image.width() / image.height() > ratio) {
				float width = image.height() * ratio;
				window.left = image.centerX() - width / 2;
				window.right = window.left + width;
			} else {
				float height = image.width() / ratio;
				window.top = image.centerY() - height / 2;
				window.bottom = window.top + height;
			}
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			resetWindow();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (window.isEmpty()) {
			return;
		}
		canvas.drawRect(0, 0, getWidth(), window.top, shade);
		canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shade);
		canvas.drawRect(0, window.top, window.left, window.bottom, shade);
		canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shade);
		canvas.drawRect(window, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			drag = near(x, y, window.left, window.top) ? LEFT_TOP : near(x, y, window.right, window.top) ? RIGHT_TOP
					: near(x, y, window.left, window.bottom) ? LEFT_BOTTOM : near(x, y, window.right, window.bottom) ? RIGHT_BOTTOM
					: window.contains(x, y) ? MOVE : NONE;
			lastX = x;
			lastY = y;
			if (drag != NONE) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return drag != NONE;
		case MotionEvent.ACTION_MOVE:
			if (drag == MOVE) {
				move(x - lastX, y - lastY);
			} else if (drag != NONE) {
				resize(x, y);
			}
			lastX = x;
			lastY = y;
			invalidate();
			return drag != NONE;
		default:
			drag = NONE;
			return true;
		}
	}

	private boolean near(float x, float y, float cornerX, float cornerY) {
		return Math.abs(x - cornerX) <= touchRadius && Math.abs(y - cornerY) <= touchRadius;
	}

	private void move(float dx, float dy) {
		RectF image = imageBounds();
		dx = Math.max(image.left - window.left, Math.min(image.right - window.right, dx));
		dy = Math.max(image.top - window.top, Math.min(image.bottom - window.bottom, dy));
		window.offset(dx, dy);
	}

	/** Moves the dragged corner to (x, y); the opposite corner stays. */
	private void resize(float x, float y) {
		RectF image = imageBounds();
		boolean left = drag == LEFT_TOP || drag == LEFT_BOTTOM;
		boolean top = drag == LEFT_TOP || drag == RIGHT_TOP;
		float anchorX = left ? window.right : window.left;
		float anchorY = top ? window.bottom : window.top;
		x = Math.max(image.left, Math.min(image.right, x));
		y = Math.max(image.top, Math.min(image.bottom, y));
		float width = Math.max(minSize, Math.abs(anchorX - x));
		float height = Math.max(minSize, Math.abs(anchorY - y));
		if (fixedAspectRatio) {
			float ratio = (float) aspectRatioX / aspectRatioY;
			float maxWidth = left ? anchorX - image.left : image.right - anchorX;
			float maxHeight = top ? anchorY - image.top : image.bottom - anchorY;
			width = Math.min(Math.max(width, height * ratio), Math.min(maxWidth, maxHeight * ratio));
			height = width / ratio;
		}
		window.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
				left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
	}
}
