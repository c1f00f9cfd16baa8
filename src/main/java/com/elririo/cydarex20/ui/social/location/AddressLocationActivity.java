/*
 * Shows one map pin at coordinates passed in the launching intent. initView reads the "lat" and
 * "lng" extras and calls centerMap, which takes the map from the injected MapView, centers it at
 * zoom 14 and then calls addMarker, which relies on the map that centerMap stores. The activity's
 * resume, pause and destroy callbacks are forwarded to the MapView, and the back button finishes
 * the activity through ActivityStack.
 */
package com.elririo.cydarex20.ui.social.location;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class AddressLocationActivity extends BaseActivity {

    @InjectView(id=R.id.tv_title)
    private TextView tvTitle;
    
    @InjectView(click=true,id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(id = R.id.map)
    private MapView mapView;
	
	private BaiduMap baiduMap;
	
	private double latitude;
	
	private double longitude;
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_address_location);
    }

    @Override
    protected void initView() {
    	tvTitle.setText(getString(R.string.map_title));
    	
    	Intent intent = getIntent();
    	// Missing extras default to 0, so an intent without coordinates centers the map and the
    	// pin at latitude 0, longitude 0.
    	latitude = intent.getDoubleExtra("lat", 0);
    	longitude = intent.getDoubleExtra("lng", 0);
    	
    	centerMap();
    }
    
    private void centerMap(){
    	// baiduMap is first assigned here and addMarker dereferences it, so addMarker has to run
    	// after this line.
    	baiduMap = mapView.getMap();
    	
    	// Bounds built from a single point have that point as their center, so this centers on the
    	// passed coordinate at zoom level 14.
    	MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
    			new LatLngBounds.Builder().include(new LatLng(latitude, longitude)).build().getCenter(),14);
    	baiduMap.setMapStatus(mapStatusUpdate);
    	addMarker();
    }
    
    private void addMarker(){
    	LatLng latLng = new LatLng(latitude, longitude);
    	BitmapDescriptor bitmap = BitmapDescriptorFactory
    			.fromResource(R.drawable.icon_gcoding);
    	
    	MarkerOptions option = new MarkerOptions().position(latLng).icon(bitmap);
    	baiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        /**
         *  MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
         */
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// The map view is torn down before the activity's own destroy step.
    	mapView.onDestroy();
        super.onDestroy();
    }
	
	@Override
    public void onHandleClick(View v) {

        if (v == btnBack) { 
        	ActivityStack.getInstance().finishActivity(this);
        } else {
            // Any other view routed here by click injection is only logged.
            L.w("unknown view,%s", v.toString());
        }
    }
}
