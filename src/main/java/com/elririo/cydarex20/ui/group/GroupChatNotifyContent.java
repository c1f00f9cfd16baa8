/*
 * One static list of strings shared across threads; copy-on-write lets it be iterated while others
 * add.
 */
package com.elririo.cydarex20.ui.group;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupChatNotifyContent {
	public static List<String> group_list = new CopyOnWriteArrayList<String>();

}
