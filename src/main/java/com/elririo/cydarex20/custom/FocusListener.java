package com.elririo.cydarex20.custom;

/**
 * Told by FocusImageView when the user taps to focus or pinches to zoom.
 */
public interface FocusListener {
	void manualFocus(float x, float y);

	void ZoomOut(double value);
}
