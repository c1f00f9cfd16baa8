/*
 * Declares a single-method callback that receives one boolean isPublic flag.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

public interface IPlayerStateChange {
	public void showNotVideoPlayer(boolean isPublic);
}
