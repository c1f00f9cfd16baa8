// Stand-in for the Baidu map SDK (closed, not served): a marker's icon, by drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
	}
}
