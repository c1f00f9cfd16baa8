/*
 * Shows nearby users as markers on a Baidu map inside NearLiveActivity. onResume resets the map
 * and centers it at zoom 17 on the activity's coordinates. A touch listener sends a fresh nearby
 * query for the map center each time a finger lifts. fillData, called by the activity with the
 * reply, stores the list on the activity, redraws the markers through initOverlay and wires marker
 * taps to the activity's shared CommonUserTipPupwindow. markerUserMap links each drawn user marker
 * to its user and is rebuilt on every redraw. The marker icons are created once per fragment and
 * recycled in onDestroy.
 */
package com.elririo.cydarex20.ui.tabthree.nearlive;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.CommonUserTipPupwindow;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.user.MapUser;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.HashMap;
import java.util.List;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class NearLiveMapFragment extends BaseFragment {
	@InjectParentActivity
	NearLiveActivity activity;
	@InjectView(id = R.id.mv_map)
	private MapView mvMap;
	@InjectView(click = true, id = R.id.iv_me)
	private ImageView ivMe;
	private LatLng startPosition;
	private DisplayImageOptions imageOptions;
	BaiduMap baiduMap;
	LatLng mapCenter;
	Point screenCenter;
	/**
	 * selectedUserId holds the id of the last tapped user marker; offsetX and offsetY are pixel
	 * values converted by dip2px in initView.
	 */
	int selectedUserId, offsetX, offsetY;

	DisplayMetrics displayMetrics;
	/**
	 * Holds only user markers. The marker at the device position is not added, so taps on it open
	 * nothing.
	 */
	HashMap<Marker, MapUser> markerUserMap;
	private Dialog popupDialog;
	/**
	 * The descriptors are built when the fragment is created and shared by all markers. onDestroy
	 * recycles them, so they cannot be used after that.
	 */
	BitmapDescriptor maleBubbleIcon = BitmapDescriptorFactory.fromResource(R.drawable.male_pop),
			femaleBubbleIcon = BitmapDescriptorFactory.fromResource(R.drawable.female_pop);
	BitmapDescriptor maleLiveIcon = BitmapDescriptorFactory.fromResource(R.drawable.male_live),
			femaleLiveIcon = BitmapDescriptorFactory.fromResource(R.drawable.female_live);
	BitmapDescriptor meIcon = BitmapDescriptorFactory.fromResource(R.drawable.locate_me);
	private boolean mapEnabled = true;

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_discovery_map, null);
	}

	@Override
	protected void initView() {
		imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
		initDialog();
		// For example, at density 2.0 these become 400 and 60 pixels.
		offsetX = dip2px(activity, 200);
		offsetY = dip2px(activity, 30);
		displayMetrics = CommonUtils.getScreenMetrics(activity);
		markerUserMap = new HashMap<Marker, MapUser>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MapView has to receive the host's lifecycle calls, so resume and pause are forwarded
		// to it.
		mvMap.onResume();
		baiduMap = mvMap.getMap();
		// Clearing here removes markers drawn before a pause; they come back only when the next
		// reply reaches fillData.
		baiduMap.clear();
		// Centers on the position the activity captured in initView, not on QKApplication's
		// current values.
		startPosition = new LatLng(activity.getMlat(), activity.getMlng());
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(startPosition, 17);
		baiduMap.animateMapStatus(msu);
		screenCenter = new Point();
		baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// When the finger lifts, the screen-center pixel is projected to map coordinates
				// and a new nearby query is sent for that point. The reply comes through the
				// activity's handler and ends in fillData. The map view's own size is used, not
				// the full screen metrics.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// reload nearby users around the new map center
					screenCenter.set(mvMap.getWidth() / 2, mvMap.getHeight() / 2);
					mapCenter = baiduMap.getProjection().fromScreenLocation(screenCenter);
					UserService.findNearUsers(mapCenter.longitude, mapCenter.latitude);
				}
			}
		});
	}

	@Override
	public void onPause() {
		mvMap.onPause();
		super.onPause();
	}

	public void initDialog() {
		popupDialog = new Dialog(activity, R.style.bubble_dialog);
		popupDialog.setCancelable(false);
		// A touch outside the dialog is set to dismiss it.
		popupDialog.setCanceledOnTouchOutside(true);
	}

	public void setDialogState(int x, int y) {
		Window window = popupDialog.getWindow();
		// With TOP|LEFT gravity, x and y are pixel offsets from the window's top-left corner.
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.x = x;
		lParams.y = y;
		window.setAttributes(lParams);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
		// 2.0 gives 60.5, stored as 60.
		return (int) (dpValue * scale + 0.5f);
	}

	public void fillData(List<MapUser> mapUsers) {
		// A null or empty reply leaves the existing markers and the existing click listener in
		// place.
		if (mapUsers == null || mapUsers.size() == 0) {
			L.d("mapUser is null or size is 0");
		} else {
			activity.setMMapUsers(mapUsers);
			initOverlay(mapUsers);
			// Each call installs a new listener; since the map holds one marker-click listener, it
			// replaces the previous one.
			baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// marker点点击事件
					if (markerUserMap.containsKey(marker)) {
						MapUser mapUser = markerUserMap.get(marker);
						selectedUserId = mapUser.getId();
						// Created on the first tap and stored on the activity, so later taps and
						// redraws reuse the same popup.
						if(activity.getNearPersonPupwindow() == null){
							activity.setNearPersonPupwindow(new CommonUserTipPupwindow(activity));
						}
						activity.getNearPersonPupwindow().showAtLocation(activity.getInflate(), Gravity.CENTER, 0, 0);
						// The popup is shown before the user's info is requested, so its content
						// arrives after it is visible.
						activity.getNearPersonPupwindow().urlGetUserInfo(selectedUserId);
					}
					// Returns true whether or not the tapped marker belongs to a user.
					return true;
				}
			});
		}
	}

	public void initOverlay(List<MapUser> mapUsers) {
		// Both the map and the lookup are cleared, so only users from the current list remain
		// drawn and tappable.
		baiduMap.clear();
		markerUserMap.clear();
		// Placed at QKApplication's current coordinates, which can differ from the startPosition
		// used in onResume.
		OverlayOptions meOp = new MarkerOptions()
				.position(new LatLng(QKApplication.latitude, QKApplication.longitude)).icon(meIcon);
		baiduMap.addOverlay(meOp);
		int mapUsersSize = mapUsers.size();
		for (int i = 0; i < mapUsersSize; i++) {
			double dlat = mapUsers.get(i).getLocation().getLat();
			double dlng = mapUsers.get(i).getLocation().getLng();
			LatLng latLng = new LatLng(dlat, dlng);
			
			OverlayOptions option;
			// A getIsOnLive() value of 1 picks the bubble icons, and any other value picks the
			// live icons. Within each, a gender exactly equal to "女" picks the female icon, and
			// anything else picks the male one.
			if(mapUsers.get(i).getIsOnLive() == 1){
				if(mapUsers.get(i).getGender().equals("女")){
					option = new MarkerOptions().position(latLng).icon(femaleBubbleIcon);
				}else{
					option = new MarkerOptions().position(latLng).icon(maleBubbleIcon);
				}
			}else{
				if(mapUsers.get(i).getGender().equals("女")){
					option = new MarkerOptions().position(latLng).icon(femaleLiveIcon);
				}else{
					option = new MarkerOptions().position(latLng).icon(maleLiveIcon);
				}
			}
			// The overlay returned for MarkerOptions is cast to Marker so it can key
			// markerUserMap, which the click listener looks up by the same Marker object.
			Marker marker = (Marker) baiduMap.addOverlay(option);
			markerUserMap.put(marker, mapUsers.get(i));
		}

	}

	@Override
	public void onHandleClick(View v) {
		if (v == ivMe) {
			// Recenters at zoom 17 on QKApplication's current coordinates.
			MapStatusUpdate msu = MapStatusUpdateFactory
					.newLatLngZoom(new LatLng(QKApplication.latitude, QKApplication.longitude), 17);
			baiduMap.animateMapStatus(msu);
		}

	}
	
	@Override
	public void onDestroy() {
		// The shared icons are recycled before the MapView is destroyed.
		maleBubbleIcon.recycle();
		femaleBubbleIcon.recycle();
		maleLiveIcon.recycle();
		femaleLiveIcon.recycle();
		meIcon.recycle();
		mvMap.onDestroy();
		super.onDestroy();
	}
}
