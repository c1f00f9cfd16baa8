package com.elririo.cydarex20.custom.photoview;

import android.view.ScaleGestureDetector;

/**
 * Hands a pinch of ScaleAwareDetector's scale detector on to its GestureListener as onScale.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	private final ScaleAwareDetector detector;

	ScaleListener(ScaleAwareDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		float scaleFactor = scaleDetector.getScaleFactor();
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
			return false;
		detector.listener.onScale(scaleFactor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
