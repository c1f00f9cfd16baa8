/*
 * Lets the user pick a map location and returns it to the caller as a saved map snapshot plus
 * coordinates, names and a city. On start the map centres on QKApplication's current position,
 * drops a marker there and runs a city POI search with the intent's keyword, or the current
 * address if that is empty, filling the list. Tapping a list row or a map POI moves the marker,
 * stores the place in fields, starts a reverse geocode that updates cityName, and asks for
 * confirmation. Confirming requests a snapshot, which onSnapshotReady saves as a PNG before
 * finishing with RESULT_OK; the back button finishes with RESULT_CANCELED.
 */
package com.elririo.cydarex20.ui.activity.create;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StoragePaths;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.droidparts.activity.Activity;
import org.droidparts.annotation.inject.InjectView;

/**
 * 地理坐标标注
 */
public class MapMarkActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener, BaiduMap.OnMapClickListener, BaiduMap.SnapshotReadyCallback,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener {

	/**
	 * click = true routes taps to this activity's onClick, where btn_back and btn_search are
	 * handled.
	 */
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;

	@InjectView(id = R.id.btn_search, click = true)
	private TextView btnSearch;

	@InjectView(id = R.id.edt_search)
	private EditText edtSearch;

	@InjectView(id = R.id.lv_address)
	private ListView lvAddress;
	
	@InjectView(id = R.id.map)
	private MapView mapView;
	
	/**
	 * Assigned in setMap before any marker, search or snapshot call uses it.
	 */
	BaiduMap mBaiduMap;
	/**
	 * Starts as the intent extra, which may be null, and is overwritten by the trimmed text
	 * whenever the search button is pressed.
	 */
	private String keyWord;
	/**
	 * Coordinates of the last selected place, written by onItemClick or onMapPoiClick and read by
	 * showTip and onSnapshotReady.
	 */
	private double latitude;
	private double longitude;
	
	/**
	 * For a list row these hold the POI name and address; for a tapped map POI both hold its name.
	 */
	private String title;
	private String snippet;
	//记录选中坐标的城市
	private String cityName = CommonUtils.getCityName();
	
	//地址列表数据
	private MapMarkAddressLvAdatper adapter;
	/**
	 * Mirrors the adapter's rows so that onItemClick's position indexes the same PoiInfo the user
	 * tapped.
	 */
	private List<PoiInfo> data=new ArrayList<PoiInfo>();
	
	//地理编码检索模块GeoCoder类对象
	private GeoCoder geoCoder;
	
	//poi搜索
    /**
     * 当前地点检索对象
     */
    private PoiSearch mPoiSearch = null;
    

	/**
	 * Sets the layout before droidparts injects views, so the InjectView ids resolve against
	 * activity_map_mark.
	 */
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_map_mark);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onInit();
	}

	/** 
	* @Title: onInit 
	* @Description: 初始化控件,数据 ,设置Adapter
	* @return void 
	*/
	private void onInit(){
		// A missing extra gives null, which addMarkersToMap treats the same as an empty keyword.
		keyWord=this.getIntent().getStringExtra("keyWord");
		adapter=new MapMarkAddressLvAdatper(this);
		lvAddress.setAdapter(adapter);
		lvAddress.setOnItemClickListener(this);
		setMap();
	}
	
	/**
	 * The bounds hold one point, so their centre is just the current position; the map opens there
	 * at zoom 14.
	 */
	private void setMap(){
        mBaiduMap = mapView.getMap();
        
        //地图点击监听器
        mBaiduMap.setOnMapClickListener(this);
        
		//初始化GeoCoder模块, 注册事件监听
	    geoCoder = GeoCoder.newInstance();
	    // The listener is registered here, before any reverseGeoCode call, so every result reaches
	    // onGetReverseGeoCodeResult.
	    geoCoder.setOnGetGeoCodeResultListener(this);
        
        //定义地图画面状态
		@SuppressWarnings("deprecation")
		MapStatusUpdate u1 = MapStatusUpdateFactory
				.newLatLngZoom(new LatLngBounds.Builder().include(new LatLng(QKApplication.currentLatitude, QKApplication.currentLongitude)).build().getCenter(), 14 );
		//设置地图画面状态
		mBaiduMap.setMapStatus(u1);
		// Must run after mBaiduMap is assigned, because addOverLay draws on it.
		addMarkersToMap();
	}
	
	/** 
	* @Title: addMarkersToMap 
	* @Description: 添加定位Marker,与定位点地址
	* @return void 
	*/
	private void addMarkersToMap(){
		//添加定位marker
		addOverLay(QKApplication.currentLatitude, QKApplication.currentLongitude);
		 //初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // The listener is set before the first searchPoi so the initial results reach
        // onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        if(org.droidparts.util.Strings.isEmpty(keyWord)){
        	searchPoi(QKApplication.currentAddress);
        }else{
        	edtSearch.setText(keyWord);
        	// Puts the cursor after the prefilled keyword.
        	edtSearch.setSelection(keyWord.length());;
			 searchPoi(keyWord);
        }
	}
	
	/** 
	* @Title: searchPoi 
	* @Description: 搜索Poi信息,更新地址列表
	* @return void 
	*/
	private void searchPoi(String key){
		// Both the current city and the keyword must be non-empty; otherwise a toast is shown, no
		// search runs and the list stays as it was.
		if(org.droidparts.util.Strings.isEmpty(QKApplication.currentCity)||org.droidparts.util.Strings.isEmpty(key)){
			ToastUtils.show(this, "定位失败");
			return;
		}
		// The search is asynchronous and asks for the first page of at most 20 POIs in the current
		// city; results arrive in onGetPoiResult.
		mPoiSearch.searchInCity(new PoiCitySearchOption()
        .city(QKApplication.currentCity)
        .keyword(key)
        .pageCapacity(20)
        .pageNum( 1));
		CommonUtils.hideSoftInput(this, edtSearch);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		//单击地址
		PoiInfo info=data.get(pos);
		// addOverLay clears the map first, so the previous marker disappears.
		addOverLay(info.location.latitude, info.location.longitude);
		//获取经纬度
		latitude=info.location.latitude;
		longitude=info.location.longitude;
		title=info.name;
		snippet=info.address;
		// The reverse geocode only refreshes cityName; title and snippet keep the POI values set
		// above.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
		// The dialog opens at once, so cityName may still hold its previous value if the user
		// confirms before the geocode answers.
		showTip();
	}
	
	/** 
	* @Title: addOverLay 
	* @Description: 添加maker
	* @return void 
	*/
	private void addOverLay(double latitude,double longitude){
        //构建Marker图标
        mBaiduMap.clear();
        // Because clear() runs first, the map shows at most one marker at a time.
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
        .fromResource(R.drawable.icon_gcoding);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
            .position(point)
            .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
	}
	
	/** 
	* @Title: showTip 
	* @Description: 提示标注事项
	* @return void 
	*/
	private void showTip(){
        //定义地图画面状态
	    MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(15);
	    // Zooms to 15, then centres on the selected coordinates.
	    mBaiduMap.animateMapStatus(u2);
	    MapStatusUpdate u3 = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
	    mBaiduMap.animateMapStatus(u3);
		AlertDialog.Builder bu=new AlertDialog.Builder(this);
		bu.setTitle("提示");
		bu.setMessage("您确定选择该地址?");
		// This listener does nothing, so the dialog just closes and the selection stays in the
		// fields.
		bu.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		});
		bu.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The snapshot arrives in onSnapshotReady, the only path that finishes with
				// RESULT_OK.
				mBaiduMap.snapshot(MapMarkActivity.this);
			}
		});
		bu.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_search:
			// Whitespace-only input trims to empty and is rejected below without searching.
			keyWord=edtSearch.getText().toString().trim();
			if(org.droidparts.util.Strings.isEmpty(keyWord)){
				ToastUtils.show(this, "请输入搜索关键字");
				return;
			}
			searchPoi(keyWord);
			break;
		default:
			break;
		}
	}	

	/**
	 * The MapView needs the activity's lifecycle calls forwarded to it.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
        mapView.onResume();
		super.onResume();
	}

    @Override
    protected void onDestroy() {
    	 //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
         // activity 销毁时一定要调用此方法
        mapView.onDestroy();
        mapView=null;
        // Releases the geocoder and POI search created in setMap and addMarkersToMap.
        geoCoder.destroy();
        mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}

	/**
	 * Only a NO_ERROR result with a non-null list replaces the rows; a not-found result shows a
	 * toast and leaves the previous list in place.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null) {
			//正确显示搜索结果
    		if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
    			ToastUtils.show(this, "未找到相关地点");
            }
    		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
    			List<PoiInfo> tmpData= result.getAllPoi();
            	if(tmpData!=null){
            		data.clear();
            		data.addAll(tmpData);
            		// data and the adapter receive the same list contents, keeping positions
            		// aligned for onItemClick.
            		adapter.refreshData(tmpData);
            	}
            	return ;
            }
        }
	}
	
	/**
	 * Saves the map bitmap into StoragePaths.imageDir, creating the directory if needed, then
	 * returns its path with the stored place fields to the caller.
	 */
	@Override
    public void onSnapshotReady(Bitmap bitmap) {
        // 获取到截取的地图screenshot
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
			String path=StoragePaths.imageDir+"/";
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			// The name is the current time down to the second, fourteen digits followed by .png.
			File pic=new File(f, dateFormat.format(new Date()) + ".png");
			FileOutputStream fos = new FileOutputStream(pic);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			boolean savedToFile = bitmap.compress(Bitmap.CompressFormat.PNG,100, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If compression reports failure the activity stays open and no toast is shown.
			if (savedToFile) {
				Intent intent=new Intent();
				intent.putExtra("shot", pic.getAbsolutePath());
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("title", title);
				intent.putExtra("snippet", snippet);
				intent.putExtra("cityName", cityName);
				// The caller reads the extras shot, latitude, longitude, title, snippet and
				// cityName.
				setResult(RESULT_OK,intent);
				finish();
			}
        } catch (FileNotFoundException e1) {
			// Only a failure to open the output stream reaches this toast; flush and close errors
			// are just printed.
			e1.printStackTrace();
			ToastUtils.show(this, "保存截图失败");
		}
    }
	
	@Override
	public void onMapClick(LatLng arg0) {
		
	}

	@Override
	public boolean onMapPoiClick(MapPoi marker) {
		//地图上标记地点
		LatLng location=marker.getPosition();
		latitude=location.latitude;
		longitude=location.longitude;
		addOverLay(latitude, longitude);
		title=marker.getName();
		// A map POI supplies only a name, so it fills both fields.
		snippet=marker.getName();
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
		showTip();
		// Returning true marks the POI tap as handled.
		return true;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null) {
			//正确显示搜索结果
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// A result other than NO_ERROR leaves cityName at its previous value, initially
				// CommonUtils.getCityName().
				String city=result.getAddressDetail().city;
				if(org.droidparts.util.Strings.isEmpty(city)){
					cityName="";
				}else{
					// Removes every occurrence of that character, so a city name ending in it is
					// stored without it.
					cityName=city.replace("市", "");
				}
				
            }
        }
	}

}
