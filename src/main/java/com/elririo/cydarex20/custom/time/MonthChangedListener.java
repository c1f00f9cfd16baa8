/*
 * Rebuilds the day wheel's adapter whenever the month wheel moves, choosing 31, 30, 29 or 28 days
 * from the new month and the year wheel's current year. The two lists hold one-based month strings
 * shared with DateTimeWheelHelper.
 */
package com.elririo.cydarex20.custom.time;

import java.util.List;

/**
 * 月改变监听
 * 
 */
class MonthChangedListener implements OnWheelChangedListener
{
	final DateTimeWheelHelper dateHelper;
	final List thirtyOneDayMonths;
	final List thirtyDayMonths;

	MonthChangedListener(DateTimeWheelHelper dateTimeWheelHelper, List thirtyOneDayMonths, List thirtyDayMonths)
	{
		this.dateHelper = dateTimeWheelHelper;
		this.thirtyOneDayMonths = thirtyOneDayMonths;
		this.thirtyDayMonths = thirtyDayMonths;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// newValue is the zero-based month index, so +1 matches the list strings; index 1,
		// February, is in neither list and falls through to the leap-year test.
		if (thirtyOneDayMonths.contains(String.valueOf(newValue + 1)))
		{
			NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(1, 31);
			dateHelper.dayWheel.setAdapter(numericWheelAdapter1);
		}
		else if (thirtyDayMonths.contains(String.valueOf(newValue + 1)))
		{
			NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1, 30);
			dateHelper.dayWheel.setAdapter(numericWheelAdapter2);
		}
		else
		{
			// The year is rebuilt as the year wheel index plus START_YEAR; for example index 10
			// gives 2000, a leap year.
			if (((dateHelper.yearWheel.getCurrentItem() + DateTimeWheelHelper.START_YEAR) % 4 == 0 && (dateHelper.yearWheel
					.getCurrentItem() + DateTimeWheelHelper.START_YEAR) % 100 != 0)
					|| (dateHelper.yearWheel.getCurrentItem() + DateTimeWheelHelper.START_YEAR) % 400 == 0)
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
