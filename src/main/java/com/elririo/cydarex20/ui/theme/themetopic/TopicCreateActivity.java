/*
 * Collects a poster image, a title and a detail text, and submits them as a new topic. Tapping the
 * poster area opens a picture-pick popup. A camera photo or a gallery image is sent to the crop
 * activity under request 294, and the cropped file is uploaded. The upload's bus event stores the
 * returned URL in posterUrl and shows the poster. Tapping the title-bar right text runs check(),
 * which fills the shared topicForm only when all three inputs are present, and then calls
 * TopicService.createTopic. Both network results arrive as bus events, not return values, and a
 * successful creation closes the screen.
 */
package com.elririo.cydarex20.ui.theme.themetopic;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.TopicForm;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.mine.activity.CropCaptureActivity;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 创建话题
 */
public class TopicCreateActivity extends BaseActivity {

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    /**
     * Title-bar right text, made visible and labelled as submit in initView; a tap on it validates
     * and submits the form.
     */
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitle_right;

    /**
     * Tappable poster area that opens the picture popup; it is hidden after a successful upload,
     * so it can no longer be tapped.
     */
    @InjectView(click = true, id = R.id.ll_post_body)
    private LinearLayout llPost_body;

    @InjectView(id = R.id.edt_title)
    private EditText edit_text_title;

    @InjectView(id = R.id.edt_detail)
    private EditText edtDetail;

    /**
     * Shows the uploaded poster and is made visible only when an upload succeeds.
     */
    @InjectView(id = R.id.iv_capture)
    private ImageView ivCapture;

    /**
     * Created in initView and filled by check(); the same instance is passed to createTopic on
     * each submit.
     */
    TopicForm topicForm;
    /**
     * Set only from a successful upload result; check() refuses to submit while it is null or
     * empty.
     */
    String posterUrl; // 海报url

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_topic_create);
    }

    @Override
    protected void initView() {
        tvTitle.setText("创建话题");
        tvTitle_right.setVisibility(View.VISIBLE);
        tvTitle_right.setText("提交");
        // Must exist before check() runs, because check() writes into it rather than creating it.
        topicForm = new TopicForm();
    }

    /**
     * Checks the poster, then the title, then the detail, and toasts only the first one missing.
     * It returns true only after copying all three into topicForm. For example, with a poster
     * uploaded but an empty title, it shows the title prompt and returns false without touching
     * the form.
     */
    public boolean check() {
        boolean result = false;
        if (posterUrl == null || posterUrl.equals("")) {
            ToastUtils.showToast(this, "请上传海报");
        } else if (edit_text_title.getText().toString() == null
                || edit_text_title.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入标题");
        } else if (edtDetail.getText().toString() == null
                || edtDetail.getText().toString().equals("")) {
            ToastUtils.showToast(this, "请输入详情");
        } else {

            topicForm.setTitle(edit_text_title.getText().toString());
            // The subtitle is always sent as an empty string, since the screen has no input for
            // it.
            topicForm.setSubtitle("");
            topicForm.setContent(edtDetail.getText().toString());
            topicForm.setPoster(posterUrl);
            result = true;

        }
        return result;

    }

    /**
     * Created on first tap and reused afterwards; onUploadImage dismisses it after a successful
     * upload.
     */
    private PickPicturePopu pickPicturePopup;

    /**
     * 显示popuwindow
     */
    private void showPickPopup() {
        if (pickPicturePopup == null) {
            pickPicturePopup = new PickPicturePopu(this);
        }
        // The freshly inflated, unattached layout serves only as the anchor argument for showing
        // the popup.
        View COLayout = getLayoutInflater()
                .inflate(
                        R.layout.activity_personal_setting, null);
        pickPicturePopup.showAsDropDown(COLayout, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick does nothing, so an earlier posterUrl stays in place.
        if (resultCode == RESULT_OK) {
            String picPath;
            switch (requestCode) {
                case 278:// 拍照
                    // 修正图片旋转
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        // The camera path is read from the static PickPicturePopu.photoPath rather
                        // than from the result intent, and its rotation is corrected in place
                        // before cropping.
                        ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
                        Intent intent = new Intent(TopicCreateActivity.this,
                                CropCaptureActivity.class);
                        intent.putExtra("picPath", PickPicturePopu.photoPath);
                        intent.putExtra("action", "cropCapture");
                        // Both image branches start the crop activity with request 294, so every
                        // upload goes through the crop step first.
                        startActivityForResult(intent, 294);
                    } else {
                        ToastUtils.showToast(this, "获取照片失败");
                    }
                    break;
                case 279: // 选择图片
                    // A gallery result that yields no path is ignored without a toast, unlike the
                    // camera branch.
                    String path = ImageUtils.getImagePathFromIntent(this, data);
                    if (!Strings.isEmpty(path)) {
                        Intent intent = new Intent(TopicCreateActivity.this,
                                CropCaptureActivity.class);
                        intent.putExtra("picPath", path);
                        intent.putExtra("action", "cropCapture");
                        startActivityForResult(intent, 294);
                    }
                    break;
                case 294: // 裁剪完成后上传海报

                    // The crop result carries the cropped file path under the same picPath key
                    // that was used to start it.
                    picPath = data.getStringExtra("picPath");

                    uploadPicture(new File(picPath));
                    break;
            }
        }
    }

    /**
     * @param file 上传图片
     */
    private void uploadPicture(File file) {
        // The dialog stays up until onUploadImage receives the upload event.
        loadingDialog.show();
        // Returns nothing here; the outcome is delivered as the MiscService.EVT_UPLOADIMAGE event
        // handled below.
        MiscApi.uploadImage800(file);
    }

    /**
     * 海报上传结果
     *
     * @param eventName
     * @param data
     */
    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String eventName, Object data) {
        // The dialog is dismissed first so that it closes on every outcome, failures included.
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        LogMessage msg = (LogMessage) data;
        // A transport failure carries its display text in the category; otherwise the payload is a
        // Result whose code is compared with RESULT_OK.
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this,
                    msg.getCategory());
        } else {
            Result result = (Result) msg
                    .getData();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                ToastUtils.showToast(this,
                        ApiConfig.getResultMessage(res));
            } else {
                ToastUtils.showToast(this, "海报上传成功");
                pickPicturePopup.dismiss();
                // The URL returned by the upload becomes the poster that check() copies into the
                // form.
                posterUrl = (String) result.getValue();
                ivCapture.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(posterUrl, ivCapture);
                llPost_body.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        // Submits only when check() passes; the outcome arrives later in onGetTopicCreate.
        if (v == tvTitle_right) {
            if (check()) {
                TopicService.createTopic(topicForm);
            }
        } else if (v == llPost_body) {
            showPickPopup();

        } else if (v == btnBack) {
            close();
        }

    }

    /**
     * 创建话题结果
     *
     * @param eventName
     * @param data
     */
    @ReceiveEvents(name = "TopicService.EVT_SET_TOPIC_CREATE")
    private void onGetTopicCreate(String eventName, Object data) {
        // Only a RESULT_OK reply closes the screen; any failure leaves the filled form in place so
        // it can be submitted again.
        LogMessage msg = (LogMessage) data;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
        } else {
            Result result = (Result) msg
                    .getData();
            if (!"RESULT_OK".equals(result.getResult())) {
                // Like the upload handler, this maps codes through
                // ApiConfig.getResultMessage.
                ToastUtils.showToast(this,
                        ApiConfig.getResultMessage(result.getResult()));
            } else {
                ToastUtils.showToast(this, "创建成功");
                close();
            }
        }
    }

}
