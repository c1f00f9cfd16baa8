/*
 * Lets a newly registered user finish their profile by choosing an avatar, a gender and a set of
 * interest tags, then either submits them or skips to the main tabs. initView fills the hot-tag
 * row from the session's init data. Picture results from onActivityResult are uploaded through
 * MiscApi, and the returned URL is kept in logoUrl. Tapping the title's right text sends logoUrl,
 * gender and selectedTags through UserService. onCompleteInfo copies the same three values into
 * the session user only after the server answers RESULT_OK, and both network replies arrive as bus
 * events carrying a LogMessage.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.FlowLayout;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.TagViews;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import java.io.File;
import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class CompleteInfoActivity extends BaseActivity {

    @InjectView(id = R.id.iv_profile, click = true)
    private CircleImageView ivProfile;
    @InjectView(id = R.id.fl_hot_tag)
    private FlowLayout flHotTag;

    @InjectView(id = R.id.fl_selected_tag)
    FlowLayout flSelectedTag;

    /**
     * Tags chosen so far; it is handed to TagViews.addTag as the list to grow, sent as it stands
     * on submit, and stored on the session user after success.
     */
    java.util.ArrayList<String> selectedTags = new ArrayList<String>();

    @InjectView(id = R.id.tv_title_right, click = true)
    private TextView tvTitleRight;

    @InjectView(id = R.id.btn_male, click = true)
    private Button btnMale;
    @InjectView(id = R.id.btn_female, click = true)
    private Button btnFemale;

    @InjectView(id = R.id.tv_nickname)
    private TextView tvNickname;

    @InjectView(id = R.id.tv_give_up, click = true)
    private TextView tvGiveUp;

    /**
     * Stays empty until a gender button is pressed; after that it holds "男" or "女", the only
     * values onHandleClick assigns.
     */
    private String gender = "";

    /**
     * Created on the first avatar tap; uploadPicture dismisses it, so an upload relies on that tap
     * having happened first.
     */
    private PickPicturePopu picturePopup;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_complete_info);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickname");

        tvNickname.setText(nickName);

        // A leading text tag goes in before the hot tags and the add button is appended after
        // them, so the hot tags always sit between these two views.
        flHotTag.addView(TagViews.createTextTag(this, ""));

        // Without init data, or with a null or empty tag list, the row ends up holding only the
        // leading tag and the add button.
        if (AppSession.getInstance().getInitData() != null) {
            final java.util.List<String> tagList = AppSession.getInstance().getInitData().getTags();

            if (tagList != null && !tagList.isEmpty()) {
                for (final String tag : tagList) {
                    TextView tagText = TagViews.createUnselectedTag(this, tag);
                    // Each hot tag stays clickable; a tap adds its text to the selection through
                    // the same TagViews.addTag call used for preselection.
                    tagText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            TagViews.addTag(CompleteInfoActivity.this, selectedTags, tag, flSelectedTag);
                        }
                    });

                    // Preselection: while selectedTags holds fewer than five entries, each hot tag
                    // is also added to the selection as the row is built.
                    if (selectedTags.size() < 5) {
                        TagViews.addTag(this, selectedTags, tag, flSelectedTag);
                    }

                    flHotTag.addView(tagText);
                }
            }
        }

        flHotTag.addView(TagViews.createAddButton(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 279:// 从相册选择图片
                    // Request 279 resolves the chosen image to a file path; an empty path does
                    // nothing, and a path with no file behind it shows a toast instead of
                    // uploading.
                    String picturePath = ImageUtils.getImagePathFromIntent(this, data);
                    if (!Strings.isEmpty(picturePath)) {
                        File file = new File(picturePath);
                        if (file != null && file.exists()) {
                            uploadPicture(file);
                        } else {
                            ToastUtils.showToast(this, "");
                        }
                    }
                    break;
                case 278:// 相机拍照
                    // Request 278 reads the camera's output path from the static
                    // PickPicturePopu.photoPath and corrects its rotation before the upload.
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
                        uploadPicture(new File(PickPicturePopu.photoPath));
                    } else {
                        ToastUtils.showToast(this, "");
                    }
                    break;
                case 292:
                    // Request 292 returns a typed tag in the "tag" extra, which joins the
                    // selection the same way a tapped hot tag does.
                    String tag = data.getStringExtra("tag");
                    if (!Strings.isEmpty(tag)) {
                        TagViews.addTag(this, selectedTags, tag, flSelectedTag);
                    }
                    break;
            }
        }
    }

    private void uploadPicture(File file) {
        // Closes the picker and blocks the screen with the loading dialog; onUploadImage dismisses
        // it when the upload event comes back.
        picturePopup.dismiss();
        loadingDialog.show(R.string.submiting);
        MiscApi.uploadImage240(file);
    }

    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String evtCode, Object evtData) {

        loadingDialog.dismiss();
        // The event data is always cast to LogMessage; a message of "HTTP_RESPONSE_FAIL" marks a
        // transport failure, and its category text is shown as it stands.
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String strGoodResult = result.getResult();
            if (!"RESULT_OK".equals(strGoodResult)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(this, ApiConfig.getResultMessage(strGoodResult));
            } else {
                // On RESULT_OK the result value is the uploaded image's URL; it is remembered for
                // the later submit and shown in the avatar view.
                String uri = (String) result.getValue();
                logoUrl = uri;
                ImageLoader.getInstance().displayImage(uri, ivProfile);
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_COMPLETE_USER_INFO")
    private void onCompleteInfo(String evtCode, Object evtData) {
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String resultStatus = result.getResult();
            if (!"RESULT_OK".equals(resultStatus)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultStatus));
            } else {
                // The session user is updated only after the server has accepted the values, so a
                // failed submit leaves the cached user untouched.
                User user = AppSession.getInstance().getCurrentUser();
                user.setGender(gender);
                user.setLogo(logoUrl);
                user.setTagList(selectedTags);
                Intent intent = new Intent(this, TabMainActivity.class);
                // Uses the same target and defaultTab value as the give-up path, so both exits
                // land on the same tab.
                intent.putExtra("defaultTab", 5);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        if (v == tvTitleRight) {
            // Sends whatever has been collected: logoUrl is still null if no upload succeeded, and
            // gender keeps its initial value if no button was pressed.
            UserService.completeUserInfo(logoUrl, gender, selectedTags);
        } else if (v == ivProfile) {
            if (picturePopup == null) {
                picturePopup = new PickPicturePopu(this);
            }
            if (picturePopup == null) {
                picturePopup = new PickPicturePopu(this);
            }
            picturePopup.showAsDropDown(this.getLayoutInflater().inflate(
                    R.layout.activity_complete_info, null));
        } else if (v == btnMale) {//选择男性
            gender = "男";
            updateGenderButtons(gender);
        } else if (v == btnFemale) {//选择女性
            gender = "女";
            updateGenderButtons(gender);
        } else if (v == tvGiveUp) {
            //放弃完善资料并跳转到首页
            Intent intent = new Intent(this, TabMainActivity.class);
            intent.putExtra("defaultTab", 5);
            startActivity(intent);

        } else {
            org.droidparts.util.L.w("unknown view,%s", v.toString());
        }
    }

    /**
     * Any value other than "男" highlights the female button; both backgrounds are set on each call
     * so exactly one button shows as selected.
     */
    private void updateGenderButtons(String gendeStr) {
        if (gendeStr.equals("男")) {
            btnMale.setBackgroundResource(R.drawable.iv_register_male_select);
            btnFemale.setBackgroundResource(R.drawable.iv_register_famale);
        } else {
            btnMale.setBackgroundResource(R.drawable.iv_register_male);
            btnFemale.setBackgroundResource(R.drawable.iv_register_famale_selected);
        }
    }

    private String logoUrl;

}
