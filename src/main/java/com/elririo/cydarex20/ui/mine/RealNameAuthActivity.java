/*
 * Collects a user's real name, ID card number, two ID card photos and, when the session user has
 * no stored telephone, a phone number with an SMS code, then submits them for real-name
 * verification. Each network call runs on BackgroundExecutor, and its result returns through an
 * @ReceiveEvents handler on this activity. A click on a card area sets flag and opens the picture
 * picker, and onActivityResult uploads the chosen file. onUploadImage then uses flag to store the
 * returned URL in cardImg1 or cardImg2. A sent code starts a 60-second countdown driven by
 * timerHandler, and a successful verification updates the session user and closes the screen.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.business.base.BaseBusiness;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.FileUtil;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class RealNameAuthActivity extends BaseActivity {
    @InjectView(id = R.id.iv_cardimg1)
    private ImageView ivCardImg1;
    @InjectView(id = R.id.iv_cardimg2)
    private ImageView ivCardImg2;

    @InjectView(click = true, id = R.id.ll_cardimg1)
    private LinearLayout llCardImg1;
    @InjectView(click = true, id = R.id.ll_cardimg2)
    private LinearLayout llCardImg2;

    @InjectView(id = R.id.edt_real_name)
    private CustomEditText edtRealName;
    @InjectView(id = R.id.edt_check_code)
    private CustomEditText edtAc;
    @InjectView(id = R.id.edt_id_card)
    private CustomEditText edtIDCardNo;
    @InjectView(id = R.id.edt_tel)
    private CustomEditText edtTel;
    @InjectView(click = true, id = R.id.tv_title_right)
    private TextView tvTitleRight;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.tv_get_code)
    TextView tvGetCode;
    @InjectView(id = R.id.iv_add1)
    private ImageView ivAdd1;
    @InjectView(id = R.id.iv_add2)
    private ImageView ivAdd2;
    @InjectView(id = R.id.ll_ac)
    private LinearLayout llAc;
    @InjectView(id = R.id.ll_tel)
    private LinearLayout llTel;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    private PickPicturePopu pickPicturePopu;
    String realName;
    String ac;
    String IDCardNo;
    String cardImg1;
    String cardImg2;
    String tel;
    /**
     * Seconds left before the code can be requested again; timerThread counts it down and sets it
     * back to 60 when it reaches zero.
     */
    int timerCount = 60;
    /**
     * Any value other than 1 sends an upload result to the second card image in onUploadImage.
     */
    private int flag = 0;		// 1:编辑身份证正面  2:编辑身份证反面 
    Handler timerHandler;
    /**
     * True when the session user already has a telephone; check then takes tel from the session
     * and skips the phone and code checks.
     */
    private boolean hasTel = false;

    @Override
    protected void onInit() {
        tvTitle.setText(getString(R.string.real_name_auth_title));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.complete));

        // A user with a stored phone never sees the phone and code rows, and that number is reused
        // for submission.
        User user = AppSession.getInstance().getCurrentUser();
        if (user != null && !Strings.isEmpty(user.getTelephone())) {
            llTel.setVisibility(View.GONE);
            llAc.setVisibility(View.GONE);
            tel = user.getTelephone();
            hasTel = true;
        }
    }

    /**
     * The form is sent only when check passes; check also copies the trimmed field values into the
     * fields passed to realNameAuth.
     */
    private void submit() {
        if (check()) {
            loadingDialog.show();
            BackgroundExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    UserBusiness.realNameAuth(realName, IDCardNo, cardImg1, cardImg2, tel, ac);
                }

            });
        }
    }

    /**
     * Handles the verification result, whether it is an HTTP failure, a server error code or
     * success.
     */
    @ReceiveEvents(name = "UserBusiness.EVT_USER_REALNAME_AUTH")
    private void onRealNameAuth(final String evtCode, Object data) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.dismiss();
        LogMessage response = (LogMessage) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        }
        else {
            Result result = (Result) response.getData();
            String _result = result.getResult();
            // On success the in-memory session user gets state 0 and the submitted phone before
            // the screen closes.
            if ("RESULT_OK".equals(_result)) {
                User user = AppSession.getInstance().getCurrentUser();
                user.setState(0);
                user.setTelephone(tel);
                close();
            }
            else {
                ToastUtils.show(this, ApiConfig.getResultMessage(_result));
            }
        }
    }

    /**
     * Runs the checks in a fixed order and toasts only the first failure, returning false. For
     * example, an ID number of 17 characters with both images present fails only the final length
     * test, which accepts only 15 or 18 characters. A missing image is reported before a bad
     * length.
     */
    private boolean check() {
        boolean ret = false;
        realName = edtRealName.getText().toString().trim();
        ac = edtAc.getText().toString().trim();
        IDCardNo = edtIDCardNo.getText().toString().trim();
        // The phone field is read only when no stored number exists, so a stored tel is never
        // overwritten here.
        if (!hasTel) {
            tel = edtTel.getText().toString().trim();
        }
        if (Strings.isEmpty(realName)) {
            ToastUtils.show(this, R.string.real_name_is_empty);
        }
        else if (Strings.isEmpty(tel) && !hasTel) {
            ToastUtils.show(this, R.string.tel_is_empty);
        }
        else if (!CommonUtils.isPhoneNumber(tel) && !hasTel) {
            ToastUtils.show(this, R.string.tel_formate_not_right);
        }
        else if (Strings.isEmpty(ac) && !hasTel) {
            ToastUtils.show(this, R.string.ac_is_empty);
        }
        else if (Strings.isEmpty(IDCardNo)) {
            ToastUtils.show(this, R.string.id_card_no_is_empty);
        }
        else if (Strings.isEmpty(cardImg1)) {
            ToastUtils.show(this, R.string.cardimg1_is_empty);
        }
        else if (Strings.isEmpty(cardImg2)) {
            ToastUtils.show(this, R.string.cardimg2_is_empty);
        }
        else if (IDCardNo.length() != 15 && IDCardNo.length() != 18) {
            ToastUtils.show(this, R.string.id_card_no_is_not_right);
        }
        else {
            ret = true;
        }
        return ret;
    }

    /**
     * Used before requesting a code: reads the phone field into tel and requires it to be
     * non-empty and a valid phone number.
     */
    private boolean checkTel() {
        boolean ret = false;
        tel = edtTel.getText().toString().trim();
        if (Strings.isEmpty(tel)) {
            ToastUtils.show(this, R.string.tel_is_empty);
        }
        else if (!CommonUtils.isPhoneNumber(tel)) {
            ToastUtils.show(this, R.string.tel_formate_not_right);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_real_name_auth);
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so they stop updating tvGetCode after the activity is
        // destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerThread);
        }
        super.onDestroy();
    }

    /**
     * Shows the loading dialog and uploads on a background thread; onUploadImage dismisses the
     * dialog when the result event arrives.
     */
    private void uploadImage(final File file) {
        loadingDialog.show();
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                BaseBusiness.uploadImage(file);
            }
        });
    }

    /**
     * On a successful upload, the value returned by the server is kept as the card image string
     * that submit sends. It is also loaded into the matching preview.
     */
    @ReceiveEvents(name = "BaseBusiness.EVT_UPLOADIMAGE")
    private void onUploadImage(final String evtCode, Object data) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage response = (LogMessage) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        }
        else {
            Result result = (Result) response.getData();
            String _result = result.getResult();
            if ("RESULT_OK".equals(_result)) {
                // The picker popup is still showing while the upload runs and closes only after a
                // successful upload.
                pickPicturePopu.dismiss();
                // flag was set by the last card-area click, so it decides which slot and which
                // preview receive this upload.
                if (flag == 1) {
                    cardImg1 = (String) result.getValue();
                    ivAdd1.setVisibility(View.GONE);
                    ivCardImg1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage((String) result.getValue(), ivCardImg1);
                } else {
                    cardImg2 = (String) result.getValue();
                    ivAdd2.setVisibility(View.GONE);
                    ivCardImg2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage((String) result.getValue(), ivCardImg2);
                }
            }
            else {
                ToastUtils.show(this, ApiConfig.getResultMessage(_result));
            }
        }
    }

    /**
     * Creates the popup once and reuses it; it is anchored to a newly inflated layout view.
     */
    private void showPickPicturePopu() {
        if (pickPicturePopu == null) {
            pickPicturePopu = new PickPicturePopu(this);
        }
        View view = getLayoutInflater().inflate(R.layout.activity_personal_setting, null);
        pickPicturePopu.showAsDropDown(view);
    }

    /**
     * Cancelled results are ignored. Code 278 reads the camera file path kept in
     * PickPicturePopu.photoPath and runs FileUtil.processPhoto on it before uploading. Code 279
     * resolves the album pick to a file path and uploads the file only if it exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String photoFilePath;
            switch (requestCode) {
                case 278: // photo taken with the camera
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        FileUtil.processPhoto(PickPicturePopu.photoPath);
                        uploadImage(new File(PickPicturePopu.photoPath));
                    }
                    else {
                        ToastUtils.show(this, "获取照片失败");
                    }
                    break;
                case 279: // picture picked from the album
                    photoFilePath = FileUtil.getPath(this, data);
                    if (!Strings.isEmpty(photoFilePath)) {
                        File file = new File(photoFilePath);
                        if (file == null || !file.exists()) {
                            ToastUtils.show(this, "获取图片失败");
                        }
                        else {
                            uploadImage(file);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes the fixed type string "cert" together with the validated tel to sendAuthCode.
     */
    private void sendAc(final String s) {
        if (checkTel()) {
            BackgroundExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    UserBusiness.sendAuthCode(tel, s);
                }
            });
        }
    }

    /**
     * On success, disables the get-code button, greys its text and starts the countdown at once
     * with post.
     */
    @ReceiveEvents(name = "UserBusiness.EVT_REAL_NAME_AUTH_INPUT_TEL")
    private void onSendAc(final String evtCode, Object data) {
        LogMessage response = (LogMessage) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        }
        else {
            Result result = (Result) response.getData();
            String _result = result.getResult();
            if ("RESULT_OK".equals(_result)) {
                ToastUtils.show(this, R.string.message_sended);
                tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(getResources().getColor(R.color.tip_text_color));
                timerHandler = new Handler();
                timerHandler.post(timerThread);
            }
            else {
                ToastUtils.show(this, ApiConfig.getResultMessage(_result));
            }
        }
    }

    /**
     * Each tick shows the resend text followed by the formatted seconds, decrements timerCount and
     * posts itself again after 1000 ms. From 60 it shows 60 down to 1, and the tick that finds 0
     * restores the button. That makes 61 ticks about one second apart.
     */
    private Runnable timerThread = new Runnable() {

        @Override
        public void run() {
            if (timerCount == 0) {
                timerHandler.removeCallbacks(this);
                tvGetCode.setText(R.string.resend);
                tvGetCode.setEnabled(true);
                timerCount = 60;
                tvGetCode.setTextColor(getResources().getColor(R.color.text_btn_color));
            }
            else {
                String text = getResources().getString(R.string.resend);
                String time = String.format(getResources().getString(R.string.second), timerCount);
                tvGetCode.setText(text + time);
                timerCount--;
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Clicks on the complete button submit the form, back closes the screen, get-code requests an
     * SMS code, and each card area records its slot in flag before opening the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                submit();
                break;

            case R.id.btn_back:
                close();
                break;

            case R.id.tv_get_code:
                sendAc("cert");
                break;

            case R.id.ll_cardimg1:
                flag = 1;
                showPickPicturePopu();
                break;
            case R.id.ll_cardimg2:
                flag = 2;
                showPickPicturePopu();
                break;

            default:
                break;
        }
    }
}
