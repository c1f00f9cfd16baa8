/*
 * Receives each converted latitude and longitude from LocationListener.
 */
package com.elririo.cydarex20;

public interface LocationChangeListener {
	void onLocationChange(double latitude,double longitude);
}
