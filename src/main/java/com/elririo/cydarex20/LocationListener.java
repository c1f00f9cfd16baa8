/*
 * Takes fixes from the Baidu location client, converts the coordinates, and copies them together
 * with the address parts into static fields of QKApplication, then notifies
 * QKApplication.listener. Because these are statics, the values from the last fix are what every
 * reader sees.
 */
package com.elririo.cydarex20;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;

public class LocationListener implements BDLocationListener {
	final QKApplication application;
	public LocationListener(QKApplication application) {
        this.application = application;
    }
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		//1,纬度
		QKApplication.latitude = bdLocation.getLatitude();
		//2 ,经度
		QKApplication.longitude = bdLocation.getLongitude();
		//得到经纬度
		LatLng loc = new LatLng(QKApplication.latitude, QKApplication.longitude);
		// Converts from the COMMON coordinate type before storing, so the stored latitude and
		// longitude differ from the raw fix.
		CoordinateConverter converter= new CoordinateConverter();
		converter.coord(loc);
		converter.from(CoordType.COMMON);
		//重新赋值
		QKApplication.latitude = converter.convert().latitude;
		QKApplication.longitude = converter.convert().longitude;
		
		//3,省份
		QKApplication.currentUserId = bdLocation.getProvince();
		//4,城市
		QKApplication.currentAccount	=	bdLocation.getCity();
		//5,街道
		QKApplication.address	=	bdLocation.getStreet();
		//6,门牌号
		QKApplication.provinceName=	bdLocation.getStreetNumber();
		//7,详细地址
		QKApplication.cityName = bdLocation.getAddrStr();
		
		// Notifies only when a listener is set, passing the converted values rather than the raw
		// ones.
		if(QKApplication.listener != null){
			QKApplication.listener.onLocationChange(QKApplication.latitude, QKApplication.longitude);
		}
	}

}
