package com.elririo.cydarex20.custom;

/**
 * Told by DatePickerPopup the date picked, as "yyyy-MM-dd".
 */
public interface DateSelectListener {
	void onComplete(String date);
}
