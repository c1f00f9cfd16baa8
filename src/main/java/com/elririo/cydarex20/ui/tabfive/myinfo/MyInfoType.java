/*
 * Static tab mode shared by the adapter: 0 live, 1 group, 2 gift.
 */
package com.elririo.cydarex20.ui.tabfive.myinfo;

public class MyInfoType {
	public static final String EVT_TYPE = "EVT_TYPE";
	public static int Type = 0;
	public static final int TypeLive = 0;
	public static final int TypeGroup = 1;
	public static final int TypeGift = 2;

}
