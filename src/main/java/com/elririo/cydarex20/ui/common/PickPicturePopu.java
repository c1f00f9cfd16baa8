/*
 * Full-screen popup offering three choices: capture with the camera, pick from the gallery, or
 * cancel. Each choice dismisses the popup, and the first two start an external activity with
 * startActivityForResult, so results come back to the host activity's onActivityResult under
 * request code 278 for the camera and 279 for the gallery. The static photoPath is shared with
 * that host: showAsDropDown(View, String) seeds it, and a camera capture overwrites it with the
 * path of the file the camera is told to write, for reading once the result returns.
 */
package com.elririo.cydarex20.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;

/**
 * 专门用来从相册或相机选取图片的PopupWindow
 */
public class PickPicturePopu extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private TextView btnCamera,btnPhoto,btnCancel;
    private Activity activity;
    /**
     * Static, so it outlives this popup instance and can be read after the camera returns; each
     * new show or capture replaces it.
     */
    public static String photoPath;

    public PickPicturePopu(Activity activity){
        this.activity = activity;
        initView();
    }

    protected void initView() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.popup_pick_picture, null);
        setContentView(rootView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch and back-key dismissal of
        // PopupWindow take effect.
        setBackgroundDrawable(new BitmapDrawable());
        btnCamera = (TextView)rootView.findViewById(R.id.btn_camera);
        btnPhoto = (TextView)rootView.findViewById(R.id.btn_photo);
        btnCancel = (TextView)rootView.findViewById(R.id.btn_cancel);
        btnCamera.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 显示弹窗，并记录图片路径photoPath，给外界留图片路径
     */
    public void showAsDropDown(View v,String path){
        photoPath = path;
        super.showAsDropDown(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_camera:
                // If CommonUtils.getPhotoFile returns null, no camera is launched, but the popup
                // still dismisses below.
                File file = CommonUtils.getPhotoFile(activity);
                if(file != null) {
                    photoPath = file.getAbsolutePath();
                    Uri uri = Uri.fromFile(file);
                    // photoPath ends as the URI's path, the same file passed to the camera through
                    // EXTRA_OUTPUT.
                    photoPath = uri.getPath();
                    Intent takePictureFromCameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                    activity.startActivityForResult(takePictureFromCameraIntent, 278);
                }
                dismiss();
                break;
            case R.id.btn_photo:
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, 279);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
