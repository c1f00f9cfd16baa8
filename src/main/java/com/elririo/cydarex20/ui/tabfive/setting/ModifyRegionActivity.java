/*
 * Lets the user pick a region and hands it back to the calling screen as the "region" extra with
 * result code 295. A province list read from a bundled JSON asset fills the list. Tapping one of
 * the listed municipalities or special regions returns it at once, while any other entry opens
 * CityLvActivity with that province and waits for a city. The location row returns the current
 * location when a city is known. modifyRegoin sends the held region to the server, and
 * onModifyRegion closes the screen once the reply reports success.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class ModifyRegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton				btnBack;

	@InjectView(id = R.id.tv_title)
	private TextView				tvTitle;

	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView				tvTitleRight;

	@InjectView(id = R.id.lv_provice)
	private ListView				lvProvice;

	@InjectView(click = true, id = R.id.ll_loaction)
	private LinearLayout			llLocation;

	@InjectView(id = R.id.tv_location)
	private TextView				tvLocation;

	@InjectView(id = R.id.iv_select)
	private ImageView				ivSelect;

	/**
	 * Province names parsed from province.json; it stays null if reading the asset fails, and the
	 * adapter is given it as it is.
	 */
	private List<String>			cityList;

	private CityLvAdapter			cityAdapter;

	/**
	 * Region last chosen, from a list tap, the location row or the city screen's result, and read
	 * by modifyRegoin.
	 */
	private String					region;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_region);
	}

	/** 初始化界面 */
	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.modify_region_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);
		// The failure text shows only when Strings.isEmpty holds for both province and city. Otherwise the row
		// shows the located region.
		if (Strings.isEmpty(QKApplication.locationProvince) && Strings.isEmpty(QKApplication.locationCity))
			tvLocation.setText("定位失败");
		else
			tvLocation.setText(CommonUtils.getLocationRegion());

		// Must run before the adapter is built, because the adapter is given cityList.
		loadProvinces();
		cityAdapter = new CityLvAdapter(this, cityList);
		lvProvice.setAdapter(cityAdapter);
		lvProvice.setOnItemClickListener(this);
	}

	private void loadProvinces() {
		InputStream in = null;
		try {
			in = getAssets().open("province.json");
			// The buffer is sized from available() and filled by one read call, then decoded as
			// UTF-8 and parsed as a JSON array of strings.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			String json = EncodingUtils.getString(buffer, "UTF-8");
			cityList = JsonUtils.parseList(json, String.class);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether parsing succeeded or threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** ListView 点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ivSelect.setVisibility(View.GONE);
		String citys = cityList.get(position);
		// These entries have no city level, so the name itself becomes the region; tapping 上海
		// returns region 上海 without opening the city screen.
		if (citys.equals("北京") || citys.equals("重庆") || citys.equals("天津") || citys.equals("澳门") || citys.equals("台湾") || citys.equals("香港")
				|| citys.equals("上海")) {
			// Clears every selection flag and marks only the tapped position.
			boolean[] select = cityAdapter.getSelect();
			for (int i = 0; i < select.length; i++) {
				select[i] = false;
			}
			select[position] = true;
			region = citys;
			Intent intent = new Intent();
			intent.putExtra("region", region);
			setResult(295, intent);
			close();
		} else {
			// Other provinces need a city: CityLvActivity gets the province under "province" and
			// is started with request code 288.
			Intent intent = new Intent(this, CityLvActivity.class);
			intent.putExtra("province", citys);
			startActivityForResult(intent, 288);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onHandleClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_back: // 返回
				close();
				break;
			case R.id.tv_title_right: // 完成
				close();
				break;
			case R.id.ll_loaction:
				// The located region is returned only when Strings.isEmpty does not hold for locationCity.
				// Otherwise the tap does nothing.
				if (!Strings.isEmpty(QKApplication.locationCity)) {
					region = CommonUtils.getLocationRegion();
					Intent intent = new Intent();
					intent.putExtra("region", region);
					setResult(295, intent);
					close();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on result code 288 with a non-null Intent. A non-empty region is passed on
		// with code 295 and the screen closes; an empty one resets region to "" and the screen
		// stays.
		if (resultCode == 288 && data != null) {
			region = data.getStringExtra("region");
			L.i("===========================>region:" + region);
			if (!Strings.isEmpty(region)) {
				Intent intent = new Intent();
				intent.putExtra("region", region);
				setResult(295, intent);
				close();
			} else {
				region = "";
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 修改地区 */
	public void modifyRegoin() {
		// Without a chosen region only a toast is shown and nothing is sent.
		if (Strings.isEmpty(region))
			ToastUtils.show(this, "请先选择您的城市");
		else {
			progressDialog.showMessage(R.string.submiting);
			AttentionApi.modifyRegion(region);
		}
	}

	/** 修改地区的订阅方法 */
	@ReceiveEvents(name = "UserService.EVT_MODIFY_REGION")
	private void onModifyRegion(String from, Object data) {
		progressDialog.dismiss();
		// The payload is cast to LogMessage. A transport failure shows its message; otherwise the
		// server Result code decides between an error toast and closing the screen.
		LogMessage event = (LogMessage) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
			ToastUtils.show(this, event.getMessage());
		else {
			Result result = (Result) event.getData();
			String resultType = result.getResult();
			if (!"RESULT_OK".equals(resultType))
				ToastUtils.show(this, ApiConfig.getResultMessage(resultType));
			else
				close();
		}
	}

}
