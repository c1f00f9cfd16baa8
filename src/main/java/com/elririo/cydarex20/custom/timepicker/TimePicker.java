/*
 * A compound view that lets the user pick a day within the next 30 days, plus an hour and a
 * five-minute slot, and shows how far ahead that time is. initView inflates four wheels, fills
 * their adapters, starts at the first five-minute slot after now, and posts message 0 to
 * TimePickerHandler after 200 ms. Each finished scroll on the date, hour or minute wheel replaces
 * any pending message 0, so a burst of scrolls produces one notification. That message calls
 * getDateTime, which builds the Date, refreshes the hint and hands the result to the listener if
 * one is set.
 */
package com.elririo.cydarex20.custom.timepicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.scroll.ScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 时间选择器
 * 
 */
public class TimePicker extends LinearLayout
{
	// 进行第一次显示
	private boolean firstShow = true;

	/** 日期 */
	private Date selectedDate;

	WheelView dateWheel;

	WheelView minuteWheel;
	WheelView hourWheel;
	WheelView divideWheel;
	private StepWheelAdapter hourAdapter;
	private StepWheelAdapter minuteAdapter;
	private StringWheelAdapter dateAdapter;
	private StringWheelAdapter divideAdapter;

	// 提示信息的textview
	private TextView hintText;

	/**
	 * Created during field initialisation, so it runs messages on the thread that constructs the
	 * view.
	 */
	Handler handler = new TimePickerHandler(this);
	OnTimeSelectedListener listener;

	/**
	 * 设置监听
	 * 
	 * @param listener
	 *            选择时间监听
	 */
	public void setTimePickerListener(OnTimeSelectedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 获得选择的时间
	 */
	public Date getDateTime()
	{
		// Starts from now, so seconds and milliseconds are kept. The date wheel value is a day
		// offset, and Date carries any overflow into the next month; for example the 30th plus 3
		// days in a 31-day month becomes the 2nd of the next month.
		selectedDate = new Date();
		selectedDate.setDate(selectedDate.getDate() + dateWheel.getCurrentValue());
		selectedDate.setHours(hourWheel.getCurrentValue());
		selectedDate.setMinutes(minuteWheel.getCurrentValue());
		updateHint();
		return selectedDate;
	}

	/**
	 * 更新提示语
	 */
	public void updateHint()
	{
		dateWheel.getCurrentValue();
		hourWheel.getCurrentValue();
		minuteWheel.getCurrentValue();

		SimpleDateFormat dateFormat_hour = new SimpleDateFormat("HH");
		SimpleDateFormat dateFormat_monute = new SimpleDateFormat("mm");
		Date date_current = new Date(System.currentTimeMillis());

		int hour_current = Integer.valueOf(dateFormat_hour.format(date_current));
		int min_current = Integer.valueOf(dateFormat_monute.format(date_current));

		// date_diff is the number of days ahead. On the same day, a later hour gives whole hours,
		// one fewer if the chosen minute is earlier. The exception is one hour ahead, which gives
		// minutes: for example, now 10:50 and chosen 11:20 gives 20 + 60 - 50 = 30. In the same
		// hour, a later minute gives the minute difference; otherwise the must-be-later text is
		// shown.
		int date_diff = dateWheel.getCurrentValue();
		if (date_diff == 0)
		{
			if (hourWheel.getCurrentValue() > hour_current)
			{

				if (minuteWheel.getCurrentValue() >= min_current)
				{
					hintText.setText(hourWheel.getCurrentValue() - hour_current + "小时后");
				}
				else
				{
					if ((hourWheel.getCurrentValue() - hour_current) == 1)
					{
						hintText.setText(minuteWheel.getCurrentValue() + 60 - min_current + "分钟后");
					}
					else
					{
						hintText.setText(hourWheel.getCurrentValue() - hour_current - 1 + "小时后");
					}

				}
			}
			else
			{
				if (hourWheel.getCurrentValue() == hour_current)
				{
					if (minuteWheel.getCurrentValue() > min_current)
					{
						hintText.setText(minuteWheel.getCurrentValue() - min_current + "分钟后");
					}
					else
					{
						hintText.setText("必须大于当前时间");
					}
				}
				else
				{
					hintText.setText("必须大于当前时间");
				}
			}
		}
		else
		{
			// For a later day, hours are the hour difference plus 24 per day, minus one when the
			// minute is earlier; for example, now 22:30 and tomorrow 01:10 gives 1 - 22 + 24 - 1 =
			// 2.
			if (minuteWheel.getCurrentValue() >= min_current)
			{
				hintText.setText(hourWheel.getCurrentValue() - hour_current + date_diff * 24 + "小时后");
			}
			else
			{
				hintText.setText(hourWheel.getCurrentValue() - hour_current + date_diff * 24 - 1 + "小时后");
			}
		}

		// 进行第一次显示
		if (firstShow)
		{
			hintText.setText("请选择直播时间");
			firstShow = false;
		}
	}

	public TimePicker(Context context)
	{
		super(context);
		initView(context);
	}

	public TimePicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	protected void initView(Context context)
	{
		View content = LayoutInflater.from(context).inflate(R.layout.custom_timer_picker, null);

		hourWheel = (WheelView) content.findViewById(R.id.wheel_view_hour);
		dateWheel = (WheelView) content.findViewById(R.id.wheel_view_date);
		minuteWheel = (WheelView) content.findViewById(R.id.wheel_view_minute);
		divideWheel = (WheelView) content.findViewById(R.id.wheel_view_divide);
		hintText = (TextView) content.findViewById(R.id.tv_within);

		// 创建一个月的时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Entry i is today plus i days, so a date wheel position equals the day offset that
		// getDateTime adds.
		String[] dates = new String[30];
		for (int i = 0; i < 30; i++)
		{
			dates[i] = dateFormat.format(new Date(System.currentTimeMillis() + i * 60 * 60 * 24 * 1000L));
		}

		dateAdapter = new StringWheelAdapter(dates);
		divideAdapter = new StringWheelAdapter(getContext().getResources().getStringArray(R.array.time_picker_divide));
		// 12 minute items, 0 to 55 in steps of 5, and 24 hour items, 0 to 23.
		minuteAdapter = new StepWheelAdapter(0, 60, 5, "");
		hourAdapter = new StepWheelAdapter(0, 24, 1, "");

		hourWheel.setAdapter(hourAdapter);
		dateWheel.setAdapter(dateAdapter);
		minuteWheel.setAdapter(minuteAdapter);
		divideWheel.setAdapter(divideAdapter);

		// 设置滚动监听，用于进行滚动后的动作
		ScrollListener dateListener = createScrollListener();
		dateWheel.setScrollListener(dateListener);
		hourWheel.setScrollListener(dateListener);
		minuteWheel.setScrollListener(dateListener);

		divideWheel.setOnTouchListener(new NoTouchListener(this));

		// 设置该组件不可以被点击
		dateWheel.setClickable(false);

		SimpleDateFormat dateFormat_hour = new SimpleDateFormat("HH");
		SimpleDateFormat dateFormat_monute = new SimpleDateFormat("mm");
		Date date_current = new Date(System.currentTimeMillis());

		int min_current = Integer.valueOf(dateFormat_monute.format(date_current));
		int hour_current = Integer.valueOf(dateFormat_hour.format(date_current));

		// Picks the next five-minute slot strictly after now; for example, 10:35 and 10:37 both
		// give index 8, which is minute 40. From minute 55 on it moves to the next hour at minute
		// 0, and at 23:55 the hour wraps to 0 and the date wheel moves to tomorrow.
		if (min_current >= 55)
		{
			hourWheel.setCurrentItem((hour_current + 1) % 24);
			dateWheel.setCurrentItem((hour_current + 1) / 24);
			minuteWheel.setCurrentItem(0);
		}
		else
		{
			hourWheel.setCurrentItem(hour_current);
			minuteWheel.setCurrentItem(min_current / 5 + 1);
		}

		// 设置分隔符默认显示的项
		divideWheel.setCurrentItem(3);

		this.addView(content);

		handler.removeMessages(0);
		// 发送延迟消息，通知选择的时间
		handler.sendEmptyMessageDelayed(0, 200);
	}

	private ScrollListener createScrollListener()
	{
		return new TimePickerScrollListener(this);
	}

	public void onViewScrolled(View v)
	{
		if (isSelectionValid())
		{

		}

	}

	private boolean isSelectionValid()
	{
		return true;
	}
}
