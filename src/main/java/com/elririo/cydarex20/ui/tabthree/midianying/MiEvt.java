/*
 * Holds a string constant for an event in the midianying screens.
 */
package com.elririo.cydarex20.ui.tabthree.midianying;

public class MiEvt {
	/** 是否添加个人信息*/
	public static final String EVT_CAN_LIVE = "";
}
