// Stand-in for the Baidu map SDK (closed, not served): the location stand-in and the map stand-in use one
// coordinate system, so converting gives the same point.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {

	public enum CoordType { COMMON }

	private LatLng point;

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public LatLng convert() {
		return point;
	}
}
