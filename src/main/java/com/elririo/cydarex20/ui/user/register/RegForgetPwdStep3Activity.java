/*
 * Last step of password reset: it reads the phone and code from the "tel" and "ac" extras, checks
 * the new password's length in GBK bytes, and calls UserService.resetPassword. The reply arrives
 * as a UserService.EVT_RESETPWD event. On RESULT_OK, onResetPwd stores the phone and new password
 * through AppPreferences.saveLoginInfo and closes the screen; otherwise it shows the failure as a
 * toast.
 */
package com.elririo.cydarex20.ui.user.register;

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
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 第三步: 重设密码
 *
 */
public class RegForgetPwdStep3Activity extends BaseActivity {
	@InjectView(click=true,id=R.id.btn_back)//返回
    private ImageButton btnBack;

	@InjectView(click=true, id=R.id.tv_sub)//下一步
	private TextView tvSub;

	@InjectView(id=R.id.edt_mima)
    private CustomEditText edtMima;
	
    @InjectView(id=R.id.tv_title)
    private TextView tvTitle;
    
    private String authCode;

    private String phone;
    
    /**
     * Set by checkPassword on every submit, so onResetPwd saves the value that was last sent.
     */
    private String password;
    
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_forget_pwd3);
	}
	
	@Override
	protected void initView() {
		tvTitle.setText("重置密码（3/3）");
		phone = this.getIntent().getStringExtra("tel");
		authCode = this.getIntent().getStringExtra("ac");
	}
	
	@Override
	protected void onHandleClick(View v) {
		if(v == btnBack){//返回
			close();
		}else if(v == tvSub){//进入下一步
			if(checkPassword()){
				// Runs only when checkPassword returned true, which has also filled password.
				UserService.resetPassword(phone, authCode, password);
			}
		}
	}
	/***
	 * 提交重置密码返回结果
	 * @param evtName
	 * @param evtData
	 */
	@ReceiveEvents(name="UserService.EVT_RESETPWD")
	private void onResetPwd(String evtName, Object evtData){
		loadingDialog.dismiss();
        
		// HTTP_RESPONSE_FAIL marks a failed request and carries the user-facing text in its
		// category. Any other message holds a Result.
		LogMessage err = (LogMessage)evtData;
        if(err.getMessage().equals("HTTP_RESPONSE_FAIL")){
        	ToastUtils.showToast(this, err.getCategory());
        }
        else{
        	Result result = (Result)err.getData();
        	String respCode = result.getResult();
        	if(!"RESULT_OK".equals(respCode)){
        		ToastUtils.showToast(this, ApiConfig.getResultMessage(respCode));
        	}
        	else{
        		ToastUtils.showToast(this, "重置密码成功");
        		//保存账号和新密码
        		AppPreferences.saveLoginInfo(this, phone, password);
        		close();
        	}
        }
	}
    
	private boolean checkPassword(){
		boolean bret = false;
		password = edtMima.getText().toString();
        // Stays 0 if GBK encoding throws, and a length of 0 is then reported as an empty password.
        int byteLen = 0;
		try { 
			// Length is counted in GBK bytes, not characters. An ASCII character is one byte and a
			// Chinese character two, so "abc123" is 6 and passes, while 8 Chinese characters make
			// 16, the upper limit.
			byteLen = password.getBytes("gbk").length; 
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
		}
		// The accepted range is 6 to 16 bytes inclusive. For example, 5 bytes shows pwd_short and
		// 17 shows pwd_long.
		if(byteLen <= 0){
			ToastUtils.showToast(this, getString(R.string.pwd_not_null));
        }
		else if(byteLen < 6){
			ToastUtils.showToast(this, getString(R.string.pwd_short));
        }
		else if (byteLen > 16) {
			ToastUtils.showToast(this, getString(R.string.pwd_long));
        }
        else{
        	bret = true;
        }
		return bret;
	}
	
}
