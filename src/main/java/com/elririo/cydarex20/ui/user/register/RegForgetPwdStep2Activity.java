/*
 * Second step of password reset: it takes the phone number from the "tel" extra, lets the user
 * type the verification code, and checks it with UserService.validateCaptcha. The reply comes back
 * as a UserService.EVT_VALIDATE_AC event, handled by onValedateAc. On success it starts
 * RegForgetPwdStep3Activity with the code and phone, then closes this screen. A 60-second
 * CountDownTimer, built in onResume and dropped in onPause, keeps the resend link disabled.
 * Tapping the link restarts the countdown and requests a new code.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 第二步: 输入验证码
 */
public class RegForgetPwdStep2Activity extends BaseActivity {  
    /**
     * Null whenever the activity is paused. onResume uses null as the signal to build and start a
     * new timer, so every return to the screen restarts the full 60-second wait.
     */
    CountDownTimer countDownTimer;
    @InjectView(click=true, id=R.id.btn_back)//返回
    private ImageButton btnBack;
    
    @InjectView(click=true, id=R.id.tv_time)//重新获取验证码
    TextView tvTime;
    
    @InjectView(click=true, id=R.id.tv_sub)//下一步
    private TextView tvSub;
    
    @InjectView(id=R.id.tv_title)
    private TextView tvTitle;
    
    @InjectView(id=R.id.edt_sjh)
    private CustomEditText edtSjh;
    
    private String authCode;

    private String phone;
    
    @Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_forget_pwd2);
	}
	
	@Override
	protected void initView() {
		// Only reports that a code was sent; no code request is made here.
		ToastUtils.showToastResId(this, R.string.message_sended);
		tvTitle.setText("填写验证（2/3）");
		// Every later request and the step-3 intent use this phone number; it is null if the extra
		// is absent.
		phone = this.getIntent().getStringExtra("tel");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(countDownTimer == null){
			countDownTimer = new CountDownTimer(60000L, 1000L){
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 45500 ms left shows as 45. The link stays
					// unclickable while ticking.
					tvTime.setText(String.format("%d秒后重新获取验证码",(millisUntilFinished/1000)));
					tvTime.setClickable(false);
				}
				@Override
				public void onFinish() {
					// The resend link becomes clickable again only once the whole countdown has
					// run out.
					tvTime.setText(String.format("重新获取验证码"));
					tvTime.setClickable(true);
				}
			};
			countDownTimer.start();
		}
	}
	
	@Override
	protected void onPause() {
		// Cancelling stops ticks from reaching the view while paused, and nulling makes onResume
		// build a fresh timer.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onHandleClick(View v) {
		if(v == btnBack){//返回
			close();
		}else if(v == tvSub){//进入下一步
			authCode = edtSjh.getText().toString();
			// Empty input and codes under 6 characters are refused locally. Anything of 6 or more
			// characters, such as a 7-character entry, is sent to the server unchanged.
			if(Strings.isEmpty(authCode)) {
				ToastUtils.showToastResId(this, R.string.ac_is_empty);
			} else if (authCode.length() < 6){
				ToastUtils.showToastResId(this, R.string.ac_is_short);
			} else {
				// The dialog stays up until onValedateAc dismisses it, whatever the outcome.
				loadingDialog.show();
				UserService.validateCaptcha(phone, authCode);
			}
		}else if(v == tvTime){//重新获取验证码
			if(countDownTimer != null){
				// Calling start() again begins the full 60 seconds anew, so the link is disabled
				// from the first tick.
				countDownTimer.start();
			}
			resendCode();
		}
	}
	
	@ReceiveEvents(name="UserService.EVT_VALIDATE_AC")
	private void onValedateAc(String evtName, Object evtData){
		loadingDialog.dismiss();
        
		// A message of "HTTP_RESPONSE_FAIL" marks a request that failed, with the text to show in
		// its category. Any other message carries the server Result as its data.
		LogMessage err = (LogMessage)evtData;
        if(err.getMessage().equals("HTTP_RESPONSE_FAIL")){
        	ToastUtils.showToast(this, err.getCategory());
        }
        else{
        	Result result = (Result)err.getData();
        	String respCode = result.getResult();
        	// Any code other than RESULT_OK is turned into a user message through ApiConfig, and
        	// the user stays on this step to retry.
        	if(!"RESULT_OK".equals(respCode)){
        		ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
        	}
        	else{
            	//切换到第三步页面
            	Intent intent = new Intent(RegForgetPwdStep2Activity.this,RegForgetPwdStep3Activity.class);
            	// Step 3 needs both the checked code and the phone to submit the new password.
            	intent.putExtra("ac", authCode);
            	intent.putExtra("tel",phone);
            	startActivity(intent);
            	// Unlike the registration flow's step 2, this screen closes itself once step 3 has
            	// been started.
            	close();
        	}
        }
	}
    
	private void resendCode(){
		// Passes "resetPassword" as the purpose, where the registration screen passes "register".
		UserService.sendCaptcha(phone, "resetPassword");
		ToastUtils.showToastResId(this, R.string.message_sended);
	}
}
