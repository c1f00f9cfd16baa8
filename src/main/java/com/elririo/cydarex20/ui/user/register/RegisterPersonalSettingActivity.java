/*
 * Last step of sign-up: gathers alias, signature, gender, tags and an avatar, then registers the
 * account with the telephone, password and code passed from the SMS screen. The avatar is uploaded
 * first with MiscApi.uploadImage240, and its URL arrives through the MiscService.EVT_UPLOADIMAGE
 * event. Tags come back from AddTagActivity through onActivityResult. The Finish button checks
 * that each required value is present, sends UserService.register and disables itself until
 * onRegister reports a failure. On success the login response is cached and put on AppSession, the
 * signature is sent by a separate call, the account is saved and the main tabs open.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.XmlCharUtil;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.activity.AddTagActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 完善个人信息activity
 */
public class RegisterPersonalSettingActivity extends BaseActivity {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(click = true, id = R.id.btn_finish)
    private Button btnFinish;

    @InjectView(click = true, id = R.id.ci_profile)
    private CircleImageView ciProfile;

    @InjectView(click = true, id = R.id.et_alias)
    EditText etAlias;

    @InjectView(click = true, id = R.id.et_sign)
    EditText etSign;

    @InjectView(click = true, id = R.id.ll_tag)
    private LinearLayout llTag;

    @InjectView(click = true, id = R.id.rb_male)
    private RadioButton rbMale;

    @InjectView(click = true, id = R.id.rb_female)
    private RadioButton rbFemale;

    @InjectView(click = true, id = R.id.tv_tag)
    private TextView tvTag;

    @InjectView(click = true, id = R.id.iv_tag)
    private ImageView iv_tag;

    private PickPicturePopu picturePopup;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    /**
     * URL of the uploaded avatar; it stays empty until onUploadImage gets a successful reply, and
     * Finish refuses to register while it is empty.
     */
    private String logoUrl = "";

    /**
     * Guards onResume so the text watchers are attached only once; attaching them a second time
     * would run each check twice.
     */
    private boolean firstResume = true;

    private String draft = "";

    /**
     * alias, gender, tags and sign are filled when Finish is tapped, then read later by
     * submitRegister and onModifyProfile.
     */
    private String alias = "";

    private String gender = "";

    private List<String> tags;

    private String sign = "";

    private ArrayList<String> tagList; //用户已添加的标签列表

    private String tel;

    private String pwd;

    private String ac;

    /**
     * Set just before a watcher restores the old text, so the callbacks fired by that setText
     * neither overwrite the saved copy nor check it again.
     */
    boolean skipSignChange;

    boolean skipAliasChange;

    /**
     * Text as it was before the latest edit, captured in beforeTextChanged and restored when an
     * edit is rejected.
     */
    String lastAlias;

    String lastSign;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_filldata_setting);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        if (tel == null || tel.isEmpty()) {
            ToastUtils.showToast(this, "tel == null");
            close();
        }
        pwd = intent.getStringExtra("pwd");
        ac = intent.getStringExtra("ac");

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            initViews();
            firstResume = false;
        }
    }

    private void initViews() {
        // logoUrl is still empty here, so the placeholder drawable shows until an upload succeeds.
        ImageLoader.getInstance().displayImage(logoUrl, ciProfile, CommonUtils.createImageOptions(R.drawable.login_me));
        etAlias.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!skipAliasChange) {
                    // Only an edit that inserts exactly two characters at once is checked;
                    // XmlCharUtil.containsXmlChar decides whether those two characters are kept.
                    if (count == 2) {
                        String str = s.toString().substring(start, start + 2);
                        if (!XmlCharUtil.containsXmlChar(str)) {
                            skipAliasChange = true;
                            // Trace: setText calls beforeTextChanged, which skips saving because
                            // the flag is set, then onTextChanged, which takes the else branch and
                            // clears the flag, so normal checking resumes on the next edit.
                            etAlias.setText(lastAlias);
                            etAlias.invalidate();
                            // Puts the cursor at the end of the restored text; for a length of 0
                            // or 1 the cursor stays where setText placed it.
                            if (etAlias.getText().length() > 1) {
                                Selection.setSelection(etAlias.getText(), etAlias.getText().length());
                            }
                            ToastUtils.showToast(RegisterPersonalSettingActivity.this, "亲，不能输入表情哦~");
                        }
                    }
                } else {
                    skipAliasChange = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipAliasChange) {
                    lastAlias = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSign.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same reject-and-restore logic as the alias field, with its own flag and saved
                // copy so the two fields never interfere.
                if (!skipSignChange) {
                    if (count == 2) {
                        String str = s.toString().substring(start, start + 2);
                        if (!XmlCharUtil.containsXmlChar(str)) {
                            skipSignChange = true;
                            etSign.setText(lastSign);
                            etSign.invalidate();
                            if (etSign.getText().length() > 1) {
                                Selection.setSelection(etSign.getText(), etSign.getText().length());
                            }
                            ToastUtils.showToast(RegisterPersonalSettingActivity.this, "亲，不能输入表情哦~");
                        }
                    }
                } else {
                    skipSignChange = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!skipSignChange) {
                    lastSign = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back closes the picture popup when it is open and otherwise leaves the screen; in both
        // cases the key is consumed, and every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != picturePopup && picturePopup.isShowing()) {
                loadingDialog.dismiss();
                if (picturePopup.isShowing()) {
                    picturePopup.dismiss();
                }
            } else {
                close();
            }

            result = true;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results of any request are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 278:
                    // Reads the path that PickPicturePopu holds in a static field rather than
                    // anything in data.
                    if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
                        ImageUtils.addToGallery(PickPicturePopu.photoPath);
                        uploadPhoto(new File(PickPicturePopu.photoPath));
                    } else {
                        ToastUtils.showToast(this, "获取照片失败");
                    }
                    break;
                case 279:
                    String filePath = ImageUtils.getImagePathFromIntent(this, data);
                    if (!Strings.isEmpty(filePath)) {

                        ciProfile.setBackgroundResource(R.drawable.cross);
                        File img = new File(filePath);
                        // A path that resolves to no existing file shows an error instead of
                        // uploading.
                        if (img != null && img.exists()) {
                            uploadPhoto(img);
                        } else {
                            ToastUtils.showToast(this, "获取图片失败");
                        }
                    }
                    break;

                // Matches the request code used when opening AddTagActivity from the tag label or
                // icon.
                case 0x118:
                    tagList = data.getStringArrayListExtra("tagList");
                    if (tagList != null && !tagList.isEmpty()) {
                        StringBuffer tagBuffer = new StringBuffer();
                        for (String tag : tagList)
                            tagBuffer.append(tag).append(",");
                        // Drops the trailing comma: the list [a, b] builds "a,b," and shows "a,b".
                        // A null or empty list leaves the label unchanged.
                        tagBuffer.deleteCharAt(tagBuffer.length() - 1);
                        tvTag.setText(tagBuffer.toString());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 将图片上传到服务器
     */
    private void uploadPhoto(File img) {
        loadingDialog.show(R.string.submiting);
        // Returns without a result; the dialog is dismissed and logoUrl is set in onUploadImage
        // when MiscService.EVT_UPLOADIMAGE arrives.
        MiscApi.uploadImage240(img);
    }

    /**
     * 图片上传结果
     */
    @ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
    private void onUploadImage(String evtCode, Object reObj) {
        @SuppressWarnings("unchecked")
        LogMessage response = (LogMessage) reObj;

        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(this, response.getErrorMessage());
        } else {
            Result result = (Result) response.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                // Only this branch sets logoUrl, so a failed upload keeps the previous value.
                logoUrl = (String) result.getValue();
                ImageLoader.getInstance().displayImage(logoUrl, ciProfile, CommonUtils.createImageOptions(R.drawable.login_me));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * 修改个人信息结果
     */
    @ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
    private void onModifyProfile(String evtCode, Object reObj) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        @SuppressWarnings("unchecked")
        LogMessage response = (LogMessage) reObj;

        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, response.getErrorMessage());
        } else {
            Result result = (Result) response.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                // On success the cached logo and the session's login user are updated from the
                // fields captured when Finish was tapped.
                CacheUtil.saveProfileLogo(logoUrl);
                ImageLoader.getInstance().displayImage(logoUrl, ciProfile, CommonUtils.createImageOptions(R.drawable.login_me));
                User user = AppSession.getInstance().getLoginUser();
                user.setLogo(logoUrl);
                user.setAlias(alias);
                user.setGender(gender);
                user.setTagList(tags);
                user.setSign(sign);
                ToastUtils.showToast(this, " 修改成功 ");
            }
        }

    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == ciProfile) {
            if (null == picturePopup) {
                picturePopup = new PickPicturePopu(this);
            }
            // A freshly inflated layout serves only as the anchor for showing the popup.
            View parent = getLayoutInflater().inflate(R.layout.activity_personal_setting, null);
            picturePopup.showAsDropDown(parent);
        } else if (v == btnFinish) {
            // Values are captured before validation, so alias, tags and sign hold the latest text
            // even when a check below stops the submit.
            alias = etAlias.getText().toString();
            String tag = tvTag.getText().toString();
            // The label is split on commas, the same separator the tag result uses; an empty label
            // gives a single empty entry, which the tag check below rejects.
            tags = Arrays.asList(tag.split(","));
            sign = etSign.getText().toString();
            // Checks run in a fixed order: alias, gender, tag label, then avatar; the first
            // missing value shows its toast and returns.
            if (!etAlias.getText().toString().equals("") && etAlias.getText().toString() != null) {
                // Gender is taken from the checked radio button at submit time, overriding any
                // value set by the click branches below.
                if (rbMale.isChecked()) {
                    gender = "男";
                } else if (rbFemale.isChecked()) {
                    gender = "女";
                } else {
                    ToastUtils.showToast(this, "请选择性别");
                    return;
                }
            } else {
                ToastUtils.showToast(this, "请输入昵称");
                return;
            }
            if (!tag.equals("") && tag != null) {
            } else {
                ToastUtils.showToast(this, "请选择标签");
                return;
            }
            if (logoUrl.equals("")) {
                ToastUtils.showToast(this, "请上传头像");
                return;
            }

            submitRegister();
            // Disabled after sending so a second register request can't be made; onRegister
            // re-enables it only on failure.
            btnFinish.setEnabled(false);

        } else if (v == rbMale) {
            gender = "男";
        } else if (v == rbFemale) {
            gender = "女";
        } else if (v == tvTag) {
            Intent intent = new Intent(this, AddTagActivity.class);
            // Passes the current tags, which are null before the first pick, so AddTagActivity can
            // start from them.
            intent.putStringArrayListExtra("tagList", tagList);
            startActivityForResult(intent, 0x118);
        } else if (v == iv_tag) {
            Intent intent = new Intent(this, AddTagActivity.class);
            intent.putStringArrayListExtra("tagList", tagList);
            startActivityForResult(intent, 0x118);
        } else {
            L.w("unknown view,%s", v.toString());
        }

    }

    private void submitRegister() {
        loadingDialog.show();

        // Combines the telephone, password and captcha from the earlier screens with the profile
        // values captured at Finish.
        RequestParams params = new RequestParams();
        params.put("alias", alias);
        params.put("password", pwd);
        params.put("telephone", tel);
        params.put("captcha", ac);
        params.put("gender", gender);
        params.put("tags", tags);
        params.put("logo", logoUrl);
        params.put("userDevice", "android");
        loadingDialog.show();
        // The reply arrives as UserService.EVT_REGISTER and is handled by onRegister.
        UserService.register(params);

    }

    @ReceiveEvents(name = "UserService.EVT_REGISTER")
    private void onRegister(String evtCode, Object rsObj) {
        loadingDialog.dismiss();
        @SuppressWarnings("unchecked")
        LogMessage event = (LogMessage) rsObj;
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, event.getErrorMessage());
            // Both failure paths re-enable Finish so the user can retry.
            btnFinish.setEnabled(true);
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
                btnFinish.setEnabled(true);
            } else {
                if (result.getValue() == null) {
                    L.d("loginResponse5 == null");
                }
                // On success the result value is the LoginResponse5 that holds the new user.
                LoginResponse5 loginResponse5 = (LoginResponse5) result.getValue();
                // The login response is cached and set on AppSession before enterMain, so the main
                // screen starts with the new user.
                CacheUtil.saveObject(loginResponse5, "cydarex_login_response5");

                CacheUtil.saveProfileLogo(loginResponse5.getUser().getLogo());

                AppSession.getInstance().setLoginResponse(loginResponse5);
                // The register call takes no signature: it is sent as the new user's own change.
                if (!Strings.isEmpty(sign)) {
                    UserService.modifySign(sign);
                }
                // The account is remembered only when both telephone and password are present.
                if (!Strings.isEmpty(tel) && !Strings.isEmpty(pwd)) {
                    AppPreferences.saveAccount(this, tel, pwd);
                }
                enterMain();
                ToastUtils.showToast(this, "注册成功！");
            }
        }

    }

    private void enterMain() {
        // If the account manager has no session yet, it logs in with the session user's id, turned
        // into a string, and encoded password; a null user skips this login.
        if (!AccountManager.getInstance().isLoggedIn()) {
            User user = AppSession.getInstance().getUser();
            if (user != null) {
                AccountManager.getInstance().login("" + user.getId(), user.getEncodePassword());
            }
        }
        Intent i = new Intent(this, TabMainActivity.class);
        // CLEAR_TOP closes any activities above an existing TabMainActivity in the task instead of
        // stacking a second one on top of them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//注册成功后直接回到主界面
        i.putExtra("loginTip", AppSession.getInstance().getLoginTip());
        startActivity(i);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        close();
    }

}
