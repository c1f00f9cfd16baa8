package com.elririo.cydarex20.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elririo.cydarex20.StyleableIds;

/**
 * Lays its children out in a row (or a column) and starts a new line when the next child no longer
 * fits, or when the child asks for one (layout_newLine). The spacings come from StyleableIds.FlowLayout,
 * and a child's own layout_horizontalSpacing / layout_verticalSpacing overrides them.
 */
public class FlowLayout extends ViewGroup {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int horizontalSpacing;
	private int verticalSpacing;
	private int orientation;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FlowLayout, defStyle, 0);
		horizontalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_horizontalSpacing, 0);
		verticalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_verticalSpacing, 0);
		orientation = a.getInt(StyleableIds.FlowLayout_orientation, HORIZONTAL);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean horizontal = orientation == HORIZONTAL;
		int paddingMain = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
		int spec = horizontal ? widthMeasureSpec : heightMeasureSpec;
		int size = MeasureSpec.getSize(spec) - paddingMain;
		boolean bounded = MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED;

		int lineLength = 0, lineThickness = 0, lineSpacing = 0, longestLine = 0, linesThickness = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int hSpacing = lp.horizontalSpacing >= 0 ? lp.horizontalSpacing : horizontalSpacing;
			int vSpacing = lp.verticalSpacing >= 0 ? lp.verticalSpacing : verticalSpacing;
			int childLength = horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
			int childThickness = horizontal ? child.getMeasuredHeight() : child.getMeasuredWidth();
			int spacingMain = horizontal ? hSpacing : vSpacing;
			int spacingCross = horizontal ? vSpacing : hSpacing;

			if (lineLength > 0 && (lp.newLine || (bounded && lineLength + childLength > size))) {
				linesThickness += lineThickness + lineSpacing;
				lineLength = 0;
				lineThickness = 0;
				lineSpacing = 0;
			}
			lp.x = horizontal ? lineLength : linesThickness;
			lp.y = horizontal ? linesThickness : lineLength;
			longestLine = Math.max(longestLine, lineLength + childLength);
			lineLength += childLength + spacingMain;
			lineThickness = Math.max(lineThickness, childThickness);
			lineSpacing = Math.max(lineSpacing, spacingCross);
		}
		linesThickness += lineThickness;

		int width = (horizontal ? longestLine : linesThickness) + getPaddingLeft() + getPaddingRight();
		int height = (horizontal ? linesThickness : longestLine) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.x;
			int top = getPaddingTop() + lp.y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		boolean newLine;
		int horizontalSpacing = -1;
		int verticalSpacing = -1;
		int x;
		int y;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FlowLayout_LayoutParams);
			newLine = a.getBoolean(StyleableIds.FlowLayout_LayoutParams_layout_newLine, false);
			horizontalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
			verticalSpacing = a.getDimensionPixelSize(StyleableIds.FlowLayout_LayoutParams_layout_verticalSpacing, -1);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
