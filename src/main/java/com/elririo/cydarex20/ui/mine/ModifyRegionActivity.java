/*
 * Lets the user pick a region and saves it to the server. onInit shows the detected location from
 * QKApplication and lists provinces read from the province.json asset. A tap on one of seven named
 * provinces selects it directly. Any other province opens CityLvActivity, whose returned
 * "province,city" region is submitted at once. Tapping the location row selects the detected
 * province and city. The title-right button submits the current region through
 * UserApi.modifyRegion. The reply arrives as UserBusiness.EVT_MODIFY_REGION, and on success the
 * session user's city is set to the region.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.JsonUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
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
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.lv_provice)
	private ListView lvProvice;
	@InjectView(click = true, id = R.id.ll_loaction)
	private LinearLayout llLocation;
	@InjectView(id = R.id.tv_location)
	private TextView tvLocation;
	@InjectView(id = R.id.iv_select)
	private ImageView ivSelect;
	private CityLvAdapter adapter;
	private List<String> provinceList;
	/**
	 * Value that modifyRegoin sends. It holds a bare province name for a directly selected
	 * province, or "province,city" from the location row or the city picker.
	 */
	String region;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_modify_region);
	}

	@Override
	protected void onInit() {
		tvTitle.setText(getString(R.string.modify_region_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);
		// The failure text appears only when both province and city are empty. If just one is
		// empty, the two values are still joined with a space.
		if (Strings.isEmpty(QKApplication.province) && Strings.isEmpty(QKApplication.city)) {
			tvLocation.setText("定位失败");
		} else {
			tvLocation.setText(QKApplication.province + " " + QKApplication.city);
		}
		loadProvince();
		adapter = new CityLvAdapter(this, provinceList);
		lvProvice.setAdapter(adapter);
		lvProvice.setOnItemClickListener(this);
	}

	/**
	 * 加载省份数据
	 */
	private void loadProvince() {
		// The stream is read once into a buffer sized by available(). The bytes are decoded as
		// UTF-8 and parsed as a JSON list of strings. If an IOException occurs, the stack trace is
		// printed and provinceList is not assigned.
		InputStream input = null;
		try {
			input = getAssets().open("province.json");
			int size = input.available();
			byte[] buffer = new byte[size];
			input.read(buffer);
			String json = EncodingUtils.getString(buffer, "UTF-8");
			provinceList = JsonUtil.parseList(json, String.class);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3) {
		// Picking from the list hides the location tick, so only one source of selection is marked
		// at a time.
		ivSelect.setVisibility(View.GONE);
		String province = provinceList.get(arg2);
		if (province.equals("北京") || province.equals("重庆") || province.equals("天津") || province.equals("澳门")
				|| province.equals("台湾") || province.equals("香港") || province.equals("上海")) {
			// Every entry in the adapter's selection array is cleared and then only the tapped
			// position is set. For example, tapping index 2 leaves just select[2] true.
			boolean[] select = adapter.getSelect();
			for (int i = 0; i < select.length; i++) {
				select[i] = false;
			}
			select[arg2] = true;
			region = province;
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(ModifyRegionActivity.this, CityLvActivity.class);
			intent.putExtra("province", province);
			// Request code 288 opens the city picker. onActivityResult reacts only when the
			// returned result code is 288.
			startActivityForResult(intent, 288);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.tv_title_right:
			modifyRegoin();
			break;
		case R.id.ll_loaction:
			// Nothing changes unless both the detected province and city are non-empty.
			if (!Strings.isEmpty(QKApplication.province) && !Strings.isEmpty(QKApplication.city)) {
				boolean[] select = adapter.getSelect();
				for (int i = 0; i < select.length; i++) {
					select[i] = false;
				}
				adapter.notifyDataSetChanged();
				ivSelect.setVisibility(View.VISIBLE);
				// The city loses every "市" character and is joined to the province with a comma.
				// For example, province "浙江" and city "杭州市" give "浙江,杭州".
				region = QKApplication.province + "," + QKApplication.city.replace("市", "");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 288) {
			if (data != null) {
				region = data.getStringExtra("region");
				// A region that contains a comma is submitted straight away without pressing the
				// title-right button. Otherwise region is reset to "", so a later submit only
				// shows the toast.
				if (!Strings.isEmpty(region) && region.contains(",")) {
					modifyRegoin();
				} else {
					region = "";
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void modifyRegoin() {
		// When Strings.isEmpty(region) holds, only a toast is shown and nothing is sent.
		if (Strings.isEmpty(region)) {
			ToastUtils.show(ModifyRegionActivity.this, "请先选择您的城市");
		} else {
			loadingDialog.show(R.string.submiting);
			BackgroundExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					UserApi.modifyRegion(region);

				}
			});
		}
	}

	@ReceiveEvents(name = "UserBusiness.EVT_MODIFY_REGION")
	private void onModifyRegion(String action, Object data) {
		// The dialog is dismissed before the status is checked, so it closes on every outcome.
		loadingDialog.dismiss();
		LogMessage event = (LogMessage) data;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getErrorMessage());
		} else {
			Result result = (Result) event.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// The session user's city gets the full region string, which may include the
				// comma-joined province, and the screen closes. On a non-OK code a toast is shown
				// and the screen stays open.
				AppSession.getInstance().getUser().setCity(region);
				close();
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}
		}

	}
}
