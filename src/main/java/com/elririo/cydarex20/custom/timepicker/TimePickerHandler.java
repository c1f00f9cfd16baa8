/*
 * Handles the picker's delayed message 0 by building the selected Date, which also refreshes the
 * hint, and passing it to the listener; with no listener set, the hint is not refreshed.
 */
package com.elririo.cydarex20.custom.timepicker;

import android.os.Handler;
import android.os.Message;

class TimePickerHandler extends Handler
{
	final TimePicker picker;

	TimePickerHandler(TimePicker timePicker)
	{
		picker = timePicker;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 延迟通知选择的时间
			case 0:
				if (picker.listener != null) picker.listener.onTimeSelected(picker.getDateTime());
				break;
			default:
				break;
		}
	}
}
