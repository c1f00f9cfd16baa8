/*
 * Profile step shared by two flows. When the "type" extra is "sf" it updates the user with
 * UserService.updateUser; otherwise it registers a new account with UserService.register, using
 * the phone, password and code from the extras. Both flows require an uploaded avatar and a
 * nickname. A captured or picked photo goes through MiscApi.uploadImage240, and onUploadImage
 * stores the returned URL in avatarUrl, which check() requires. Gender is set by the RegEvt events
 * and starts as 女. Either success event leads to RegStep4ChoiceSignActivity. A successful
 * registration first signs the user in and saves the credentials.
 */
package com.elririo.cydarex20.ui.user.register;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.common.CommonAskSurePopwindow;
import com.elririo.cydarex20.ui.common.PickPicturePopu;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 注册第三步(完善资料) 填写昵称以及上传头像
 */
public class RegStep3Activity extends BaseActivity {
	/**
	 * Selects the flow: "sf" means profile completion, and any other value, including null, means
	 * registration.
	 */
	String type;
	@InjectView(click = true, id = R.id.btn_back)
	// 返回
	private ImageButton btnBack;

	@InjectView(click = true, id = R.id.ci_profile)// 头像
	private CircleImageView ciProfile;
	@InjectView(click = true, id = R.id.tv_sub)// 注册
	private TextView tvSub;
	@InjectView(id = R.id.edt_name)
	private CustomEditText edtName;
	@InjectView(id = R.id.edt_yqm)
	private CustomEditText edt_yqm;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_sex)
	private TextView tvSex;
	/**
	 * Created on the first avatar tap and reused. Its static photoPath is read back in
	 * onActivityResult.
	 */
	private PickPicturePopu avatarPopup;// 上传头像对话框
	private String phone;

	private String password;

	private String authCode;

	/**
	 * 头像URL
	 */
	private String avatarUrl = "";

	/**
	 * Filled from the name field each time check() runs, so register and completeProfile send the
	 * value just validated.
	 */
	private String nickname = "";

	/**
	 * 男或者女
	 */
	private String gender = "女";// 默认是女

	/**
	 * Both popups are created on first use and kept for later taps.
	 */
	RegChoicePupwindow sexPopup;
	CommonAskSurePopwindow exitDialog;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_fill_personinfo);
	}

	@Override
	protected void initView() {
		type = this.getIntent().getStringExtra("type");
		if ("sf".equals(type)) {
			tvTitle.setText("完善资料");
		} else {
			// 注册
			tvTitle.setText("完善资料（3/3）");
		}
		Intent intent = this.getIntent();
		phone = intent.getStringExtra("tel");
		password = intent.getStringExtra("pwd");
		authCode = intent.getStringExtra("ac");
		// Runs before any upload, while avatarUrl is still the empty string it was declared with.
		ImageLoader.getInstance().displayImage(avatarUrl, ciProfile,
				CommonUtils.createImageOptions(R.drawable.login_me));
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {// 返回
			// Back does not leave directly. Leaving happens only in onASK_OK, when
			// CommonEvent.EVT_ASK_OK arrives.
			if (exitDialog == null) {
				exitDialog = new CommonAskSurePopwindow(this);
			}
			exitDialog.fillData("确定要放弃编辑?");
			exitDialog.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		} else if (v == tvSub) {// 注册 完成
			// check() also copies the name field into nickname, so it must run before either
			// submit.
			if (check()) {
				if ("sf".equals(type)) {
					completeProfile();
				} else {
					// 注册提交
					register();
				}
			}
		} else if (v == ciProfile) {
			if (avatarPopup == null) {
				avatarPopup = new PickPicturePopu(this);
			}
			avatarPopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		} else if (v == tvSex) {// 选择性别
			if (sexPopup == null) {
				sexPopup = new RegChoicePupwindow(this);
			}
			// gender changes only through onNAN and onNV; the popup itself sets nothing here.
			sexPopup.showAsDropDown(tvSex);
		}

	}

	public boolean check() {// 完善资料 检查内容
		boolean bret = false;
		nickname = edtName.getText().toString();
		// The avatar is checked first, so with both missing only the upload prompt appears. An
		// uploaded avatar with an empty name shows the nickname prompt.
		if (avatarUrl == null || "".equals(avatarUrl)) {
			ToastUtils.showToast(this, "请上传头像");
		} else {
			if (nickname == null || "".equals(nickname)) {
				ToastUtils.showToast(this, "请填写昵称");
			} else {
				bret = true;
			}
		}
		return bret;
	}

	private void register() {// 注册
		loadingDialog.show();
		RequestParams params = new RequestParams();
		// The full account goes in one request: the credentials received as extras, the profile
		// fields, a fixed "android" device tag and QKApplication.deviceId as uid.
		params.put("password", password);
		params.put("telephone", phone);
		params.put("captcha", authCode);
		params.put("gender", gender);
		params.put("logo", avatarUrl);
		params.put("alias", nickname);
		params.put("userDevice", "android");

		// The invite code is trimmed and added only when not blank, so "  " becomes "" and is left
		// out.
		String inviteCodestr = edt_yqm.getText().toString().trim();
		if (!"".equals(inviteCodestr)) {
			params.put("inviteCode", inviteCodestr);
		}
		params.put("uid", QKApplication.deviceId);
		loadingDialog.show();
		UserService.register(params);
	}

	private void completeProfile() {// 完善资料 提交

		RequestParams params = new RequestParams();

		String inviteCodestr = edt_yqm.getText().toString().trim();
		if (!"".equals(inviteCodestr)) {
			params.put("inviteCode", inviteCodestr);
		}
		loadingDialog.show();
		// updateUser receives the trimmed invite code directly, whether empty or not.
		UserService.updateUser(avatarUrl, nickname, gender, inviteCodestr);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results are handled, so a cancelled camera or gallery leaves the avatar
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {// -1
			// Request codes other than the two cases below are ignored.
			switch (requestCode) {
			case 278:// 照相 头像上传拍照
				if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
					ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
					uploadAvatar(new File(PickPicturePopu.photoPath));
				} else {
					ToastUtils.showToast(this, "获取照片失败");
				}
				break;
			case 279:// 从相册获取 头像上传相册
				String imagePath = ImageUtils.getImagePathFromIntent(this,
						intent);
				if (!Strings.isEmpty(imagePath)) {
					ciProfile.setBackgroundResource(R.drawable.cross);
					File avatar = new File(imagePath);
					// A path can resolve to a file that no longer exists. Only an existing file is
					// uploaded; otherwise a toast reports the failure.
					if (avatar != null && avatar.exists()) {
						uploadAvatar(avatar);
					} else {
						ToastUtils.showToast(this, "获取图片失败");
					}
				}
				break;
			}
		}
	}

	/***
	 * 完善个人资料 更新返回
	 * 
	 * @param evtName
	 * @param evtData
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
	private void onUpdate(String evtName, Object evtData) {
		loadingDialog.dismiss();

		LogMessage err = (LogMessage) evtData;
		if (err.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, err.getCategory());
		} else {
			Result result = (Result) err.getData();
			String respCode = result.getResult();
			if (!"RESULT_OK".equals(respCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
			} else {
				// Profile completion does not close this screen before moving on to tag choice.
				startActivity(new Intent(RegStep3Activity.this,
						RegStep4ChoiceSignActivity.class));
			}
		}
	}

	/***
	 * 注册 返回
	 * 
	 * @param evtName
	 * @param evtData
	 */
	@ReceiveEvents(name = "UserService.EVT_REGISTER")
	private void onRegister(String evtName, Object evtData) {
		loadingDialog.dismiss();

		LogMessage err = (LogMessage) evtData;
		if (err.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, err.getCategory());
		} else {
			Result result = (Result) err.getData();
			String respCode = result.getResult();
			if (!"RESULT_OK".equals(respCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
			} else {
				/***
				 * 注册完整返回LoginResponse5 保存头像 保存用户信息 保存用户手机号密码 请求会话发送 切换到下一步
				 */
				if (result.getValue() == null) {
					L.d("loginResponse5 == null");
				}
				LoginResponse5 re = (LoginResponse5) result.getValue();
				// The logo from the registration reply is cached as the profile image before the
				// session is applied.
				CacheUtil.setProfileString(re.getUser().getLogo());// 保存头像

				// The registration reply is used as a login reply, so the new account is signed in
				// without a separate login call.
				AppSession.getInstance().applyLogin(re); // 保存用户信息
				// 保存用户手机号密码
				if (!Strings.isEmpty(phone) && !Strings.isEmpty(password)) {
					AppPreferences.saveLoginInfo(this, phone, password);
				}
				// 请求会话发送
				MiscApi.sendDmList();

				// 注册完成
				// 完善资料
				startActivity(new Intent(RegStep3Activity.this,
						RegStep4ChoiceSignActivity.class));
			}
		}
	}

	private void uploadAvatar(File avartarFile) {
		// show progress dialog
		loadingDialog.showMessage(R.string.submiting);
		// do submit 上传头像
		MiscApi.uploadImage240(avartarFile);
		// The local file is shown at once as a preview. onUploadImage replaces it with the server
		// URL once the upload succeeds.
		ImageLoader.getInstance().displayImage(
				"file://" + avartarFile.getPath(), ciProfile,
				CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
	}

	/***
	 * 上传头像
	 * 
	 * @param evtName
	 * @param evtData
	 */
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String evtName, Object evtData) {
		LogMessage err = (LogMessage) evtData;
		if (err.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			// Both failure paths dismiss the dialog and return early, leaving avatarUrl unchanged.
			// check() therefore still blocks submission unless an earlier upload succeeded.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtils.showToast(this, err.getCategory());
			return;
		}
		Result result = (Result) err.getData();
		String respCode = result.getResult();
		if (!"RESULT_OK".equals(respCode)) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
			return;
		}
		loadingDialog.dismiss();
		// The upload's result value is the image URL. From here on, check() accepts the avatar.
		avatarUrl = (String) result.getValue();
		ImageLoader.getInstance().displayImage(
				avatarUrl,
				ciProfile,
				CommonUtils.createImageOptions(R.drawable.login_me));
	}

	/***
	 * 点击退出 提示是否确认
	 * 
	 * @param evtName
	 * @param evtData
	 */
	@ReceiveEvents(name = "CommonEvent.EVT_ASK_OK")
	private void onASK_OK(String evtName, Object evtData) {
		// Confirming discards everything entered on this screen; nothing is submitted.
		close();
	}

	@ReceiveEvents(name = "RegEvt.nan")
	private void onNAN(String evtName, Object evtData) {
		// The shown label and the stored value differ: the label is for display, while 男 or 女 is
		// what register and updateUser receive.
		tvSex.setText("帅哥"); // 帅哥
		gender = "男";
	}

	@ReceiveEvents(name = "RegEvt.nv")
	private void onNV(String evtName, Object evtData) {
		tvSex.setText("美女"); // 美女
		gender = "女";
	}
}
