// Stand-in for the Baidu location SDK (closed, not served): gets the locations the client reports.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
