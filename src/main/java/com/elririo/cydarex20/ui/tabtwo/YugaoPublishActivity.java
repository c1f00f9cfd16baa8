/*
 * Screen for publishing a live preview. It takes the title from the launching intent, a start time
 * from the time picker and a poster image uploaded through MiscApi. The poster comes from the
 * gallery (followed by a crop screen) or from the camera, by way of onActivityResult. Upload and
 * publish results come back as droidparts bus events that update the screen state. Publishing is
 * allowed only once check() accepts both a future start time and an uploaded poster URL, and the
 * screen closes when the server reports success.
 */
package com.elririo.cydarex20.ui.tabtwo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.custom.timepicker.TimePicker;
import com.elririo.cydarex20.custom.timepicker.TimePickerListener;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class YugaoPublishActivity extends BaseActivity implements TimePickerListener {
    
    //预告图片
    private String posterUrl;
    
    //时间
    private String timeText;
    
    //预告名称
    private String yugaoName;
    
    /**
     * Kept for the future-time check, while timeText holds the same moment as the formatted string
     * that is sent with the publish request.
     */
    private Date tStartTime;
    
    @InjectView(id = R.id.tv_title, click = false)
    private TextView tvTitle;
    
    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitle_right;
    
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    
    //选择图片的弹窗
    private PickPicturePopu picturePopup;
    
    @InjectView(id = R.id.iv_capture, click = false)
    private RoundRectImageView iv_capture;
    
    @InjectView(id = R.id.iv_add, click = true)
    private ImageView iv_add;
    
    //时间选择器
    @InjectView(id = R.id.tp_yugao_time)
    private TimePicker tpYugao_time;
    
    
    @Override
    public void onPreInject()
    {
        // The layout has to be in place before injection runs, or the @InjectView fields would
        // have no views to bind to.
        super.setContentView(R.layout.activity_yugao_preview_time);
    }

    @Override
    protected void initView()
    {
        // Registers this activity so that each pick made in the time picker reaches onPick.
        tpYugao_time.setTimePickerListener(this);
        
        tvTitle.setText("发布预告");
        tvTitle_right.setVisibility(View.VISIBLE);
        tvTitle_right.setText("发布");
        Intent intent = getIntent();
        yugaoName = intent.getStringExtra("name");
        
        // Without a title there is nothing to publish, so the screen closes at once.
        if(yugaoName == null)
        {
            ToastUtils.show(this, "未填写标题");
            L.d("name == null");
            close();
        }
    }

    @Override
    public void onHandleClick(View v)
    {
        // 退出
        if (v == btnBack)
        {
            close();
        }
        
        //添加图片弹窗
        else if(v == iv_add)
        {
            // The popup is created on first use and reused after that, so later taps show the same
            // instance.
            if (picturePopup == null)
            {
                picturePopup = new PickPicturePopu(this);
            }
            picturePopup.showAsDropDown(v);
        }
        
        //发布
        else if (v == tvTitle_right)
        {
            if (check())
            {
                // The outcome comes back asynchronously in onYugaoadd.
                LiveApi.addLiveAdvance(yugaoName, posterUrl, timeText);
            }
        }
        else
        {
            L.w("unknown view,%s", v.toString());
        }
    }

    //检查时间和海报
    public boolean check()
    {
        // tStartTime is only set by onPick, so it is null until a time has been picked.
        if (tStartTime == null || tStartTime.getTime() < System.currentTimeMillis())
        {
            // The start time is compared with the clock at the moment publish is pressed, so a
            // time picked earlier can fail this check if it has since passed.
            ToastUtils.show(this, "开始时间必须大于当前时间");
        }
        else
            if (posterUrl == null)
            {
                // posterUrl is set only after a successful upload in onUploadImage.
                ToastUtils.show(this, "请上传预告海报");
            }
            else
                return true;
        return false;
    }
    
    // 直播预告添加直播响应
    @SuppressWarnings("unused")
    @ReceiveEvents(name = "LiveService.EVT_LIVE_ADVANCE_ADD")
    private void onYugaoadd(String pFlag, Object pObj)
    {
        // Handles the publish response. Any loading dialog that is showing is dismissed first, and
        // the screen then shows the transport error, the server's result message, or success
        // (which closes the screen).
        if (loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        LogMessage event = (LogMessage) pObj;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result result = (Result) event.getData();
            String rrb = result.getResult();
            if (!"RESULT_OK".equals(rrb))
            {
                ToastUtils.show(this, ApiConfig.getResultMessage(rrb));
            }
            else
            {
                ToastUtils.show(this, "发布预告成功");
                //发布完成后关闭页面
                close();
            }
        }
    }
    
    /**
     * Only successful results are handled; a cancelled pick or crop falls through and changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 请求成功
        if(resultCode == BaseActivity.RESULT_OK)
        {
            String photoPath = null;
            switch (requestCode)
            {
            //从相册选取图片后进行裁剪
            case 279:
                // A gallery pick is not uploaded directly. Its path is passed to the crop screen,
                // whose result comes back under the case that handles the cropped file.
                String picPath = ImageUtils.getImagePathFromIntent(this, data);
                if (!Strings.isEmpty(picPath))
                {
                    Intent cropPortrait = new Intent(this,
                            CropCaptureActivity.class);
                    cropPortrait.putExtra("picPath", picPath);
                    cropPortrait.putExtra("action", "cropLogo");
                    startActivityForResult(cropPortrait, 294);
                }
                break;

            //返回从相机取得的结果
            case 278:
                // The camera writes to the path stored in PickPicturePopu.photoPath, so that
                // static field is read here instead of the intent. The photo is uploaded without
                // cropping.
                if (!Strings.isEmpty(PickPicturePopu.photoPath))
                {
                    photoPath = PickPicturePopu.photoPath;
                    
                    //添加图片到相册
                    ImageUtils.addToGallery(photoPath);
                    File piFile = new File(photoPath);
                    uploadPoster(piFile);
                }
                else
                {
                    ToastUtils.show(this, "获取照片失败");
                }
                break;

            //裁剪后的海报返回
            case 294:
                // The crop screen returns the path of the cropped file under "picPath".
                photoPath = data.getStringExtra("picPath");
                File prFile = new File(photoPath);
                uploadPoster(prFile);
                break;
            default:
                break;
            }
        }
    }
    
    // 海报上传
    private void uploadPoster(File piFile)
    {
        // The loading dialog stays open until onUploadImage receives the upload response.
        loadingDialog.show();
        MiscApi.uploadImage900(piFile);
    }
    
    // 海报上传响应
    @SuppressWarnings("unused")
    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String pFlag, Object pObj)
    {
        // On success the returned value becomes posterUrl and is shown in the preview, so a later
        // upload replaces the earlier poster. On failure posterUrl keeps its previous value.
        if (loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        LogMessage event = (LogMessage) pObj;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
        {
            ToastUtils.show(this, event.getMessage());
        }
        else
        {
            Result result = (Result) event.getData();
            String rrb = result.getResult();
            if (!"RESULT_OK".equals(rrb))
            {
                ToastUtils.show(this, ApiConfig.getResultMessage(rrb));
            }
            else
            {
                ToastUtils.show(this, "海报上传成功");
                picturePopup.dismiss();
                posterUrl = (String) result.getValue();
                iv_capture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(posterUrl, iv_capture);
            }
        }
    }
    
    @Override
    public void onPick(Date tStartTime)
    {
        // Each pick overwrites both the Date used by check() and the text sent by the publish
        // call, so the two always describe the same moment.
        this.tStartTime = tStartTime;
        SimpleDateFormat tsimpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Formatted as year-month-day followed by a 24-hour time with seconds, the string passed
        // to LiveApi.addLiveAdvance.
        timeText = tsimpledateformat.format(tStartTime);
        L.d("start——timer:" + timeText);
    }
}
