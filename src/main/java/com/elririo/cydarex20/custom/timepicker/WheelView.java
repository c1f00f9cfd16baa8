/*
 * Draws an adapter's texts as a vertical list that the user drags, treating the item nearest a
 * band at mid-height as selected. All position state is scrollOffset, which is 0 at the first item
 * and falls by itemHeight per item; drawing, the current index and value lookups all derive from
 * it. A drag changes it directly and clamps it. On release, a fast fling becomes a 250 ms scroll,
 * while a slow release starts a scroll to the nearest item. The band, text baseline and scroll
 * range are computed in onMeasure, because they depend on the measured height.
 */
package com.elririo.cydarex20.custom.timepicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import com.elririo.cydarex20.StyleableIds;
import com.elririo.cydarex20.custom.scroll.ScrollStep;
import com.elririo.cydarex20.custom.scroll.StepScrollView;

import java.util.LinkedList;

/**
 * 
 * 定制时间轮子了View
 * 
 */
public class WheelView extends StepScrollView implements View.OnClickListener
{
	/** 文字间的间距 */
	private float lineSpacing;

	/** 普通文字的样式 */
	private Paint centerPaint;

	/** 选择项上下相邻文字的样式 */
	private Paint sidePaint;

	/** 选择项文字的样式 */
	private Paint edgePaint;

	/** 设置划线的颜色 */
	private Paint dividerPaint;

	/** 文字y的坐标 */
	private float baseY;

	/** 顶坐标 */
	private float topClipY;

	/** 底坐标 */
	private float bottomClipY;

	/** 上边选择点 */
	private float selectTop;

	/** 下边选择点 */
	private float selectBottom;

	/** items滚动的最大值 */
	private float maxScroll;

	/** 偏移值 */
	private float scrollOffset;

	/** 最后滑动到的y坐标 */
	private float lastTouchY;

	/** 文字大小 */
	private float textSize;

	/** 每项的高度 */
	private float itemHeight;

	/** 对齐参数 */
	private int alignment;

	private VelocityTracker velocityTracker;
	private WheelAdapter adapter;

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs);
	}

	/**
	 * 初始化属性
	 * 
	 * @param attrs
	 *            属性集
	 */
	private void initAttributes(AttributeSet attrs)
	{
		// Style attributes are read by index: 0 is line spacing, 1 to 4 are the colors of the
		// three text paints and the dividers, 5 is text size and 6 is alignment. Each item takes
		// textSize + lineSpacing pixels.
		TypedArray array = getContext().obtainStyledAttributes(attrs, StyleableIds.wheel);
		int centerColor = array.getColor(1, -1);
		int sideColor = array.getColor(2, -1);
		int edgeColor = array.getColor(3, -1);
		textSize = array.getDimension(5, -1f);
		int dividerColor = array.getColor(4, -1);

		lineSpacing = array.getDimension(0, -1f);
		itemHeight = textSize + lineSpacing;

		alignment = array.getInt(6, -1);

		array.recycle();

		centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setTextSize(textSize);
		centerPaint.setColor(centerColor);
		sidePaint = new TextPaint(centerPaint);
		edgePaint = new TextPaint(centerPaint);
		sidePaint.setColor(sideColor);
		edgePaint.setColor(edgeColor);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);

	}

	@Override
	protected void init()
	{
		super.init();
		initScroller(getContext(), new DecelerateInterpolator());
		setOnClickListener(this);
		velocityTracker = VelocityTracker.obtain();
	}

	public void setAdapter(WheelAdapter adapter)
	{
		this.adapter = adapter;
		invalidateLater();
		this.adapter.setWheelView(this);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Items are drawn three times: all of them with centerPaint, then, clipped to the band one
		// item above and below the selection, with sidePaint, and finally, clipped to the
		// selection band, with edgePaint. Each later pass paints over the earlier ones inside its
		// band.
		if (adapter == null || adapter.getItemCount() <= 0) return;

		drawDividers(canvas);

		// save and restore undo the per-item translations made by drawItems, which would otherwise
		// pile up across passes.
		canvas.save();

		drawItems(canvas, centerPaint);

		canvas.restore();

		canvas.save();
		canvas.clipRect(new Rect(0, (int) topClipY, getMeasuredWidth(), (int) bottomClipY));
		drawItems(canvas, sidePaint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(new Rect(0, (int) selectTop, getMeasuredWidth(), (int) selectBottom));
		drawItems(canvas, edgePaint);
		canvas.restore();
	}

	private void drawDividers(Canvas canvas)
	{
		canvas.drawLine(0f, selectTop - 17, getMeasuredWidth(), selectTop - 17, dividerPaint);
		canvas.drawLine(0f, selectBottom + 17, getMeasuredWidth(), selectBottom + 17, dividerPaint);
	}

	private void drawItems(Canvas canvas, Paint paint)
	{
		float maxWidth = adapter.measureMaxTextWidth(paint);
		int count = adapter.getItemCount();
		int width = getMeasuredWidth();

		for (int i = 0; i < count; i++)
		{
			String text = adapter.getItemText(i);

			// After i translations, item i's baseline is baseY + scrollOffset + i * itemHeight, so
			// a scrollOffset of -i * itemHeight centres item i.
			canvas.drawText(text, calcTextX(maxWidth, width, paint.measureText(text)), baseY + scrollOffset, paint);
			canvas.translate(0, itemHeight);
		}
	}

	// 对齐参数为0时居中，否则按最宽的文字右对齐
	private float calcTextX(float maxWidth, int width, float textWidth)
	{
		// Example with width 200: a centred text 40 wide starts at 80; right-aligned against a
		// widest text of 60, it starts at 100 - 30 + 60 - 40 = 90. Left padding minus right
		// padding is added in both cases.
		return alignment == 0 ? (width / 2 - textWidth / 2 + getPaddingLeft() - getPaddingRight())
				: (width / 2 - maxWidth / 2 + maxWidth - textWidth + getPaddingLeft() - getPaddingRight());
	}

	public void invalidateNow()
	{
		if (adapter == null || adapter.getItemCount() <= 0) return;

		int itemCount = adapter.getItemCount();

		// The content height is every text plus the gaps between items; for example, 24 items of
		// size 40 with spacing 20 gives 960 + 460 = 1420. This value bounds scrolling in
		// cancelScroll and scrollToCurrent.
		float height = itemCount * textSize;
		maxScroll = height + (itemCount - 1) * lineSpacing;

		baseY = -centerPaint.getFontMetrics().top + getMeasuredHeight() / 2 - textSize / 2;
	}

	private void notifyScrollListener()
	{
		if (adapter == null || adapter.getItemCount() <= 0) return;

		// The selection band starts half a text size above mid-height and spans textSize plus half
		// the line spacing; the side band reaches one itemHeight further in each direction.
		selectTop = getMeasuredHeight() / 2 - textSize / 2;
		selectBottom = textSize + selectTop + lineSpacing / 2;

		topClipY = selectTop - itemHeight;
		bottomClipY = selectBottom + itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		invalidateNow();
		notifyScrollListener();
	}

	// 点击事件
	@Override
	public void onClick(View v)
	{
		LinkedList<ScrollStep> steps = new LinkedList<ScrollStep>();
		ScrollStep step1 = ScrollStep.createTimedStep(200, 200, 2000);
		ScrollStep step2 = ScrollStep.createStep(-200, -200);
		ScrollStep step3 = ScrollStep.createStep(200, -200);
		ScrollStep step4 = ScrollStep.createStep(0, 0);

		steps.add(step1);
		steps.add(step2);
		steps.add(step3);
		steps.add(step4);

		setSteps(steps);

	}

	// 用于点击滑动事件

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);

		int action = event.getAction();

		velocityTracker.addMovement(event);

		switch (action)
		{

			case MotionEvent.ACTION_DOWN:
			{
				stopScroll();
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			{
				scrollToCurrent();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				// Moves by the finger's travel since the last event, then clamps. lastTouchY is
				// updated after the switch for every action, so ACTION_DOWN sets the baseline for
				// the first move.
				int offsetY = (int) (event.getY() - lastTouchY);
				scrollOffset += offsetY;
				cancelScroll();
				invalidateLater();
				break;
			}
		}

		lastTouchY = event.getY();
		return true;
	}

	private int getCurrentY()
	{
		return (int) (-scrollOffset);
	}

	// 松开手后回滚到当前的位置
	private void scrollToCurrent()
	{

		velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
		float yVelocity = velocityTracker.getYVelocity();

		int currentY = getCurrentY();

		// A positive velocity is a downward fling toward the first item. The travel is velocity /
		// 4, a quarter second's worth, capped by the distance left to that end; for example, -2000
		// px/s at offset -300 with maxScroll 1420 gives min(500, 1120) = 500.
		int sign = yVelocity > 0 ? -1 : 1;

		int max = (int) (yVelocity > 0 ? Math.abs(scrollOffset) : (maxScroll - Math.abs(scrollOffset)));

		// 根据速度计算滚动距离
		int rel = sign * Math.min(Math.abs((int) ((yVelocity / 1000) * 250)), max);

		// A release slower than the system's minimum fling speed goes straight to runNextStep; a
		// faster one scrolls for 250 ms and then runs a WheelUpdateTask.
		if (Math.abs(yVelocity) < ViewConfiguration.getMinimumFlingVelocity())
		{
			runNextStep();
		}

		else
		{
			startScroll(0, currentY, 0, rel, 250);
			scheduleScroll(250);
		}
	}

	private void scheduleScroll(int wait)
	{
		postDelayed(new WheelUpdateTask(this), wait);
	}

	final void runNextStep()
	{
		final int currY = -(int) (scrollOffset);

		final int firstItemIdx = getCurrentItemIndex();

		final int targetY = (int) itemOffset(firstItemIdx);

		smoothScrollFromTo(0, currY, 0, targetY, 250);
	}

	@Override
	public void scrollToOffset(int x, int y)
	{
		scrollOffset = y;
		cancelScroll();
	}

	// 将偏移值限制在可滚动的范围内
	private void cancelScroll()
	{
		// Keeps scrollOffset between -maxScroll and lineSpacing, which allows a small pull past
		// the first item.
		scrollOffset = scrollOffset > lineSpacing ? lineSpacing : (scrollOffset < -maxScroll ? -maxScroll : scrollOffset);
	}

	// 获得当前的索引
	public int getCurrentItemIndex()
	{
		if (scrollOffset > 0)
		{
			return 0;
		}

		// Rounds to the nearest item: with itemHeight 60 and offset -100, 100 / 60 gives 1 with
		// remainder 40, which is more than 30, so the index is 2. The result is capped at the last
		// item, and the remainder is truncated to whole pixels before the comparison.
		int rawIndex = (int) (Math.abs(scrollOffset) / itemHeight);

		float etc = Math.abs(scrollOffset) % itemHeight;
		int idx = (int) etc;
		if (idx > (itemHeight) / 2)
			rawIndex++;
		if (rawIndex > adapter.getItemCount() - 1)
			return adapter.getItemCount() - 1;
		return rawIndex;

	}

	public String getCurrentItemString()
	{
		return adapter.getItemText(getCurrentItemIndex());
	}

	public int getCurrentValue()
	{
		return adapter.getItemOffset(getCurrentItemIndex());
	}

	// 获得某项Y的坐标
	private float itemOffset(int which)
	{
		return itemHeight * which;
	}

	public void setCurrentItem(int which)
	{
		// Uses only itemHeight, which comes from the attributes, so it can be called before
		// layout.
		scrollOffset = -itemOffset(which);
		invalidateLater();
	}

	public void setCurrentValue(int offset)
	{
		setCurrentItem(adapter.getItemPosition(offset));
	}

	// 适配器的内容变化后，重新计算滚动范围
	public void invalidateItems()
	{
		invalidateNow();
	}

	// 重新计算选择区并重绘
	public void invalidateWheel()
	{
		notifyScrollListener();
		invalidateLater();
	}

	// 惯性滚动结束后，停到最近的一项
	final void updateWheel()
	{
		runNextStep();
	}

	public void setStartValue(int startValue)
	{
		adapter.setCurrentItem(startValue);
		adapter.refresh();
	}
}
