/*
 * Lets a user apply to create a movie bar (影吧) by picking a badge image, entering a title and a
 * description, and submitting. On start, initView asks MovieBarApi for any existing application,
 * and onExamine fills the form from it or enables submit. Picking an image starts an upload at
 * once, and onUploadImage stores the returned URL in badgeUrl. dataEnsure reads badgeUrl and
 * hasNewImage to decide whether the user may submit. The create request answers on the event bus
 * in onSubmit, which restores the submit button if the request failed.
 */
package com.elririo.cydarex20.ui.tabthree.yingba;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.MovieBarApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 创建影吧
 */
public class MovieBarCreate extends BaseActivity {

    @InjectView(id = R.id.tv_title_left, click = true)
    private TextView tvCancel;
    @InjectView(id = R.id.tv_title, click = true)
    private TextView tvTitle;
    @InjectView(id = R.id.ci_bar_logo, click = true)
    private CircleImageView ciBar;
    @InjectView(id = R.id.et_bar_title)
    private EditText etBarTitle;
    @InjectView(id = R.id.tv_bar_submit, click = true)
    private TextView tvSubmit;
    @InjectView(id = R.id.et_bar_des)
    private EditText etBarDes;

    /**
     * URL of the uploaded badge; the empty string means no usable badge yet, and only a non-empty
     * value lets dataEnsure pass its badge check.
     */
    private String badgeUrl = "";
    /**
     * Local path of the most recently picked image, taken from the picker result.
     */
    private String imagePath = "";
    CommonAskSurePopwindow askPopwindow;
    /**
     * The application returned by the examine request; only set when that request answered
     * RESULT_OK.
     */
    private Tribe bar;
    /**
     * Picks which warning dataEnsure shows while badgeUrl is empty: "please wait for the upload"
     * when true, "please upload a badge" when false.
     */
    private boolean hasNewImage;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_movie_bar_create);
    }

    @Override
    protected void initView() {
        tvTitle.setText("创建影吧");
        // The reply comes back as MovieBarService.EVT_BAR_EXAMINE and is handled by onExamine.
        MovieBarApi.requestBarExamine();
    }

    // 获取创建影吧的申请信息
    @ReceiveEvents(name = "MovieBarService.EVT_BAR_EXAMINE")
    private void onExamine(String event, Object data) {
        // Two failures are told apart: a transport failure (message HTTP_RESPONSE_FAIL, toast
        // shows the category) and a server reply other than RESULT_OK (toast shows ApiConfig's
        // text for that code).
        LogMessage message = (LogMessage) data;
        Result result;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {

            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            ToastUtils.showToast(MovieBarCreate.this, message.getCategory());
        } else {
            result = (Result) message.getData();
            String rs = result.getResult();
            if (!"RESULT_OK".equals(rs)) {

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                ToastUtils.showToast(MovieBarCreate.this, ApiConfig.getResultMessage(rs));
            } else {
                bar = (Tribe)result.getValue();

                if(bar != null){
                    // State 0 is a pending application, so submit is locked grey and the saved
                    // logo, name and description are shown; any other state, or no application at
                    // all, leaves submit enabled.
                    if(bar.getState() == 0){ // 有申请, 等待审核
                        tvSubmit.setClickable(false);
                        tvSubmit.setTextColor(0xFFDADADA);
                        tvSubmit.setBackgroundResource(R.drawable.stroke_grey_button);
                        tvSubmit.setText("等待审核");

                        ImageLoader.getInstance().displayImage(bar.getLogo(), ciBar,
                                CommonUtils.createImageOptions(R.drawable.c_group_bg));

                        etBarTitle.setText(bar.getName());
                        etBarDes.setText(bar.getDescription());

                        // Puts the cursor after the prefilled title so editing continues at its
                        // end.
                        etBarTitle.setSelection(etBarTitle.getText().length());

                    }else {
                        tvSubmit.setClickable(true);
                        tvSubmit.setTextColor(0xFFFF7E3A);
                        tvSubmit.setBackgroundResource(R.drawable.stroke_orange_button);
                        tvSubmit.setText("提交申请");

                    }
                }else { // 首次申请
                    tvSubmit.setClickable(true);
                    tvSubmit.setTextColor(0xFFFF7E3A);
                    tvSubmit.setBackgroundResource(R.drawable.stroke_orange_button);
                    tvSubmit.setText("提交申请");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int retCode, Intent data) {
        switch (reqCode) {
            // 279 is the request code used when the logo is tapped in onHandleClick.
            case 279:
                if (retCode == RESULT_OK) {
                    imagePath = ImageUtils.getImagePathFromIntent(MovieBarCreate.this,
                            data);
                    if (Strings.isEmpty(imagePath)) {
                        ToastUtils.showToast(MovieBarCreate.this, "获取图片失败");
                    } else {
                        // Clearing the old URL first means a submit made during the upload hits
                        // dataEnsure's wait message instead of sending the previous badge.
                        badgeUrl = "";
                        // Starts the upload right away; the URL arrives later in onUploadImage.
                        deleteFile(new File(imagePath));
                        // Shows the local file as a preview before the upload finishes.
                        ImageLoader.getInstance().displayImage("file://" + imagePath,
                                ciBar);
                        // From here until onUploadImage stores a URL or reports a failure,
                        // dataEnsure asks the user to wait.
                        hasNewImage = true;
                    }
                }
                break;
        }
    }

    /**
     * Passes the file to MiscApi.uploadImage900; its reply arrives as MiscService.EVT_UPLOADIMAGE.
     */
    private void deleteFile(File file) {
        MiscApi.uploadImage900(file);
    }

    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String event, Object data) {
        LogMessage message = (LogMessage) data;
        Result result;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            // badgeUrl stays empty after a failed upload, so turning this off switches dataEnsure
            // to the "please upload a badge" message.
            hasNewImage = false;
            ToastUtils.showToast(MovieBarCreate.this, message.getCategory());
        } else {
            result = (Result) message.getData();
            String rs = result.getResult();
            if (!"RESULT_OK".equals(rs)) {
                hasNewImage = false;
                ToastUtils.showToast(MovieBarCreate.this,
                        ApiConfig.getResultMessage(rs));
            } else {
                badgeUrl = (String)result.getValue();
            }
        }
    }

    public void dataEnsure() {

        // A phone number is required; a null or empty number skips all checks and opens the
        // phone-binding screen.
        if(AppSession.getInstance().getCurrentUser().getTelephone() != null && !"".equals(AppSession.getInstance().getCurrentUser().getTelephone())){

            String title = etBarTitle.getText().toString();
            String des = etBarDes.getText().toString();

            // Checks run in the order badge, title, description. For example, with an image picked
            // and its upload still running, badgeUrl is "" and hasNewImage is true, so the wait
            // toast shows and nothing is sent.
            if(!hasNewImage){
                if (badgeUrl == null) {
                    ToastUtils.showToast(MovieBarCreate.this, "请上传徽章");
                    return;
                }else {
                    if(badgeUrl.equals("")){
                        ToastUtils.showToast(MovieBarCreate.this, "请上传徽章");
                        return;
                    }
                }
            }else {
                if (badgeUrl == null) {
                    ToastUtils.showToast(MovieBarCreate.this, "徽章上传中，请稍后提交");
                    return;
                }else {
                    if(badgeUrl.equals("")){
                        ToastUtils.showToast(MovieBarCreate.this, "徽章上传中，请稍后提交");
                        return;
                    }
                }
            }


            // Only the exact empty string is rejected, so a title made only of spaces passes.
            if(title.equals("")){
                ToastUtils.showToast(this, "请输入标题");
            }else {
                if(des.equals("")){
                    ToastUtils.showToast(this, "请输入简介");
                }else {

                    // The button turns grey and unclickable as soon as the request is sent, so a
                    // second tap can't send another; onSubmit re-enables it if the request fails.
                    MovieBarApi.createBar(title, des, badgeUrl);

                    tvSubmit.setClickable(false);
                    tvSubmit.setTextColor(0xFFDADADA);
                    tvSubmit.setBackgroundResource(R.drawable.stroke_grey_button);
                    tvSubmit.setText("等待审核");


                }
            }

        }else {
            ToastUtils.showToast(MovieBarCreate.this, "请先绑定手机号");
            AppNavigator.openBoundTelephone(this);
        }

    }

    @ReceiveEvents(name = "MovieBarService.EVT_BAR_CREATE")
    private void onSubmit(String event, Object data) {
        LogMessage message = (LogMessage) data;
        Result result;

        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {

            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            ToastUtils.showToast(MovieBarCreate.this, message.getCategory());
            enableSubmit();
        } else {

            result = (Result) message.getData();
            String rs = result.getResult();
            if (!"RESULT_OK".equals(rs)) {

                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // RESULT_NO_PERM sends the user to bind a phone, the same step dataEnsure takes.
                if("RESULT_NO_PERM".equals(rs)){
                    ToastUtils.showToast(MovieBarCreate.this, "请先绑定手机号");
                    AppNavigator.openBoundTelephone(this);
                } else {
                    ToastUtils.showToast(MovieBarCreate.this, ApiConfig.getResultMessage(rs));
                }
                enableSubmit();

            } else {
                // On success the button keeps the waiting state set in dataEnsure.
                ToastUtils.showToast(MovieBarCreate.this, "申请已提交，请耐心等待审核");
            }
        }
    }

    /**
     * Restores the clickable orange "提交申请" look, the same look onExamine uses when no application
     * is pending.
     */
    private void enableSubmit() {
        tvSubmit.setClickable(true);
        tvSubmit.setTextColor(0xFFFF7E3A);
        tvSubmit.setBackgroundResource(R.drawable.stroke_orange_button);
        tvSubmit.setText("提交申请");
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == tvCancel) {
            close();
        } else if (v == ciBar) {
            // Opens the gallery picker; the chosen image returns to onActivityResult under code
            // 279.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 279);
        } else if (v == tvSubmit) { // 提交信息
            dataEnsure();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, so the prompt shows again each time the window regains focus
        // while no phone is bound; the popup is built once and reused.
        if(AppSession.getInstance().getCurrentUser().getTelephone() == null || "".equals(AppSession.getInstance().getCurrentUser().getTelephone())){
            if(askPopwindow == null)
                askPopwindow = new CommonAskSurePopwindow(this);
            askPopwindow.fillData("您还没有绑定手机，前往绑定？");
            askPopwindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);

        }
    }

}
