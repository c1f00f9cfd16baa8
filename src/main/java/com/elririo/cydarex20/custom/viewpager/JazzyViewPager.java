package com.elririo.cydarex20.custom.viewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elririo.cydarex20.StyleableIds;

/**
 * A ViewPager that turns its pages with a transition effect (PageTransformer, or the layout's
 * style attribute) while they scroll; optionally fading them and drawing an outline round each.
 */
public class JazzyViewPager extends CustomViewPager {

	private PageTransformer effect = PageTransformer.Standard;
	private boolean fadeEnabled;
	private boolean outlineEnabled;
	private final Paint outlinePaint = new Paint();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.JazzyViewPager);
		effect = PageTransformer.values()[a.getInt(StyleableIds.JazzyViewPager_style, 0)];
		fadeEnabled = a.getBoolean(StyleableIds.JazzyViewPager_fadeEnabled, false);
		outlineEnabled = a.getBoolean(StyleableIds.JazzyViewPager_outlineEnabled, false);
		outlinePaint.setColor(a.getColor(StyleableIds.JazzyViewPager_outlineColor, 0xffffffff));
		a.recycle();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(Util.dpToPx(getResources(), 2));
	}

	public void setTransitionEffect(PageTransformer effect) {
		this.effect = effect;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (width <= 0)
			return;
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			transform(page, (page.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
		}
	}

	/** Places a page at p: 0 in the middle, -1 one page to the left, 1 one to the right. */
	private void transform(View page, float p) {
		float w = page.getWidth(), h = page.getHeight();
		float abs = Math.min(Math.abs(p), 1f);
		page.setPivotX(w / 2);
		page.setPivotY(h / 2);
		page.setRotation(0);
		page.setRotationX(0);
		page.setRotationY(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setTranslationX(0);
		page.setAlpha(1);
		page.setVisibility(VISIBLE);
		switch (effect) {
		case Tablet:
			page.setRotationY(-30f * p);
			break;
		case CubeIn:
			page.setPivotX(p > 0 ? 0 : w);
			page.setRotationY(-90f * p);
			break;
		case CubeOut:
			page.setPivotX(p < 0 ? w : 0);
			page.setRotationY(90f * p);
			break;
		case FlipVertical:
		case FlipHorizontal:
			page.setTranslationX(-p * w);
			if (effect == PageTransformer.FlipVertical)
				page.setRotationX(180f * p);
			else
				page.setRotationY(180f * p);
			page.setVisibility(abs < 0.5f ? VISIBLE : INVISIBLE);
			break;
		case Stack:
			if (p > 0)
				page.setTranslationX(-p * w);
			break;
		case ZoomIn:
			page.setScaleX(p < 0 ? 1 + p : 1);
			page.setScaleY(p < 0 ? 1 + p : 1);
			break;
		case ZoomOut:
			page.setScaleX(Math.max(0.85f, 1 - abs));
			page.setScaleY(Math.max(0.85f, 1 - abs));
			break;
		case RotateUp:
			page.setPivotY(0);
			page.setRotation(-15f * p);
			break;
		case RotateDown:
			page.setPivotY(h);
			page.setRotation(15f * p);
			break;
		case Accordion:
			page.setPivotX(p < 0 ? 0 : w);
			page.setScaleX(1 - abs);
			break;
		default:
			break;
		}
		if (fadeEnabled)
			page.setAlpha(1 - abs);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (outlineEnabled)
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), outlinePaint);
		return more;
	}
}
