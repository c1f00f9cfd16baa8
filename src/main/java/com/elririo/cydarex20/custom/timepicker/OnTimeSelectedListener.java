package com.elririo.cydarex20.custom.timepicker;

import java.util.Date;

/**
 * 
 * 时间选重监听
 * 
 */
public interface OnTimeSelectedListener
{
	/**
	 * 时间被选择
	 * 
	 * @param date
	 *            选择后的时间
	 */
	void onTimeSelected(Date date);
}
