package com.elririo.cydarex20.custom.time;

/**
 * 
 * 轮子适配器接口
 * 
 */
public interface WheelAdapter
{
	/**
	 * 获取适配item
	 * 
	 * @param index
	 *            索引
	 * @return item的值
	 */
	public String getItem(int index);

	/**
	 * 获取item数量
	 * 
	 * @return item的数量
	 */
	public int getItemsCount();

	/**
	 * 获得最大的长度
	 * 
	 * @return 最大的长度
	 */
	public int getMaximumLength();
}
