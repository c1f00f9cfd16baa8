/*
 * String constants used as event names for the dating screens.
 */
package com.elririo.cydarex20.ui.theme.themedating;

public class DatingEvt {
	public static final String	EVT_CITY	= "DatingEvt.EVT_CITY";
	public static final String	EVT_FLAWER	= "DatingEvt.EVT_FLAWER";
	public static final String	EVT_MC		= "";
	public static final String	EVT_MORE	= "DatingEvt.EVT_MORE";
}
