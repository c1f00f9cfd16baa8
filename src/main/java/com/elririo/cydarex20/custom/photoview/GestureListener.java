package com.elririo.cydarex20.custom.photoview;

public interface GestureListener
{
	// Pinch-to-Zoom
	/**
	 * On scale.
	 *
	 * @param scaleFactor the scale factor
	 */

	void onScale(float scaleFactor, float focusX, float focusY);
	// Scroll   

	void onDrag(float dx,float dy);

	/**
	 * The detectors pass velocities already negated, in pixels per second.
	 */
	void onFling(float startX,float  startY, float velocityX, float velocityY);


}
