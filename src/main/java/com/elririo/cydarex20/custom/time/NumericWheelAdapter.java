/*
 * Supplies the consecutive integers from minValue to maxValue inclusive as wheel item text,
 * optionally passed through a String.format pattern.
 */
package com.elririo.cydarex20.custom.time;

/**
 *
 * 数字轮显适配器
 * 
 */
public class NumericWheelAdapter implements WheelAdapter
{
	/** 默认的最大值 */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** 默认的最小值 */
	private static final int DEFAULT_MIN_VALUE = 0;

	// 值
	private int minValue;
	private int maxValue;

	// 格式
	private String format;

	public NumericWheelAdapter()
	{
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * 构造器
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 */
	public NumericWheelAdapter(int minValue, int maxValue)
	{
		this(minValue, maxValue, null);
	}

	/**
	 * 构造器
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 * @param format
	 *            格式
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index)
	{
		// Index 0 maps to minValue; indexes outside the range return null rather than throwing.
		if (index >= 0 && index < getItemsCount())
		{
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount()
	{
		// The range is inclusive, so 1 to 31 gives 31 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength()
	{
		// Width in characters of the longest number, plus one for a minus sign; for -5 to 12 this
		// is 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0)
			maxLen++;
		return maxLen;
	}
}
