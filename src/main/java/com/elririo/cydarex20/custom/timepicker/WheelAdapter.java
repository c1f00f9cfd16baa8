package com.elririo.cydarex20.custom.timepicker;

import android.graphics.Paint;

/**
 * Base wheel adapter
 */
public abstract class WheelAdapter {
	private WheelView wheelView;

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public abstract int getItemCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public abstract String getItemText(int index);

	public abstract int getItemOffset(int index);

	public abstract int getItemPosition(int index);

	public abstract void setCurrentItem(int index);
	
	/**
	 * Measures the wider of the first and the last item texts
	 * 
	 * @param paint
	 *            the text paint
	 * @return the larger of the two text widths
	 */
	public float measureMaxTextWidth(Paint paint) {
		String text0 = getItemText(0);
		String text1 = getItemText(getItemCount() - 1);

		return Math.max(paint.measureText(text0), paint.measureText(text1));
	}

	/**
	 * Attaches the wheel view
	 */
	public void setWheelView(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * Notifies the attached wheel view of a data change
	 */
	public void refresh() {
		wheelView.invalidateItems();
		wheelView.invalidateWheel();
	}
}
