/*
 * Rebuilds the day wheel's adapter when the year wheel moves, so February gets 29 days in leap
 * years and 28 otherwise; the other months get their fixed 31 or 30 again.
 */
package com.elririo.cydarex20.custom.time;

import java.util.List;

/**
 * 年改变监听
 * 
 */
class YearChangedListener implements OnWheelChangedListener
{
	final DateTimeWheelHelper dateHelper;
	final List thirtyOneDayMonths;
	final List thirtyDayMonths;

	YearChangedListener(DateTimeWheelHelper dateTimeWheelHelper, List thirtyOneDayMonths, List thirtyDayMonths)
	{
		this.dateHelper = dateTimeWheelHelper;
		this.thirtyOneDayMonths = thirtyOneDayMonths;
		this.thirtyDayMonths = thirtyDayMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// The year is taken from newValue, the new index, plus START_YEAR; for example index 34
		// gives 2024.
		int year_num = newValue + DateTimeWheelHelper.START_YEAR;

		// The month comes from the month wheel's zero-based index, so +1 matches the one-based
		// strings in the lists.
		if (thirtyOneDayMonths.contains(String.valueOf(dateHelper.monthWheel.getCurrentItem() + 1)))
		{
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1, 31);
			dateHelper.dayWheel.setAdapter(numericWheelAdapter1);
		}
		else if (thirtyDayMonths.contains(String.valueOf(dateHelper.monthWheel.getCurrentItem() + 1)))
		{
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 30);
			dateHelper.dayWheel.setAdapter(numericWheelAdapter2);
		}
		else
		{
			if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
			{
				NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(1, 29);
				dateHelper.dayWheel.setAdapter(numericWheelAdapter3);
			}
			else
			{
				NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(1, 28);
				dateHelper.dayWheel.setAdapter(numericWheelAdapter4);
			}
		}
	}
}
