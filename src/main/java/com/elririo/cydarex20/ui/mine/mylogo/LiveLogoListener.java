/*
 * Callbacks the logo dialogs fire: goLive, and buyLogo with the chosen FeeLogo.
 */
package com.elririo.cydarex20.ui.mine.mylogo;

import com.elririo.cydarex20.bean.user.FeeLogo;

public interface LiveLogoListener {
    public void goLive();

    public void buyLogo(FeeLogo feeLogo);
}
