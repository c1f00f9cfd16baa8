/*
 * Event name constants; GroupDragAdapter posts EVT_GROUP_REORDER when a drag ends.
 */
package com.elririo.cydarex20.ui.group;

public class GroupEvt {

	public final static String EVT_PHOTO_DELETE = "GroupEvt.EVT_PIC_DELETE";
	public final static String EVT_GROUP_REORDER = "GroupEvt.EVT_REORDER";

}
