package com.elririo.cydarex20.ui.group;

import com.elririo.cydarex20.bean.user.User;

/**
 * Called when an invite row is ticked or cleared.
 */
public interface GroupInvateContactAdapter$OnSelectListener {

	/**
	 * enable is true when the user became selected and false when deselected.
	 */
	public void onSelect(User u, boolean enable);
}
