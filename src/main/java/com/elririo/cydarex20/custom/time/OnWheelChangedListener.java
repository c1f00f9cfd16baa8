package com.elririo.cydarex20.custom.time;

/**
 * 
 * 轮子更改监听
 * 
 */
public interface OnWheelChangedListener
{
	/**
	 * 回调方法
	 * 
	 * @param wheel
	 *            轮子
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
