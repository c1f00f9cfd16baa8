/*
 * Lets the user pick a region and returns it to the caller as a "region" extra with result code
 * 295. The pick can come from the current-location row, or from a municipality or special region
 * chosen straight from the province list. It can also come from a city chosen in CityLvActivity,
 * whose reply arrives in onActivityResult and is passed on with the same code. Province names are
 * read from a bundled JSON asset and shown through CityLvAdapter. modifyRegoin sends the chosen
 * region to the server, and onModifyRegion handles the reply from the event bus.
 */
package com.elririo.cydarex20.ui.mine.setting;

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
import com.elririo.cydarex20.api.UserService;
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
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(id = R.id.iv_select)
    private ImageView ivSelect;
    @InjectView(click = true, id = R.id.ll_loaction)
    private LinearLayout llLocation;
    @InjectView(id = R.id.tv_location)
    private TextView tvLocation;
    @InjectView(id = R.id.lv_provice)
    private ListView lvProvice;
    private List<String> provinces;
    private CityLvAdapter cityAdapter;
    private String region;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_modify_region);
    }

    @Override
    protected void initView() {
        tvTitle.setText(getString(R.string.modify_region_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.complete);

        //现在城市
        if(Strings.isEmpty(QKApplication.currentUserId) && Strings.isEmpty(QKApplication.currentAccount)){
            tvLocation.setText("定位失败");
        }else{
            tvLocation.setText(CommonUtils.getCurrentCity());
        }

        // Must run before the adapter is built, because CityLvAdapter sizes its tick array from
        // this list.
        loadProvinces();
        cityAdapter = new CityLvAdapter(this, provinces);
        lvProvice.setAdapter(cityAdapter);
        lvProvice.setOnItemClickListener(this);
    }

    private void loadProvinces() {
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("province.json");
            // The buffer is sized from available() and filled by one read. Those bytes are decoded
            // as UTF-8 and parsed into a list of strings.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            String json = EncodingUtils.getString(buffer, "UTF-8");
            provinces = JsonUtils.listFromJson(json, String.class);
        } catch (IOException e) {
            // On a read error the stack trace is printed and provinces keeps its earlier value,
            // which is null on the first load.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Hides the tick on the current-location row once a province is tapped.
        ivSelect.setVisibility(View.GONE);
        String province = provinces.get(i);
        // Municipalities and special regions are chosen directly; other provinces open the city list
        if(province.equals("北京") || province.equals("重庆") || province.equals("天津") || province.equals("澳门")
                || province.equals("台湾") || province.equals("香港") || province.equals("上海")){
            // Clears every mark and then sets row i, so at most one row is ticked.
            boolean[] select = cityAdapter.getSelect();
            for (int j = 0; j < select.length; j++){
                select[j] = false;
            }
            select[i] = true;
            region = province;

            Intent intent = new Intent();
            intent.putExtra("region", region);
            // 295 is the code the caller receives; the location row and onActivityResult use it
            // too.
            setResult(295, intent);
            close();
        }else{
            Intent intent = new Intent(this, CityLvActivity.class);
            intent.putExtra("province", province);
            // The city screen is expected to answer with result code 288 and a "region" extra.
            startActivityForResult(intent, 288);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.tv_title_right:
                // "Complete" closes the screen like back does, without setting a result.
                close();
                break;
            case R.id.ll_loaction:
                // The location row returns a region only when an account is set; otherwise the tap
                // does nothing.
                if(!Strings.isEmpty(QKApplication.currentAccount)) {
                    region = CommonUtils.getCurrentCity();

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
        // Matches on the result code rather than the request code, and ignores a null Intent.
        if(resultCode == 288 && data != null){
            region = data.getStringExtra("region");
            L.i("===========================>region:" + region);

            // A non-empty reply is passed to the caller at once. An empty one is stored as "" and
            // this screen stays open for another pick.
            if(!Strings.isEmpty(region)){
                Intent intent = new Intent();
                intent.putExtra("region", region);
                setResult(295, intent);
                close();
            }else region = "";


        }

        // super is called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void modifyRegoin() {
        // Requires a region already chosen in this screen; otherwise a prompt is shown and nothing
        // is sent.
        if (Strings.isEmpty(region)) {
            ToastUtils.showToast(this, "请先选择您的城市");
        } else {
            loadingDialog.showWithMessage(R.string.submiting);
            UserService.modifyCity(region);
        }
    }


    @ReceiveEvents(name = "UserService.EVT_MODIFY_REGION")
    private void onModifyRegion(String act, Object data) {
        // Dismissed first so the dialog closes on every outcome.
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) data;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            // On a transport failure, the category carries the text shown to the user.
            ToastUtils.showToast(this, logMessage.getCategory());
            return;
        }
        String result = ((Result) logMessage.getData()).getResult();
        if (!"RESULT_OK".equals(result)) {
            // A code other than RESULT_OK is mapped to readable text.
            ToastUtils.showToast(this, ApiConfig.getResultMessage(result));
            return;
        }
        // On success the screen closes without setting a result.
        close();
    }

}
