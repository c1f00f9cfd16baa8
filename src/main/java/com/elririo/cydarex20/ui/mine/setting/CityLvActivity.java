/*
 * City picker: reads a province-to-cities map from the city.json asset, shows the cities of the
 * province passed in the "province" extra, and keeps one city selected. A tap marks that row in
 * the adapter's boolean array, logs it as a tagged event and remembers it. The "complete" button
 * then returns the chosen city in the "region" extra with result code 288. loadCityData must run
 * before the lookup in initView, because the list comes from regionMap.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;
import org.droidparts.annotation.inject.InjectView;

/**
 * 选择城市
 */
public class CityLvActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @InjectView(click = true,id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true,id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.lv_city)
    private ListView lvCity;
    private CityLvAdapter cityAdapter;

    private List<String> cities;
    /**
     * Keys are province names and values are their city lists, as parsed from the asset.
     */
    private Map<String,List<String>> regionMap;
    private String province;
    /**
     * Stays null until a row is tapped, so completing without a choice returns a null "region".
     */
    private String selectedCity;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_city_lv);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.modify_region_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.complete);

        loadCityData();

        province = getIntent().getStringExtra("province");
        cities = regionMap.get(province);
        cityAdapter = new CityLvAdapter(this, cities);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(this);
    }

    private void loadCityData() {
        InputStream is = null;
        try {
            is = getAssets().open("city.json");
            // The whole asset is read into one buffer sized from available() and decoded as UTF-8
            // before parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String dest = EncodingUtils.getString(buffer, "UTF-8");
            regionMap = JsonUtils.fromJsonWithType(dest, new TypeReference<Map<String, List<String>>>(){});
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()){
        case R.id.btn_back: 
            close();
            break;
        case R.id.tv_title_right:
            Intent intent = new Intent();
            intent.putExtra("region",selectedCity);
            // 288 is the result code the caller receives along with the "region" extra.
            setResult(288,intent);
            close();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's state array is changed in place: every entry is cleared and only the
        // tapped one is set, so just one row is selected. Tapping row 2 of five leaves false,
        // false, true, false, false.
        boolean[] states = cityAdapter.getSelect();
        for(int index = 0 ; index < states.length ; index++){
            states[index] = false;
        }
        states[position] = true;
        Logger.logTaggedMessageWithData("PublishActivity.EVT_PUB_CITY","",cities.get(position));
        cityAdapter.notifyDataSetChanged();
        selectedCity = cities.get(position);
    }
}
