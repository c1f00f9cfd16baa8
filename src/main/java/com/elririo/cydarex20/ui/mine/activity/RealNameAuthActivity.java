/*
 * Collects a real name, an ID card number, one uploaded card image and, unless the signed-in
 * account already has a phone number, a phone number with an SMS code, then submits them through
 * UserService. Network replies come back as bus events. onUploadImage fills cardImage, onSendAc
 * starts the resend countdown, and onRealNameAuth updates the session user and closes the screen.
 * The image must be uploaded before submitting, because checkInput rejects an empty cardImage.
 * telFromAccount, set once in initView, decides whether the phone fields are shown and checked, or
 * skipped with tel taken from the account.
 */
package com.elririo.cydarex20.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.MiscApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.IdCardUtils;
import com.elririo.cydarex20.util.ImageUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.File;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class RealNameAuthActivity extends BaseActivity {


	@InjectView(id = R.id.edt_real_name)
	private EditText edtRealName;
	
	@InjectView(id = R.id.edt_iDCardNo)
	private EditText edtIDCardNo;
	
	
	@InjectView(click = true, id = R.id.ll_capture)
	private RelativeLayout llCapture;
	
	@InjectView(id = R.id.ll_ac)
	private LinearLayout llAc;
	@InjectView(id = R.id.ll_tel)
	private LinearLayout llTel;
	
	@InjectView(id = R.id.iv_add)
	private ImageView   ivAdd;
	@InjectView(id = R.id.iv_capture)
	private ImageView   ivCapture;
	@InjectView(id = R.id.tv_add)
	private TextView   tvAdd;
	
	@InjectView(click = true, id = R.id.tv_get_code)
	TextView tvGetCode;
	@InjectView(click = true, id = R.id.btn_submit)
	private Button btnSubmit;
	
	
	@InjectView(id = R.id.edt_ac)
	private EditText edtAc;
	@InjectView(id = R.id.edt_tel)
	private EditText edtTel;
	
	
	private String realName;
	
	private String idCardNo;
	
	/**
	 * Value returned by a successful upload, stored by onUploadImage; it stays null until then,
	 * and checkInput refuses to submit while it is empty.
	 */
	private String cardImage;
	
	/**
	 * Created on first use in showPickPopup and reused afterwards; onUploadImage dismisses it once
	 * an upload succeeds.
	 */
	private PickPicturePopu pickPopup;
	
	private String tel;
	private String acCode;
	
	
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	
	
	// 计时器
	private CountDownTimer codeCountDown;


	private int countdownSeconds = 60;

	private int state = 0;
	/**
	 * True only when initView found a telephone on the current user; the phone and code rows are
	 * then hidden, tel keeps the account number, and checkInput skips every phone and code check.
	 */
	private boolean telFromAccount = false;
	

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_yanzhengma);

	}

	@Override
	protected void initView() {
		
		User user = AppSession.getInstance().getCurrentUser();
		if (user != null && !Strings.isEmpty(user.getTelephone())) {
			llTel.setVisibility(View.GONE);
			llAc.setVisibility(View.GONE);	
			tel = user.getTelephone();			
			telFromAccount = true;
		}
		
		// Runs 60 seconds in 1-second ticks and is started only by a successful captcha reply;
		// each tick shows whole seconds left (59000 ms gives "59秒") and keeps the button disabled,
		// and onFinish re-enables it as a resend button.
		codeCountDown = new CountDownTimer(60 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tvGetCode.setClickable(false);
				tvGetCode.setTextColor(Color.parseColor("#ababab"));
				tvGetCode.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				tvGetCode.setClickable(true);
				tvGetCode.setTextColor(Color.parseColor("#2297fa"));
				tvGetCode.setText("重新发送");
			}
		};

	}

	/**
	 * 真实认证
	 * 
	 */
	private void submitAuth() {
		if (checkInput()) {
			
			loadingDialog.show();
			// The reply arrives later as EVT_USER_REALNAME_AUTH in onRealNameAuth, which hides the
			// loading dialog shown above.
			UserService.submitRealNameAuth(realName, idCardNo,cardImage,"",tel,acCode);
		}

	}

	/**
	 * 真实认证
	 * 
	 * @param eventName
	 * @param obj
	 */
	@ReceiveEvents(name = "UserService.EVT_USER_REALNAME_AUTH")
	private void onRealNameAuth(String eventName, Object obj) {

		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		loadingDialog.dismiss();

		LogMessage msg = (LogMessage) obj;

		// Transport failures carry their display text in the category, not in a result code.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();

			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(RealNameAuthActivity.this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				// On success the cached session user gets state 0 and the submitted phone number
				// before the screen closes, so other screens read the new values without a reload.
				User user = AppSession.getInstance().getCurrentUser();
				user.setState(0);
				user.setTelephone(tel);
				close();
			}
		}

	}

	/**
	 * Reads every input into the fields first, because submitAuth sends those fields. The checks
	 * run in a fixed order and only the first failure shows a toast. For example, an empty name
	 * and a bad ID number give only the empty-name message.
	 */
	private boolean checkInput() {
		boolean valid = false;
		
		realName = edtRealName.getText().toString().trim();
		acCode = edtAc.getText().toString().trim();
		idCardNo = edtIDCardNo.getText().toString().trim();
		// 已绑定手机号时输入框被隐藏，沿用账号中的号码
		if (!telFromAccount) {
			tel = edtTel.getText().toString().trim();
		}

		if (Strings.isEmpty(realName)) {
			ToastUtils.showToastResId(this, R.string.real_name_is_empty);
		} else if (Strings.isEmpty(idCardNo)) {
			ToastUtils.showToastResId(this, R.string.id_card_no_is_empty);
		} else if (!IdCardUtils.isValidIdCard(idCardNo)) {
			ToastUtils.showToastResId(this, R.string.id_card_no_is_not_right);
		} else if (Strings.isEmpty(tel) && (!telFromAccount)) {
			ToastUtils.showToastResId(this, R.string.tel_is_empty);
		} else if (!CommonUtils.isValidPhoneNumber(tel) &&  (!telFromAccount)) {
			ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
		} else if (Strings.isEmpty(acCode)  &&  (!telFromAccount)) {
			ToastUtils.showToastResId(this, R.string.ac_is_empty);
		}  else if (Strings.isEmpty(cardImage)) {
			ToastUtils.showToastResId(this, R.string.cardimg1_is_empty);
		}  else {
			valid = true;
		}

		return valid;
	}

	/**
	 * The click handler disables tvGetCode before calling here, so each failure branch re-enables
	 * it; otherwise the button would stay dead until the activity restarts.
	 */
	private boolean checkTel() {
		boolean valid = false;
		
		tel = edtTel.getText().toString().trim();

		if (Strings.isEmpty(tel)) {
			
			tvGetCode.setClickable(true);
			tvGetCode.setTextColor(Color.parseColor("#2297fa"));
			ToastUtils.showToastResId(this, R.string.tel_is_empty);
		} else if (!CommonUtils.isValidPhoneNumber(tel)) {
			tvGetCode.setClickable(true);
			tvGetCode.setTextColor(Color.parseColor("#2297fa"));
			ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
		} else {
			valid = true;
		}

		return valid;
	}
	
	
	
	/**
	 * The dialog shown here is dismissed in onUploadImage when the upload reply arrives.
	 */
	private void uploadImage(File file) {
		loadingDialog.show();
		// 上传图片
		MiscApi.uploadImage240(file);
	}
	
	@ReceiveEvents(name = "MiscService.EVT_UPLOADIMAGE")
	private void onUploadImage(String key, Object data) {

		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		LogMessage msg = (LogMessage) data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();

			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
			} else {
				// The returned value is used both as the stored card image and as the URI that
				// ImageLoader shows in place of the add prompt.
				pickPopup.dismiss();
				cardImage = (String) result.getValue();
				ivAdd.setVisibility(View.GONE);
				tvAdd.setVisibility(View.GONE);
			
				ivCapture.setVisibility(View.VISIBLE);
				
				ImageLoader.getInstance().displayImage( (String)result.getValue(), ivCapture);
				
			}

		}

	}
	
	
	
	
	/**
	 * The popup is anchored to a newly inflated view of another layout, not to a view on this
	 * screen.
	 */
	private void showPickPopup() {
		if (pickPopup == null) {
			pickPopup = new PickPicturePopu(this);
		}

		View parent = getLayoutInflater().inflate(
				R.layout.activity_personal_setting, null);
		pickPopup.showAsDropDown(parent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled picks return early with no message.
		if (resultCode != RESULT_OK)
			return;
		File file = null;
		switch (requestCode) {
		// The camera path is read from the popup's static photoPath, and its rotation is fixed in
		// the file itself before the upload.
		case 278:
			// 拍照

			if (!Strings.isEmpty(PickPicturePopu.photoPath)) {
				// 修正图片角度
				ImageUtils.fixImageRotation(PickPicturePopu.photoPath);
				file = new File(PickPicturePopu.photoPath);
				uploadImage(file);
			} else {
				// 获取照片失败
				ToastUtils.showToast(RealNameAuthActivity.this, "获取照片失败");
			}
			break;
		case 279:
			// 从本地相册获取照片
			String imagePath = ImageUtils.getImagePathFromIntent(this, data);
			// An empty gallery path is ignored without a toast; only a path to a file that does
			// not exist shows an error.
			if (!Strings.isEmpty(imagePath)) {
				file = new File(imagePath);
				
				if (file != null && file.exists()) {
					uploadImage(file);
				} else {
					ToastUtils.showToast(RealNameAuthActivity.this, "获取图片失败");
				}
			}
			break;

		}

	}
	
	private void sendAuthCode(String type) {

		if (checkTel()) {

			UserService.sendCaptcha(tel, type);
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param eventName
	 * @param obj
	 */
	@ReceiveEvents(name = "UserService.EVT_REAL_NAME_AUTH_INPUT_TEL")
	private void onSendAc(String eventName, Object obj) {

		LogMessage msg = (LogMessage) obj;

		// A failed send must re-enable the button, because it was disabled on click and the
		// countdown never starts.
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			tvGetCode.setClickable(true);
			tvGetCode.setTextColor(Color.parseColor("#2297fa"));
			ToastUtils.showToast(RealNameAuthActivity.this, msg.getCategory());

		} else {
			Result result = (Result) msg.getData();
			String resultCode = result.getResult();

			if (!"RESULT_OK".equals(resultCode)) {
				tvGetCode.setClickable(true);
				tvGetCode.setTextColor(Color.parseColor("#2297fa"));
				ToastUtils.showToast(RealNameAuthActivity.this,
						ApiConfig.getResultMessage(resultCode));
			} else {
				ToastUtils.showToastResId(this, R.string.message_sended);

				// 开启倒计时
				codeCountDown.start();

			}

		}

	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating tvGetCode after the activity is gone.
		if (codeCountDown != null) {
			codeCountDown.cancel();
		}
		super.onDestroy();
	}

	// 处理点击事件
	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		// The button is disabled before the request so repeated taps send nothing more; it comes
		// back through checkTel failure, onSendAc failure or the countdown's onFinish.
		case R.id.tv_get_code:
			CommonUtils.hideKeyboard(this, edtTel);
			// 获取验证码
			tvGetCode.setTextColor(Color.parseColor("#ababab"));
			tvGetCode.setClickable(false);
			sendAuthCode("cert");
			break;
		case R.id.ll_capture:
			CommonUtils.hideKeyboard(this, edtRealName);
			// 选择图片
			showPickPopup();
			break;
		case R.id.btn_submit:
			submitAuth();
			break;

		}

	}

}
