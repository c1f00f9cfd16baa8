/*
 * Maps wheel positions to evenly spaced integers: position p shows minValue + p * step followed by
 * suffix, and getItemPosition turns a value back into a position.
 */
package com.elririo.cydarex20.custom.timepicker;

/**
 * 
 * 定制时间的轮子适合器
 * 
 */
public class StepWheelAdapter extends WheelAdapter
{
	// 最小，最大，间隔
	private int minValue, maxValue, step;

	private String suffix;

	/**
	 * 重载构造器
	 * 
	 * @param minValue
	 *            最小值
	 * @param maxValue
	 *            最大值
	 * @param step
	 *            间断
	 * @param suffix
	 *            后缀
	 */
	public StepWheelAdapter(int minValue, int maxValue, int step, String suffix)
	{
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.suffix = suffix;
	}

	/**
	 * 获得Item的数量
	 */
	@Override
	public int getItemCount()
	{
		// The count excludes maxValue, so 0, 60, 5 gives 12 items, 0 to 55.
		return (maxValue - minValue) / step;
	}

	/**
	 * 获得文字
	 */
	@Override
	public String getItemText(int position)
	{
		return minValue + position * step + suffix;
	}

	/**
	 * 获得偏移值
	 */
	@Override
	public int getItemOffset(int which)
	{
		return (which * step) + minValue;
	}

	/**
	 * 获得item的位置
	 */
	@Override
	public int getItemPosition(int offset)
	{

		// Integer division rounds toward zero, so with step 5 both 35 and 37 give position 7.
		return (offset - minValue) / step;
	}

	@Override
	public void setCurrentItem(int minValue)
	{
		this.minValue = minValue;
	}

}
