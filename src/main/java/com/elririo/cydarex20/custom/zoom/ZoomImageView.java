package com.elririo.cydarex20.custom.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elririo.cydarex20.custom.photoview.GestureListener;
import com.elririo.cydarex20.custom.photoview.ScrollerDelegate;
import com.elririo.cydarex20.custom.photoview.TouchDetector;
import com.elririo.cydarex20.custom.photoview.ViewPostHelper;

/**
 * An image fitted into the view that the user can pinch to zoom (1x to 3x), drag and fling while
 * zoomed; the image never leaves a gap at an edge it covers. The gestures come from the photoview
 * TouchDetector.
 */
public class ZoomImageView extends ImageView implements GestureListener {

	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final float[] values = new float[9];
	private final TouchDetector detector;
	private final ScrollerDelegate scroller;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		detector = TouchDetector.create(context, this);
		scroller = ScrollerDelegate.create(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (detector != null)
			reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** Fits the image in the middle of the view, unzoomed. */
	private void reset() {
		zoomMatrix.reset();
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	public float getScale() {
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			scroller.forceFinished(true);
		// While zoomed, the parent (a pager) leaves the drag to the image.
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
		zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	@Override
	public void onDrag(float dx, float dy) {
		zoomMatrix.postTranslate(dx, dy);
		apply();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		int minX = 0, maxX = Math.max(0, Math.round(rect.width() - getWidth()));
		int minY = 0, maxY = Math.max(0, Math.round(rect.height() - getHeight()));
		final int fromX = Math.round(-rect.left), fromY = Math.round(-rect.top);
		scroller.fling(fromX, fromY, Math.round(velocityX), Math.round(velocityY), minX, maxX, minY, maxY, 0, 0);
		ViewPostHelper.postFrame(this, new Runnable() {
			int lastX = fromX, lastY = fromY;

			@Override
			public void run() {
				if (scroller.computeScrollOffset()) {
					int x = scroller.getCurrX(), y = scroller.getCurrY();
					zoomMatrix.postTranslate(lastX - x, lastY - y);
					apply();
					lastX = x;
					lastY = y;
					ViewPostHelper.postFrame(ZoomImageView.this, this);
				}
			}
		});
	}

	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return null;
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		return displayRect;
	}

	/** Keeps the image over the view's edges (centred where it is smaller), then shows it. */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0, dy = 0;
			if (rect.width() <= getWidth())
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			else if (rect.left > 0)
				dx = -rect.left;
			else if (rect.right < getWidth())
				dx = getWidth() - rect.right;
			if (rect.height() <= getHeight())
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < getHeight())
				dy = getHeight() - rect.bottom;
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(zoomMatrix);
		}
		setImageMatrix(drawMatrix);
	}
}
