/*
 * Defines the other-user page's event key, its four category codes and a static holding the
 * selected one.
 */
package com.elririo.cydarex20.ui.otherInfo;

/**他人信息页的分类类型*/
public class OtherUserInfoType {
	//EVT类型
	public static final String EVT_TYPE = "EVT_TYPE";
	public static final int TypeLive = 0;
	public static final int TypeGroup = 1;
	public static final int TypeGuanzhu = 2;
	public static final int TypeFans = 3;
	public static int Type = TypeLive;
}
