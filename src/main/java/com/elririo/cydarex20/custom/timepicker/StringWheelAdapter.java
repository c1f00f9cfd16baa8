/*
 * Shows a fixed array of strings as wheel items; the value of each item is its own position.
 */
package com.elririo.cydarex20.custom.timepicker;

/**
 * 
 * 字符转轮子适配器
 * 
 */
public class StringWheelAdapter extends WheelAdapter
{
	String[] items;

	public StringWheelAdapter(String[] items)
	{
		this.items = items;
	}

	/**
	 * 获得item数量
	 */
	@Override
	public int getItemCount()
	{
		return items.length;
	}

	/**
	 * 获得文字
	 */
	@Override
	public String getItemText(int which)
	{
		// A position outside the array throws ArrayIndexOutOfBoundsException.
		return items[which];
	}

	/**
	 * 获得item的偏移值
	 */
	@Override
	public int getItemOffset(int which)
	{
		return which;
	}

	/**
	 * 获得选择的位置
	 */
	@Override
	public int getItemPosition(int offset)
	{
		// Any value maps back to position 0.
		return 0;
	}

	@Override
	public void setCurrentItem(int itemPosition)
	{
	}

}
