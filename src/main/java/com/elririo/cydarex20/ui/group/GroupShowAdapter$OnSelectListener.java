package com.elririo.cydarex20.ui.group;

import com.elririo.cydarex20.bean.user.User;

/**
 * Selection callback; the implementer treats flag true as selected and false as deselected.
 */
public interface GroupShowAdapter$OnSelectListener {
    public abstract void onSelect(User user, boolean flag);
}
