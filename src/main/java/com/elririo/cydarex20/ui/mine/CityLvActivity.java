/*
 * Lets the user pick a city in a province given by the caller, then returns the choice. onInit
 * loads the whole province-to-cities map from the city.json asset and shows the given province's
 * cities. Tapping an item marks that single row as selected. The complete button returns
 * "province,city" with result code 288.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.droidparts.annotation.inject.InjectView;

public class CityLvActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	
	@InjectView(id = R.id.lv_city)
	private ListView lvCity;
	private CityLvAdapter adapter;

	/**
	 * Cities of the current province, in the same order as the adapter's rows and its select
	 * array.
	 */
	private List<String> cityies;
	private Map<String, List<String>> cityList;
	
	private String  province;
	private String region;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_city_lv);
	}

	@Override
	protected void onInit() {
		
		tvTitle.setText(getString(R.string.modify_region_title));
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setText(R.string.complete);
		
		loadCity();
		province = getIntent().getStringExtra("province");
		cityies = cityList.get(province);
		
		adapter = new CityLvAdapter(this, cityies);
		lvCity.setAdapter(adapter);
		lvCity.setOnItemClickListener(this);
	}
	
	private void loadCity(){
		InputStream in = null;
		try {
			in = getAssets().open("city.json");
			// The asset is read in one pass into a buffer sized by available().
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			// The JSON is an object that maps each province name to a list of city names.
			cityList = JsonUtil.parse(res, new TypeReference<Map<String,List<String>>>(){});
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;

		case R.id.tv_title_right:
			Intent intent = new Intent();
			intent.putExtra("region", region);
			// region stays null until a row is tapped, so completing without a pick returns a null
			// region.
			setResult(288, intent);
			close();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		boolean[] select = adapter.getSelect();
		// Every flag is cleared before the tapped one is set, so at most one row is marked.
		for( int i = 0; i < select.length; i++){
			select[i] = false;
		}
		select[position] = true;
		
		adapter.notifyDataSetChanged();
		
		// For example, province P and a tapped row holding C give "P,C".
		region = province+","+cityies.get(position);
	}

}
