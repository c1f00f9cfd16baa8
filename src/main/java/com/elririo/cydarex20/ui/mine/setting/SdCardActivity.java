package com.elririo.cydarex20.ui.mine.setting;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectSystemService;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * Settings screen listing mounted storage volumes. It keeps the stored card path and free size in
 * step with the row marked selected.
 */
public class SdCardActivity extends BaseActivity {
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_setting_sdcard);
    }

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(id = R.id.lv_sd_setting)
    private ListView lvSd;
    List<SdCardActivity$SDStatus> sdList = new ArrayList<SdCardActivity$SDStatus>();
    SdCardActivity$SdAdapter sdAdapter;
    @InjectSystemService("storage")
    private StorageManager sm;
    String selectedSize = "";

    @Override
    protected void initView() {
        tvTitle.setText(R.string.record_sd_setting);
        initSdListView();
    }
    public void initSdListView(){
        loadSdCards();
        sdAdapter = new SdCardActivity$SdAdapter(this);
        lvSd.setAdapter(sdAdapter);
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            // The caller receives result code 277 on back, so any check for it must use this same
            // value.
            setResult(277);
            close();
        } else {
            L.w("unknown view type,%s", v.toString());
        }
    }

    /**
     * Volumes are listed through reflection on StorageManager's getVolumePaths and getVolumeState.
     * Any exception is only printed, so sdList keeps whatever rows were added before it.
     */
    private void loadSdCards() {
        try {
            Class<?>[] paramClasses = {};
            Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", paramClasses);
            Object[] params = {};
            Object invoke = getVolumePathsMethod.invoke(sm, params);
            String[] paths = (String[]) invoke;
            boolean bMath = false;
            int selectIndex = 0;
            for (int i = 0; i < paths.length; i++) {
                Class<?> volumeStateClass[] = {String.class};
                Method volumeStateMethod = sm.getClass().getMethod("getVolumeState", volumeStateClass);
                Object[] volumeStates = {paths[i]};
                Object volumeInvoke = volumeStateMethod.invoke(sm, volumeStates);
                String state = (String) volumeInvoke;
                // Only mounted volumes become rows, so a row's position can differ from its index
                // in paths.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    SdCardActivity$SDStatus status = new SdCardActivity$SDStatus(this);
                    status.setPath(paths[i]);
                    long availableSpace = CommonUtils.getAvailableSpaceMb(paths[i]);
                    long totalSpace = CommonUtils.getTotalSpaceMb(paths[i]);
                    DecimalFormat fnum = new DecimalFormat("##0.0");
                    // Under 1024 MB the size shows as whole megabytes. Otherwise it shows as
                    // gigabytes with one decimal, e.g. 1536 MB gives "1.5G" and 1024 MB gives
                    // "1.0G".
                    if (availableSpace < 1024){
                        status.setFree(availableSpace + "M");
                    }else {
                        status.setFree(fnum.format(availableSpace / 1024f) + "G");
                    }

                    if (totalSpace < 1024){
                        status.setAll(totalSpace + "M");
                    }else {
                        status.setAll(fnum.format(totalSpace / 1024f) + "G");
                    }
                    String sdCardPath = AppPreferences.getSdCardPath(this);
                    if (sdCardPath.equals(paths[i])){
                        bMath = true;
                        status.setBSelect(true);
                        // index within sdList, which skips unmounted volumes
                        selectIndex = sdList.size();
                    }else {
                        status.setBSelect(false);
                    }
                    sdList.add(status);

                }
            }
            // If the stored path matches no mounted volume, the first row is selected and its path
            // and free size are written back. With no mounted volume, nothing is stored.
            if (!bMath){
                //选择第一个
                if (sdList.size() > 0){
                    sdList.get(0).setBSelect(true);
                    selectedSize = sdList.get(0).getFree();
                    AppPreferences.setSdFreeSize(this,selectedSize);
                    AppPreferences.setSdCardPath(this,sdList.get(0).getPath());
                }
            }else {
                // On a match the stored path is already right, so only the free size is refreshed.
                AppPreferences.setSdFreeSize(this,sdList.get(selectIndex).getFree());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
