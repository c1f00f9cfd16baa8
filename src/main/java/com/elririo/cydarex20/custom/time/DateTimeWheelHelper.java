/*
 * Fills year, month, day, hour and minute wheels found inside a given layout and reads the choice
 * back as epoch milliseconds. setupWheels looks up the wheels, gives each a numeric adapter and a
 * start position, and attaches year and month listeners that rebuild the day adapter when the
 * number of days can change. Both listeners reach into this object's package-private wheel fields,
 * so setupWheels must have run before any wheel change fires. textSize has to be assigned before
 * setupWheels, which scales it for every wheel.
 */
package com.elririo.cydarex20.custom.time;

import android.view.View;

import com.elririo.cydarex20.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 日期时间轮子协助类
 * 
 */
public class DateTimeWheelHelper
{
	// 起始年
	static int START_YEAR = 1990;

	// 结束年
	private static int END_YEAR = 2100;

	// 文字大小
	public int textSize;

	/**
	 * Package-private so YearChangedListener and MonthChangedListener can read the year and month
	 * and swap the day adapter.
	 */
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;

	// 构造器
	public DateTimeWheelHelper(View view, boolean showTime)
	{
		// Only stores the layout; the wheels inside it are looked up later, in setupWheels.
		this.view = view;
		this.showTime = showTime;
		setView(view);
	}

	private boolean showTime;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private View view;

	/**
	 * 设置view
	 * 
	 * @param view
	 *            最外层的view
	 */
	public void setView(View view)
	{
		this.view = view;
	}

	/**
	 * 设置轮子
	 *
	 * @param year
	 *            年
	 * @param month
	 *            月
	 * @param day
	 *            日
	 * @param hour
	 *            时
	 * @param min
	 *            分
	 */
	public void setupWheels(int year, int month, int day, int hour, int min)
	{
		// One-based month numbers as strings, compared against String.valueOf(month + 1); month
		// here and on the month wheel is zero-based, as in Calendar.
		final String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		final String[] months_little = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		// 年
		yearWheel = (WheelView) view.findViewById(R.id.year);
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(START_YEAR, END_YEAR);
		yearWheel.setAdapter(numericWheelAdapter1);

		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// The index counts from START_YEAR, so 2024 becomes item 34; getSelectedMillis adds
		// START_YEAR back.
		yearWheel.setCurrentItem(year - START_YEAR);

		// 月
		monthWheel = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 12);
		monthWheel.setAdapter(numericWheelAdapter2);
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);

		// The day count follows the month: 31 or 30 from the two lists, otherwise February, which
		// has 29 days in leap years; for example 2000 gives 29 and 1900 gives 28.
		if (list_big.contains(String.valueOf((month + 1))))
		{
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 31);
			dayWheel.setAdapter(numericWheelAdapter);

		}
		else if (list_little.contains(String.valueOf(month + 1)))
		{
			NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 30);
			dayWheel.setAdapter(numericWheelAdapter);
		}
		else
		{
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			{
				NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 29);
				dayWheel.setAdapter(numericWheelAdapter);
			}
			else
			{
				NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 28);
				dayWheel.setAdapter(numericWheelAdapter);
			}
		}
		dayWheel.setLabel("日");
		// Day items start at 1, so day 15 is item 14.
		dayWheel.setCurrentItem(day - 1);

		// 时 分
		hourWheel = (WheelView) view.findViewById(R.id.hour);
		minuteWheel = (WheelView) view.findViewById(R.id.min);

		if (showTime)
		{
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(0, 23);
			hourWheel.setAdapter(numericWheelAdapter3);
			hourWheel.setCyclic(true);
			hourWheel.setLabel("时");
			hourWheel.setCurrentItem(hour);

			NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(0, 59);
			minuteWheel.setAdapter(numericWheelAdapter4);
			minuteWheel.setCyclic(true);
			minuteWheel.setLabel("分");
			minuteWheel.setCurrentItem(min);
		}
		else
		{
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}

		// 改变监听
		OnWheelChangedListener listener = new YearChangedListener(this, list_big, list_little);
		OnWheelChangedListener listener_month = new MonthChangedListener(this, list_big, list_little);
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener_month);

		// Integer division runs first, so a textSize of 1080 gives 10 * 3 = 30 when time is shown,
		// or 40 when it is not; any textSize under 100 gives 0.
		int textSize = 0;

		if (showTime)
			textSize = this.textSize / 100 * 3;
		else
			textSize = this.textSize / 100 * 4;

		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
	}

	/**
	 * 获得选择的时间
	 *
	 * @return 选择的毫秒数
	 */
	public long getSelectedMillis()
	{
		// Starts from the current instant, so seconds and milliseconds come from the moment of the
		// call; only the five wheel fields are overwritten.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + START_YEAR);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
		calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
		calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
		return calendar.getTimeInMillis();
	}
}
