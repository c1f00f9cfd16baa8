package com.elririo.cydarex20.ui.theme.themedating;

/**
 * Called when OK is tapped in DatingNeedGiftPopwindow, before it dismisses.
 */
public  interface DatingNeedGiftPopwindow$DellOKListener {
    void dellOK();
}
