/*
 * Shows one location on a map and, when that location is the device's own, lets the user send it
 * back to the calling screen. initView reads a latitude from the launching intent. Zero means
 * showing the app-wide current coordinates with the send button visible, and any other value means
 * showing the passed coordinates with send hidden. Sending puts the app-wide latitude, longitude
 * and city name into the result intent and closes. The map view's pause, resume and destroy calls
 * follow the activity lifecycle.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 百度地图显示界面
 */
public class BaiduMapActivity extends BaseActivity {
	@InjectView(id = R.id.bmapView)
	private MapView mapView;// 百度地图的地图控件
	private BaiduMap baiduMap;

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;// 标题
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;// 返回
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;// 发送
	private boolean pendingSend = false;// 是否等待进行发送

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_baidumap);
	}

	@Override
	protected void initView() {
		L.d("called");
		tvTitle.setText("位置信息");
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText("发送");

		Intent intent = getIntent();
		// A missing extra reads as the default 0, which selects the current-location branch.
		double sLatitude = intent.getDoubleExtra("latitude", 0);
		if (sLatitude == 0) {// 是否是接收到的位置信息
			showLocation(QKApplication.latitude, QKApplication.longitude);
		} else {
			double sLongitude = intent.getDoubleExtra("longitude", 0);
			showLocation(sLatitude, sLongitude);
			tvTitleRight.setVisibility(View.GONE);
		}

	}

	private void showLocation(double latitude, double longitude) {
		L.d("called");
		LatLng ll = new LatLng(latitude, longitude);
		// The map is fetched on each call, and clear() removes earlier overlays so only the new
		// marker remains.
		baiduMap = mapView.getMap();

		baiduMap.clear();
		MarkerOptions markerOpti = new MarkerOptions()
			.position(ll)
			.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.site))
			.zIndex(4)
			.draggable(true);
		baiduMap.addOverlay(markerOpti);
		// Animates the camera to the point at zoom level 17.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 17);
		baiduMap.animateMapStatus(u);
	}

	@Override
	protected void onPause() {
		// The map view is paused before the activity's own pause and destroyed before
		// super.onDestroy, while resume runs after super.onResume.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}


	public void sendLocation() {
		Intent intent = getIntent();

		// The result carries the app's current location, which is what the screen shows whenever
		// the send button is visible.
		intent.putExtra("latitude", QKApplication.latitude);
		intent.putExtra("longitude", QKApplication.longitude);
		intent.putExtra("address", QKApplication.cityName);
		setResult(Activity.RESULT_OK, intent);
		close();
		// The slide animation is applied right after close().
		BaiduMapActivity.this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onHandleClick(View view) {
		if (view == btnBack) {
			close();
		} else if(view == tvTitleRight){
			sendLocation();
		}else {
			L.w("unknown view,%s", view.toString());
		}
	}
}
