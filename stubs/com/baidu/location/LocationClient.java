// Stand-in for the Baidu location SDK (closed, not served): there is no positioning device here, so the client
// reports the location given by Java system properties (location.latitude, location.longitude,
// location.province, location.city, location.street, location.streetNumber, location.address; defaults below),
// on the main thread, at start() and then every scan span, to each registered listener.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	static BDLocation currentLocation() {
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(System.getProperty("location.latitude", "39.9087"));
		location.longitude = Double.parseDouble(System.getProperty("location.longitude", "116.3975"));
		location.province = System.getProperty("location.province", "北京市");
		location.city = System.getProperty("location.city", "北京市");
		location.street = System.getProperty("location.street", "东长安街");
		location.streetNumber = System.getProperty("location.streetNumber", "1号");
		location.addrStr = System.getProperty("location.address", "北京市东城区东长安街1号");
		return location;
	}
}
