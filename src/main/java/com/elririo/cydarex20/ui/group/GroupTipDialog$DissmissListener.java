package com.elririo.cydarex20.ui.group;

/**
 * Called when OK is tapped on a dialog built with type 1.
 */
public interface GroupTipDialog$DissmissListener {
    public abstract void doSureDissmiss();
}
