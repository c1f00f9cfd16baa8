package com.elririo.cydarex20.custom.time;

/**
 * 
 * 轮子滚动监听
 * 
 */
public interface OnWheelScrollListener
{
	/**
	 * 滚动开始的回调
	 * 
	 * @param wheel
	 *            轮子
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 滚动结束的回调
	 * 
	 * @param wheel
	 *            轮子
	 */
	void onScrollingFinished(WheelView wheel);
}
