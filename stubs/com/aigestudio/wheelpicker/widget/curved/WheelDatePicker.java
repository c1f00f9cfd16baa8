/* Stand-in for the wheel date picker library (WheelDatePicker): three wheels (year, month, day) side
 * by side, each dragged up or down to pick its value; the day wheel follows the month's length.
 * setCurrentDate(year, month, day) sets the date shown; getDate() gives the picked date as "yyyy-MM-dd". */
package com.aigestudio.wheelpicker.widget.curved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WheelDatePicker extends LinearLayout {
	private static final int VISIBLE_ITEMS = 5;

	private final Wheel year, month, day;
	private int textColor = 0xFF888888, currentTextColor = 0xFF000000, labelColor = 0xFF000000;
	private int textSize = 36, itemSpace = 24;

	public WheelDatePicker(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		year = new Wheel(context, 1900, 2100, "年");
		month = new Wheel(context, 1, 12, "月");
		day = new Wheel(context, 1, 31, "日");
		for (Wheel wheel : new Wheel[] { year, month, day }) {
			addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		Calendar now = Calendar.getInstance();
		setCurrentDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
	}

	public void setTextColor(int color) {
		textColor = color;
		invalidateWheels();
	}

	public void setCurrentTextColor(int color) {
		currentTextColor = color;
		invalidateWheels();
	}

	public void setLabelColor(int color) {
		labelColor = color;
		invalidateWheels();
	}

	public void setTextSize(int size) {
		textSize = size;
		requestWheelsLayout();
	}

	public void setItemSpace(int space) {
		itemSpace = space;
		requestWheelsLayout();
	}

	public void setCurrentDate(String year, String month, String day) {
		setCurrentDate(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()), Integer.parseInt(day.trim()));
	}

	public void setCurrentDate(int year, int month, int day) {
		this.year.value = Math.max(this.year.min, Math.min(this.year.max, year));
		this.month.value = Math.max(1, Math.min(12, month));
		this.day.value = day;
		fitDays();
		invalidateWheels();
	}

	public String getDate() {
		return String.format(Locale.US, "%04d-%02d-%02d", year.value, month.value, day.value);
	}

	private void fitDays() {
		day.max = new GregorianCalendar(year.value, month.value - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		day.value = Math.max(1, Math.min(day.max, day.value));
	}

	private void invalidateWheels() {
		year.invalidate();
		month.invalidate();
		day.invalidate();
	}

	private void requestWheelsLayout() {
		year.requestLayout();
		month.requestLayout();
		day.requestLayout();
	}

	/** One wheel: the value in the middle, its neighbours above and below, the label beside it. */
	private final class Wheel extends View {
		final int min;
		int max, value;
		final String label;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float lastY, offset;

		Wheel(Context context, int min, int max, String label) {
			super(context);
			this.min = min;
			this.max = max;
			this.label = label;
			paint.setTextAlign(Paint.Align.CENTER);
		}

		private int step() {
			return textSize + itemSpace;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			paint.setTextSize(textSize);
			int width = (int) (paint.measureText("0000" + label) + itemSpace);
			setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(step() * VISIBLE_ITEMS, heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setTextSize(textSize);
			float centerX = getWidth() / 2f;
			float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
			for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
				int v = value + i;
				if (v < min || v > max) {
					continue;
				}
				paint.setColor(i == 0 ? currentTextColor : textColor);
				canvas.drawText(String.valueOf(v), centerX, centerY + i * step() + offset, paint);
			}
			paint.setColor(labelColor);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, centerX + paint.measureText("0000") / 2f, centerY, paint);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				while (offset > step() / 2f && value > min) {
					value--;
					offset -= step();
				}
				while (offset < -step() / 2f && value < max) {
					value++;
					offset += step();
				}
				changed();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				changed();
				return true;
			default:
				return true;
			}
		}

		private void changed() {
			if (this != day) {
				fitDays();
				day.invalidate();
			}
			invalidate();
		}
	}
}
