/*
 * Collects a phone number and password for registration, checks them, and asks the user service to
 * send an SMS code, then opens the confirmation screen on success. Clicks on the injected views go
 * through onHandleClick, and the send button leads to sendAcCode and then checkInput. checkInput
 * stores tel and password in fields that onSendAc later reads when the service's named event
 * arrives. So onSendAc relies on checkInput having run first.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.user.RegisterArticleActivity;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 注册获取验证码页面
 */
public class AcActivity extends BaseActivity {
    @InjectView(id = R.id.tv_has_act, click = true)
    private TextView tvas_act;
    @InjectView(id = R.id.tv_protocal, click = true)
    private TextView tvrotocal;
    @InjectView(id = R.id.edt_register_password, click = true)
    private CustomEditText edtRegister_password;
    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.btn_go, click = true)
    private Button btnGo;
    @InjectView(id = R.id.edt_tel, click = true)
    private CustomEditText edtTel;
    @InjectView(id = R.id.iv_agree, click = true)
    private ImageView ivAgree;
    /**
     * Starts as agreed; tapping ivAgree flips it, and checkInput refuses to continue while it is
     * false.
     */
    private boolean agreed = true;
    private String tel;
    private String password;


    @Override
    public void onPreInject() {
        // Sets the layout before the annotated views are injected, so their ids can be found in
        // it.
        super.setContentView(R.layout.activity_register_set_phonenum);
    }


    @Override
    protected void initView() {
    }


	@Override
    public void onHandleClick(View v) {
        // Views are matched by reference against the injected fields; the back button and the "has
        // account" text both just close the page.
        if (v == btnBack) {
            close();
        } else if (v == btnGo) {
            sendAcCode();
        } else if(v == tvas_act){
            close();
        } else if(v == tvrotocal){
            startActivity(new Intent(this,RegisterArticleActivity.class));
        } else if(v == ivAgree){
            // The background drawable mirrors the flag, so the image always shows the current
            // agreement state.
            if(agreed){
                ivAgree.setBackgroundResource(R.drawable.live_selectpart);
                agreed = false;
            }else{
                agreed = true;
                ivAgree.setBackgroundResource(R.drawable.live_selectall);
            }
        } else {
            // Other clicked views, such as the two edit fields also registered for clicks, only
            // log a warning.
            L.w("unknown view,%s", v.toString());
        }
    }


    /**
     * 向后台发送获取验证码请求
     */
    private void sendAcCode() {
    	tel = edtTel.getText().toString().trim();
    	if(checkInput()){
            // The result comes back later as an event handled by onSendAc.
            UserService.sendCaptcha(tel, "register");
    	}
    }
    

    /**
     * 
     * 处理发送验证码的结果
     * 
     * @param msg
     * @param responseEvent
     * 
     */
    @ReceiveEvents(name = "UserService.EVT_REGISTER_SEND_AC")
    private void onSendAc(String msg, Object responseEvent) {
        // Assumes the payload is a LogMessage; when the status is not the failure string, its data
        // is expected to be a Result.
        LogMessage e = (LogMessage) responseEvent;
        if (e.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, e.getErrorMessage());
        } else {
            Result result = (Result) e.getData();
            String rtString = result.getResult();
            // Only RESULT_OK moves on; any other code is turned into a message by ApiConfig.
            if ("RESULT_OK".equals(rtString)) {
            	Intent intent = new Intent(this,ConformSmsActivity.class);
            	// These extras carry the values checkInput stored, not a fresh read of the fields.
            	intent.putExtra("tel", tel);
            	intent.putExtra("pwd", password);
            	startActivity(intent);
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(rtString));
            }
        }
    }
    
    
    /**
     * 验证用户输入的内容
     * 
     * @return 输入是否有效
     * 
     */
    private boolean checkInput() {
    	tel = edtTel.getText().toString().trim();
    	password = edtRegister_password.getText().toString().trim();    	
    	int pwdLen = 0;
        String pwd_gb = "";
    	// Checks run in order (agreement, empty phone, phone format, password length), and the
    	// first failure shows a toast and returns false.
    	if(!agreed){
    		ToastUtils.show(this, "您未同意我们的协议");
    		return false;
    	}    	
		if (Strings.isEmpty(tel)) {
			ToastUtils.show(this, R.string.tel_is_empty);
			return false;
		}
        if(!CommonUtils.isValidPhoneNumber(tel)){
            ToastUtils.show(this, R.string.tel_formate_not_right);
            return false;
        }
    	try {
			pwd_gb = password;
			// Length is counted in GBK bytes, not characters: "abc" gives 3, while each Chinese
			// character counts 2, so three of them give 6.
			pwdLen = pwd_gb.getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
            // An unavailable encoding leaves the length at 0, which is then reported as an empty
            // password.
            pwdLen = 0;
			e.printStackTrace();
		}
    	
        if (pwdLen <= 0) {
            ToastUtils.show(this, this.getString(R.string.pwd_not_null));            
            return false;
        }
        
        if (pwdLen < 6){
        	ToastUtils.show(this, this.getString(R.string.pwd_short));
        	return false;
		}
        
        // The accepted range is 6 to 16 bytes inclusive, so 17 ASCII characters fail here but 8
        // Chinese characters (16 bytes) pass.
        if (pwdLen > 16){
        	ToastUtils.show(this, this.getString(R.string.pwd_long));
        	return false;
        }
        return true;
    }
}
