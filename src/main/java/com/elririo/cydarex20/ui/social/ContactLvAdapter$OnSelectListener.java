package com.elririo.cydarex20.ui.social;

import com.elririo.cydarex20.bean.user.User;

public interface ContactLvAdapter$OnSelectListener
{
  /**
   * Receives the row's user and the new check state, before the adapter records it.
   */
  public abstract void onSelect(User user, boolean isSelect);
}
