/*
 * Lets the user pick a place on a Baidu map and returns a snapshot of the map with the place's
 * details. On start the map is centred on QKApplication's position at zoom 14 with a marker, and a
 * city POI search runs for the passed keyword or for QKApplication.address; its results fill the
 * list. Tapping a list row or a map POI stores latitude, longitude, title and snippet in fields,
 * starts a reverse geocode that can overwrite cityName, and asks for confirmation. Confirming
 * takes a map snapshot; onSnapshotReady saves it as a PNG and returns its path with the stored
 * fields.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import master.flame.danmaku.danmaku.util.IOUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 地图标注页
 *
 */
public class MapMarkActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaiduMap.OnMapClickListener,
        BaiduMap.SnapshotReadyCallback, OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{
    @InjectView(id = R.id.map)
    private MapView mapView;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.edt_search)
    private EditText edtSearch;
    @InjectView(click = true, id = R.id.btn_search)
    private TextView btnSearch;
    @InjectView(id = R.id.lv_address)
    private ListView lvAddress;

    /**
     * Set in initMap and used for markers, camera moves and the snapshot.
     */
    BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private PoiSearch poiSearch = null;
    /**
     * The adapter and poiList get the same results in onGetPoiResult, so a row position indexes
     * poiList directly.
     */
    private MapMarkAddressLvAdapter adapter;
    private List<PoiInfo> poiList = new ArrayList<>();

    /**
     * Starts as the "keyWord" extra and is replaced by the trimmed search box text on each search.
     */
    private String keyWord;
    /**
     * Read only from the "city" extra. While it is empty, every search stops with the "定位失败"
     * toast.
     */
    private String city;
    /**
     * Title and snippet of the chosen place. Both are set by onItemClick and onMapPoiClick and are
     * returned by onSnapshotReady.
     */
    private String title;
    private String  snippet;
    /**
     * Coordinates of the chosen place. They stay 0 until the user picks something.
     */
    private double longitude;
    private double latitude;
    /**
     * Returned as "cityName". It is replaced only by a successful reverse geocode.
     */
    private String cityName;

    {
        // The instance initializer runs when the object is built, so cityName starts as
        // CommonUtils.getCurrentCity().
        cityName=CommonUtils.getCurrentCity();
    }

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_map_mark);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        keyWord = intent.getStringExtra("keyWord");
        city = intent.getStringExtra("city");
        adapter = new MapMarkAddressLvAdapter(this);
        lvAddress.setAdapter(adapter);
        lvAddress.setOnItemClickListener(this);
        initMap();
    }

    /**
     * 初始化地图对象
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        // 地理编码初始化
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 以当前位置为地图中心
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds hold only one point, so their centre is that point itself.
        builder.include(new LatLng(QKApplication.latitude, QKApplication.longitude));
        LatLngBounds bounds = builder.build();
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(bounds.getCenter(), 14.0f);
        baiduMap.setMapStatus(msu);

        initSearch();
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {
        // A marker on the current position shows up before any place is chosen.
        addMarker(QKApplication.latitude, QKApplication.longitude);
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // Depending on Strings.isEmpty(keyWord), the first search uses QKApplication.address or the passed
        // keyword. The keyword is also put in the box with the cursor at its end.
        if(Strings.isEmpty(keyWord)){
            searchPoi(QKApplication.address);
        }else {
            edtSearch.setText(keyWord);
            edtSearch.setSelection(keyWord.length());
            searchPoi(keyWord);
        }
    }

    /**
     * 在当前城市内按关键字搜索地点
     */
    private void searchPoi(String address){
        if(Strings.isEmpty(city) || Strings.isEmpty(address)){
            ToastUtils.showToast(MapMarkActivity.this, "定位失败");
            return;
        }
        // Asks for page number 1 with up to 20 results. The answer comes later in onGetPoiResult.
        poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(address).pageCapacity(20).pageNum(1));
        CommonUtils.hideKeyboard(MapMarkActivity.this,edtSearch);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is valid only because poiList and the adapter hold the same list, filled in
        // onGetPoiResult.
        PoiInfo poiInfo = poiList.get(position);
        addMarker(poiInfo.location.latitude, poiInfo.location.longitude);
        latitude=poiInfo.location.latitude;
        longitude=poiInfo.location.longitude;
        title=poiInfo.name;
        snippet=poiInfo.address;
        // Runs asynchronously. cityName changes only when onGetReverseGeoCodeResult succeeds, so
        // until then it holds its earlier value.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        showConfirmDialog();
    }

    /**
     * 在地图上添加Marker，并显示
     */
    private void addMarker(double latitude, double longitude){
        // Clearing all overlays first keeps at most one marker on the map.
        baiduMap.clear();
        //定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);
    }

    /**
     * 确认对话框
     * */
    private void showConfirmDialog(){
        //地图缩放到指定的等级
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15f);
        // Zooms to 15 and then centres on the chosen point with two separate animations.
        baiduMap.animateMapStatus(mapStatusUpdate);
        //改变地图的中心点
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        baiduMap.animateMapStatus(mapStatusUpdate);
        // Only the "确定" button does anything. It asks the map for a snapshot, which arrives in
        // onSnapshotReady, and "取消" just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定选择该地址?")
                .setPositiveButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        baiduMap.snapshot(MapMarkActivity.this);
                    }
                })
                .show();
    }

    /**
     * Taps on empty map are ignored. Only POI taps select a place.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * 点击地图上的兴趣点时
     * */
    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        LatLng latLng= poi.getPosition();
        latitude=latLng.latitude;
        longitude=latLng.longitude;
        addMarker(latitude, longitude);
        title=poi.getName();
        // snippet gets the POI name too, because the tapped MapPoi gives no address here.
        snippet=poi.getName();
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
        showConfirmDialog();
        // Returning true tells the map SDK that this method handled the tap.
        return true;
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(RESULT_CANCELED);
                close();
                break;
            case R.id.btn_search:
                // The text is trimmed first. If Strings.isEmpty flags it, a prompt is shown and no search
                // runs.
                keyWord = edtSearch.getText().toString().trim();
                // The value was trimmed, so input made only of spaces is refused here as well.
                if(Strings.isEmpty(keyWord)) {
                    ToastUtils.showToast(this,"请输入搜索关键字");
                    return;
                }
                searchPoi(keyWord);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // MapView has to receive the activity's pause, resume and destroy calls to manage its
        // rendering.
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
        // Location display is turned off before the view is destroyed. The geocoder and POI search
        // are then released because they were created in initMap and initSearch.
        baiduMap.setMyLocationEnabled(false); // 不可见定位
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        geoCoder.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }

    /**
     * 搜索返回结果
     * */
    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null) {
            L.w("result == null");
            return;
        }
        // When nothing is found, a toast is shown and the previous results stay in the list.
        if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showToast(this,"未找到相关地点");
            return;
        }
        else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<PoiInfo> infoList = result.getAllPoi();
            if (null != infoList) {
                // poiList is cleared and refilled, so its contents and positions match what the
                // adapter shows.
                poiList.clear();
                poiList.addAll(infoList);
                adapter.refreshData(infoList);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * 生成图片完成后执行
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        String path;
        File myCaptureFile = null;
        // File names are 14 digits to the second. Two snapshots in the same second get the same
        // name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            path = AppConfig.photoDir+"/";
            File dir =new File(path);
            if(!dir.exists()){
                dir.mkdirs();
            }
            String fileStr=sdf.format(new Date())+".png";
            myCaptureFile = new File(dir, fileStr);
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // compress returns false if the bitmap could not be encoded. In that case no result is
            // set and the screen stays open.
            boolean flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is closed before checking the result, whether encoding worked or not.
            IOUtils.closeQuietly(fos);
            if(flag) {
                Intent intent = new Intent();
                intent.putExtra("shot", myCaptureFile.getAbsolutePath());
                intent.putExtra("latitude",latitude);
                intent.putExtra("longitude",longitude);
                intent.putExtra("title",title);
                intent.putExtra("snippet",snippet);
                intent.putExtra("cityName",cityName);
                setResult(RESULT_OK, intent);
                close();
            }
        } catch (FileNotFoundException e) {
            L.e(e);
            ToastUtils.showToast(this, "保存截图失败");
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return ;
        }
        // The city is taken from the address details of the reverse geocode.
        String name=reverseGeoCodeResult.getAddressDetail().city;
        if(Strings.isEmpty(name)){
            cityName="";
        }else {
            // Every "市" is removed, e.g. "北京市" becomes "北京". A name flagged by Strings.isEmpty becomes "".
            cityName=name.replace("市","");
        }
    }
}
