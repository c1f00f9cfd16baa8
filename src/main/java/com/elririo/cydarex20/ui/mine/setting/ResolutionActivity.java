/*
 * Shows six video quality options with their data rates and saves the one tapped as an integer
 * code in AppPreferences. Codes 1 and 3 to 7 map in order to the six rows, labels and tick icons.
 * updateSelection and getResolution both read the stored code back to pick the matching tick or
 * label. A tap saves its code at once and redraws the ticks, with no confirm step. Back reports
 * result code 274.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.AppPreferences;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class ResolutionActivity extends BaseActivity{


    /**
     * The labels are built once when the class loads. The bracketed figure is sizeToBitrate(code)
     * divided by 8 with integer division, so a rate of 804 would read (100KB/S).
     */
    public static final String TXT_SMOOTH = String.format("普清   (%dKB/S)", AppPreferences.sizeToBitrate(1) / 8);
    public static final String TXT_SMOOTH2 = String.format("普清+  (%dKB/S)", AppPreferences.sizeToBitrate(3) / 8);
    public static final String TXT_BIAOQING = String.format("标清   (%dKB/S)", AppPreferences.sizeToBitrate(4) / 8);
    public static final String TXT_BIAOQING2 = String.format("标清+  (%dKB/S)", AppPreferences.sizeToBitrate(5) / 8);
    public static final String TXT_GAOQING =  String.format("高清   (%dKB/S)", AppPreferences.sizeToBitrate(6) / 8);
    public static final String TXT_GAOQING2 = String.format("高清+  (%dKB/S)", AppPreferences.sizeToBitrate(7) / 8);

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;


    @InjectView(id = R.id.tv_smooth)
    private TextView tvSmooth;
    @InjectView(id = R.id.tv_smooth2)
    private TextView tvSmooth2;
    @InjectView(id = R.id.tv_biaoqing)
    private TextView tvBiaoqing;
    @InjectView(id = R.id.tv_biaoqing2)
    private TextView tvBiaoqing2;
    @InjectView(id = R.id.tv_gaoqing)
    private TextView tvGaoqing;
    @InjectView(id = R.id.tv_gaoqing2)
    private TextView tvGaoqing2;

    @InjectView(click = true, id = R.id.ly_resolution_smooth)
    private LinearLayout lySmooth;
    @InjectView(click = true, id = R.id.ly_resolution_smooth2)
    private LinearLayout lySmooth2;
    @InjectView(click = true, id = R.id.ly_resolution_biaoqing)
    private LinearLayout lyBiaoqing;
    @InjectView(click = true, id = R.id.ly_resolution_biaoqing2)
    private LinearLayout lyBiaoqing2;
    @InjectView(click = true, id = R.id.ly_resolution_gaoqing)
    private LinearLayout lyGaoqing;
    @InjectView(click = true, id = R.id.ly_resolution_gaoqing2)
    private LinearLayout lyGaoqing2;

    @InjectView(id = R.id.iv_resolution_smooth)
    private ImageView ivResolutionSmooth;
    @InjectView(id = R.id.iv_resolution_smooth2)
    private ImageView ivResolutionSmooth2;
    @InjectView(id = R.id.iv_resolution_biaoqing)
    private ImageView ivResolutionBiaoQing;
    @InjectView(id = R.id.iv_resolution_biaoqing2)
    private ImageView ivResolutionBiaoQing2;
    @InjectView(id = R.id.iv_resolution_gaoqing)
    private ImageView ivResolutionGaoQing;
    @InjectView(id = R.id.iv_resolution_gaoqing2)
    private ImageView ivResolutionGaoQing2;





    @Override
    public void onPreInject() {
        // The layout is set here, before the InjectView fields are bound to views in it.
        super.setContentView(R.layout.activity_setting_resolution);
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.resolution);

        // Fills in the labels and then marks the row that matches the saved code.
        initVideoStandar();
    }


    public void initVideoStandar(){

        tvSmooth.setText(TXT_SMOOTH);
        tvSmooth2.setText(TXT_SMOOTH2);
        tvBiaoqing.setText(TXT_BIAOQING);
        tvBiaoqing2.setText(TXT_BIAOQING2);
        tvGaoqing.setText(TXT_GAOQING);
        tvGaoqing2.setText(TXT_GAOQING2);



        // Runs after the labels are set, so the screen opens with the saved choice already ticked.
        updateSelection();
    }


    /**
     * All six icons are reset before one is marked. A stored value outside 1 and 3 to 7 leaves
     * every icon unmarked and is passed to L.e.
     */
    private void updateSelection() {
        // Read fresh on each call, so it reflects a value just written in onHandleClick.
        int bVideoStandar = AppPreferences.getVideoCameraSize(this);
        L.d("bVideoStandar=%d",bVideoStandar);

        ivResolutionSmooth.setBackgroundResource(R.drawable.iv_unselect);
        ivResolutionBiaoQing.setBackgroundResource(R.drawable.iv_unselect);
        ivResolutionGaoQing.setBackgroundResource(R.drawable.iv_unselect);
        ivResolutionSmooth2.setBackgroundResource(R.drawable.iv_unselect);
        ivResolutionBiaoQing2.setBackgroundResource(R.drawable.iv_unselect);
        ivResolutionGaoQing2.setBackgroundResource(R.drawable.iv_unselect);

        if (bVideoStandar == 1) {
            ivResolutionSmooth.setBackgroundResource(R.drawable.iv_select);
        } else if(bVideoStandar == 3){
            ivResolutionSmooth2.setBackgroundResource(R.drawable.iv_select);
        }else if(bVideoStandar == 4){
            ivResolutionBiaoQing.setBackgroundResource(R.drawable.iv_select);
        }else if(bVideoStandar == 5){
            ivResolutionBiaoQing2.setBackgroundResource(R.drawable.iv_select);
        }else if(bVideoStandar == 6){
            ivResolutionGaoQing.setBackgroundResource(R.drawable.iv_select);
        }else if(bVideoStandar == 7){
            ivResolutionGaoQing2.setBackgroundResource(R.drawable.iv_select);
        }else {
            L.e("bVideoStandar=%d", bVideoStandar);
        }
    }

    /**
     * Static, so it can be called without an instance; a code outside 1 and 3 to 7 gives an empty
     * string.
     */
    public static String getResolution(Context context){
        int videoStandar = AppPreferences.getVideoCameraSize(context);
        // For example, a stored 5 returns TXT_BIAOQING2 and a stored 2 returns "".
        return videoStandar==1?TXT_SMOOTH
            :videoStandar==3?TXT_SMOOTH2
            :videoStandar==4?TXT_BIAOQING
            :videoStandar==5?TXT_BIAOQING2
            :videoStandar==6?TXT_GAOQING
            :videoStandar==7?TXT_GAOQING2
                :"";
    }

    @Override
    public void onHandleClick(View view) {
        // Back saves nothing; it reports 274 and closes. The checks below are separate from this
        // one, but each compares a different view, so a click matches one branch at most.
        if(view==btnBack){
            setResult(274);
            close();
        }

        if (view == lySmooth) {
            // Each row saves its code first, and then updateSelection reads it back, so the tick
            // always follows the saved value.
            AppPreferences.setVideoCameraSize(this, 1);
            updateSelection();
        }else if(view==lySmooth2){
            AppPreferences.setVideoCameraSize(this, 3);
            updateSelection();
        }else if (view == lyBiaoqing) {
            AppPreferences.setVideoCameraSize(this, 4);
            updateSelection();
        }else if (view == lyBiaoqing2) {
            AppPreferences.setVideoCameraSize(this, 5);
            updateSelection();
        }else if (view == lyGaoqing) {
            AppPreferences.setVideoCameraSize(this, 6);
            updateSelection();
        }else if (view == lyGaoqing2) {
            AppPreferences.setVideoCameraSize(this, 7);
            updateSelection();
        }

    }




}
