package com.elririo.cydarex20.custom.timepicker;

import java.util.Date;

/**
 * The name under which screens take the time that TimePicker hands to OnTimeSelectedListener.
 */
public interface TimePickerListener extends OnTimeSelectedListener {
	void onPick(Date date);

	@Override
	default void onTimeSelected(Date date) {
		onPick(date);
	}
}
