/*
 * Event name keys for the gift animation and ticket buying.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

public class ActivityEvt {

	public static final String EVT_ANIMATION = "ActivityEvt.EVT_ANIMATION";
	public static  String EVT_BUY = "ActivityEvt.EVT_BUY";         //  购票

}
