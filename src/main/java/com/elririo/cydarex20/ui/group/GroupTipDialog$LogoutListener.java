package com.elririo.cydarex20.ui.group;

/**
 * Called when OK is tapped on a dialog built with the three-argument constructor, type 0.
 */
public interface GroupTipDialog$LogoutListener {
    public abstract void doSure();
}
