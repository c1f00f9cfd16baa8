/*
 * Runs when a wheel stops scrolling: it informs the picker, then replaces any pending message 0
 * with one due in 200 ms, so only the last of several quick scrolls notifies the listener.
 */
package com.elririo.cydarex20.custom.timepicker;

import android.view.View;

import com.elririo.cydarex20.custom.scroll.ScrollListener;

/**
 * 滚动轮子监听
 * 
 */
class TimePickerScrollListener implements ScrollListener
{
	final TimePicker picker;

	TimePickerScrollListener(TimePicker pick)
	{
		picker = pick;
	}

	@Override
	public void onScrollFinished(View view)
	{
		picker.onViewScrolled(view);
		picker.handler.removeMessages(0);
		// 发送延迟消息，通知选择的时间
		picker.handler.sendEmptyMessageDelayed(0, 200);
	}
}
