/*
 * Lets the user crop an image file and hands the result back to the calling screen. initView reads
 * "picPath" and "action" from the intent, fixes the crop frame to 1:1 for "cropLogo" and to 4:3
 * otherwise, and loads the image into the cropper. OK saves the crop through saveCroppedImage,
 * which returns RESULT_OK with the new file's absolute path under "picPath". Cancel returns
 * RESULT_CANCELED.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.droidparts.annotation.inject.InjectView;

/**
 * 裁剪照相
 * */
public class CropCaptureActivity extends BaseActivity {

    @InjectView(id = R.id.crop_view)
    private CropImageView cropViewCapture;

    @InjectView(click = true, id = R.id.tv_cancel)
    private TextView tvCancel;
    @InjectView(click = true, id = R.id.tv_ok)
    private TextView tvOk;
    /**
     * Path of the image to crop, read from the "picPath" extra.
     */
    private String picPath;
    /**
     * Picks the crop shape: "cropLogo" means a square, and any other value means 4:3.
     */
    private String action;

    @Override
    public void onPreInject() {
        // The layout is set here, before the @InjectView fields are filled, so their ids can be
        // found in it.
        super.setContentView(R.layout.activity_crop_capture);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        picPath = intent.getStringExtra("picPath");
        action = intent.getStringExtra("action");
        // setFixedAspectRatio(true) keeps the frame at the chosen ratio while the user drags it.
        if(action.equals("cropLogo")) {
            cropViewCapture.setAspectRatio(1, 1);
            cropViewCapture.setFixedAspectRatio(true);
        }else{
            cropViewCapture.setAspectRatio(4, 3);
            cropViewCapture.setFixedAspectRatio(true);
        }
        Bitmap mBitmap = ImageUtils.decodeScaledBitmap(this,picPath);
        cropViewCapture.setImageBitmap(mBitmap);
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                setResult(RESULT_CANCELED);
                close();
                break;
            case R.id.tv_ok:
                try {
                    // Every Exception is caught here, including one from the cropper, so a failure
                    // only shows a toast and the screen stays open.
                    Bitmap croppedImage = cropViewCapture.getCroppedImage();
                    saveCroppedImage(croppedImage);
                } catch (Exception e) {
                    ToastUtils.showToast(this, "裁剪图片失败");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Writes the crop as a JPEG at quality 100 into AppConfig.photoDir, creating the folder first
     * if needed. If the file cannot be written, a toast tells so and the screen stays open.
     */
    private void saveCroppedImage(Bitmap bm) {
        File myCaptureFile = null;
		String path=AppConfig.photoDir;
        File dir =new File(path);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The name is "MT", then 17 digits (4 for the year, 2 each for month, day, hour, minute and
        // second, 3 for milliseconds), then ".jpg".
        String nowTime=new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        String fileStr="MT"+nowTime+".jpg";
		myCaptureFile = new File(path, fileStr);
        try {
            FileOutputStream fos = new FileOutputStream(myCaptureFile);
            // Quality 100 is the highest JPEG setting the compressor accepts.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Intent intent = new Intent();
            intent.putExtra("picPath", myCaptureFile.getAbsolutePath());
            // The result uses the same "picPath" key the caller used for the input, but it points
            // at the new file.
            setResult(RESULT_OK, intent);
            close();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(this, "裁剪图片失败");
        }
    }
}
