/*
 * Settings screen that shows stored preferences and account bindings, sends row clicks to
 * sub-screens or actions, and saves switch changes through LoginStore. onResume reloads every
 * switch and label from LoginStore and the session user. WeChat binding goes through
 * ThirdPartyBinder, which calls back onBoundThirdPlatform; that method keeps the nickname and
 * sends the bind request, and onBoundOtherPlatform applies the name to the session user once the
 * bus event reports RESULT_OK. Logout goes through LogoutTipDialog, whose doLogout callback sends
 * the request, and onLogout handles the UserService.EVT_LOGOUT response event.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.igexin.sdk.PushManager;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.AdApi;
import com.elririo.cydarex20.api.AttentionApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.OnSwitchListener;
import com.elririo.cydarex20.custom.SlipSwitch2;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.store.AccountStore;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.LoginStore;
import com.elririo.cydarex20.util.ChatLauncher;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.ThirdPartyBinder;
import com.elririo.cydarex20.util.LoginCallback;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.tabfive.LogoutTipDialog;
import com.elririo.cydarex20.ui.tabfive.ModifyPwdActivity;
import com.elririo.cydarex20.ui.tabfive.activity.AuthTipDialog;
import com.elririo.cydarex20.ui.tabfive.activity.CreateFirstActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class SettingActivity extends BaseActivity implements LoginCallback,LogoutTipDialog.LogoutListener {
	
	/** 返回按钮 */
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@InjectView(id = R.id.ll_acount_safe, click = true)
	private LinearLayout llAcount_safe;
	@InjectView(id = R.id.ll_bind_tel, click = true)
	private LinearLayout llBind_tel;
	@InjectView(id = R.id.ll_bind_weix, click = true)
	private LinearLayout llBind_weix;
	@InjectView(id = R.id.ll_record_list, click = true)
	private LinearLayout llRecordList;
	@InjectView(id = R.id.ll_change_pass, click = true)
	private LinearLayout llChange_pass;
	@InjectView(id = R.id.ll_video_quality, click = true)
	private LinearLayout llVideo_quality;
	@InjectView(id = R.id.ll_sd_setting, click = true)
	private LinearLayout llSd_stting;
	@InjectView(id= R.id.ll_clear_cache,click=true)
	private LinearLayout llClearCache;
	@InjectView(id = R.id.ll_private_message)
	private LinearLayout llPrivateMessage;
	@InjectView(id = R.id.ll_system_message)
	private LinearLayout llSystemMessage;
	@InjectView(id = R.id.ll_about, click = true)
	private LinearLayout ll_about;
	@InjectView(id= R.id.ll_blacklist,click=true)
	private LinearLayout llBlacklist;
	@InjectView(id= R.id.ll_help,click=true)
	private LinearLayout llHelp;
	@InjectView(id= R.id.ll_feedback,click=true)
	private LinearLayout llFeedback;
	@InjectView(id = R.id.ll_apply, click = true)
	private LinearLayout ll_apply;
	
	/** 监听切换状态 */
	@InjectView(id = R.id.slipSwitch_private_message)
	SlipSwitch2 slipSwitchPrivate;
	
	@InjectView(id = R.id.slipSwitch_sys_message)
	SlipSwitch2 slipSwitchSys;
	
	@InjectView(id= R.id.slipSwitch_yugao)
	SlipSwitch2 slipSwitchYuGao;
	
	@InjectView(id = R.id.slipSwitch_record)
	SlipSwitch2 slipSwitchRecord;
	
	@InjectView(id = R.id.tv_bind_telnum)
	private TextView tvBind_telnum;
	
	@InjectView(id=R.id.tv_sd_size)
	private TextView tvSdSize;
	
	@InjectView(id=R.id.tv_video_quality)
	private TextView tvVideoQuality;
	@InjectView(id=R.id.tv_bind_weixname)
	private TextView tvBind_weixname ;
	@InjectView(id=R.id.tv_bind_weixbool)
	private TextView tvBind_weixbool;
	@InjectView(id=R.id.tv_bind_telbool)
	private TextView tvBind_telbool;
	@InjectView(id= R.id.btn_quit,click=true)
	private Button btnQuit;
	
	private AuthTipDialog authTipDialog;
	/**
	 * Static so the static weixinAuth method can reach it; each initPage replaces it, so calls go
	 * to the binder of whichever settings instance was initialized last.
	 */
	private static ThirdPartyBinder weixinBinder;
	// 授权信息变量
	private FrontiaAuthorization frontiaAuth;
	/**
	 * Mirror the binding state shown on screen; onResume derives both from the session user, and
	 * onBoundOtherPlatform sets weixinBound after a successful bind.
	 */
	private boolean weixinBound,telBound;
	/**
	 * Nickname from the latest bind callback, kept until the bind response event arrives, because
	 * onBoundOtherPlatform reads the name from here rather than from the response.
	 */
	private String pendingWeixinName;
	/**
	 * Created on the first quit click and reused after that, with this activity as its
	 * LogoutListener.
	 */
	LogoutTipDialog logoutDialog;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initPage() {
		tvTitle.setText(getString(R.string.setting_title));
		frontiaAuth = Frontia.getAuthorization();
		// Registering this activity as the login callback sends the binder's authorization results
		// into onThirdLogin and onBoundThirdPlatform below.
		weixinBinder=new ThirdPartyBinder(SettingActivity.this, frontiaAuth, "bound", loadingDialog);
		weixinBinder.setLoginCallback(SettingActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Everything below is re-read on every resume, so changes made in sub-screens or by the
		// bind flow show up when the user returns.
		User user=AppSession.getInstance().getUser();
		//录像是否打开请求
		boolean isRecordOpen=LoginStore.isRecordOpen(SettingActivity.this);
		slipSwitchRecord.setSwitchState(isRecordOpen);
		// A new listener replaces the old one on each resume; the listener computes the new value
		// from the stored flag, so setting the switch from the store first keeps screen and store
		// in step.
		slipSwitchRecord.setOnSwitchListener(new MyOnSwitchListener());
		boolean isPrivateOpen = LoginStore.isPrivateMessageOpen(SettingActivity.this);
		slipSwitchPrivate.setSwitchState(isPrivateOpen);
		slipSwitchPrivate.setOnSwitchListener(new MyOnSwitchListener());
		
		boolean isSysOpen = LoginStore.isSysMessageOpen(SettingActivity.this);
		slipSwitchSys.setSwitchState(isSysOpen);
		slipSwitchSys.setOnSwitchListener(new MyOnSwitchListener());
		boolean ifYuGaoOpen=LoginStore.isYuGaoOpen(SettingActivity.this);
		slipSwitchYuGao.setSwitchState(ifYuGaoOpen);
		slipSwitchYuGao.setOnSwitchListener(new MyOnSwitchListener());
		/**
		 * 当前剩余空间大小
		 */
		String size=LoginStore.getSdFreeSize(SettingActivity.this);
		// An empty free-size string leaves the label blank; otherwise the size gets a prefix.
		// onActivityResult repeats this for request code 277.
		if(Strings.isEmpty(size))
			size="";
		else
			size="剩余"+size;
		tvSdSize.setText(size);
		/**
		 * 视频质量显示
		 */
		tvVideoQuality.setText(getResolutionText());
		String telephone=user.getTelephone();
		// The row can be clicked only while no phone is bound, and the click opens ChatLauncher;
		// once bound, clicking is disabled.
		if(Strings.isEmpty(telephone)){
			tvBind_telbool.setText("未绑定手机");
			tvBind_telnum.setText("");
			telBound=false;
			llBind_tel.setClickable(true);
		}
		else{
			tvBind_telbool.setText("已绑定手机");
			tvBind_telnum.setText(telephone);
			telBound=true;
			llBind_tel.setClickable(false);
		}
		String weixin_name=user.getWeixinName();
		// Same rule for WeChat: the row can be clicked only while unbound, and the click starts
		// weixinBinder.authorize.
		if(Strings.isEmpty(weixin_name)){
			tvBind_weixbool.setText("未绑定微信");
			tvBind_weixname.setText("");
			weixinBound=false;
			llBind_weix.setClickable(true);
		}
		else{
			tvBind_weixbool.setText("已绑定微信");
			tvBind_weixname.setText(weixin_name);
			weixinBound=true;
			llBind_weix.setClickable(false);
		}
	}
	/**
	 * 获取视频质量显示的文本
	 */
	private String getResolutionText(){
		// Maps the stored stream type to a label, e.g. 4 gives ResolutionActivity.TXT_BIAOQING2.
		int streamType=LoginStore.getStreamType(SettingActivity.this);
		L.d("streamType=%d",streamType);
		String resolutionText="";
		switch(streamType){
		case 1:resolutionText=ResolutionActivity.TXT_SMOOTH;break;
		case 2:resolutionText=ResolutionActivity.TXT_SMOOTH2;break;
		case 3:resolutionText=ResolutionActivity.TXT_BIAOQING;break;
		case 4:resolutionText=ResolutionActivity.TXT_BIAOQING2;break;
		case 5:resolutionText=ResolutionActivity.TXT_GAOQING;break;
		case 6:resolutionText=ResolutionActivity.TXT_GAOQING2;break;
		// Any value outside 1 to 6 falls back to the TXT_SMOOTH label and shows a toast, which
		// repeats on every resume while the stored value stays unknown.
		default:resolutionText=ResolutionActivity.TXT_SMOOTH;ToastUtils.show(SettingActivity.this, "未知的视频质量");break;
		}
		return resolutionText;
	}
	@Override
	public void onThirdLogin(String picurl, String userid,
			String nickname,String from,
			String gender,String access_token) {}
	@Override
	public void onBoundThirdPlatform(String openid, String nickname,
			String figureurl, String is_yellow_year_vip, String is_yellow_vip,
			String from) {
		RequestParams params = new RequestParams();
		params.put("session_token", AppSession.getInstance().getSessionToken());
		
		// Only the "weixin" source adds profile fields; other sources send just the session token,
		// though pendingWeixinName is recorded either way.
		if (from.equals("weixin"))
		{
			params.put("openid",openid);
			params.put("nickname", nickname);
			params.put("headimgurl", figureurl);
			params.put("unionid", is_yellow_vip);
			params.put("sex", is_yellow_year_vip);			
		}
		pendingWeixinName=nickname;
		AttentionApi.boundThirdPlatform(params, from);
	}
	@Override
	public void onHandleClick(View v) {
		if (v == btnBack){
			close();
		}
		else if (v == ll_apply){
			activity_apply();
		}
		else if (v == llBind_weix){
			weixinBinder.authorize();
		}
		else if (v == llBind_tel){
			ChatLauncher.launch(SettingActivity.this);
		}
		else if (v == ll_about){
			startActivity(new Intent(this, AboutUsActivity.class));
		}
		else if(v== llHelp){
			startActivity(new Intent(this,UseHelpActivity.class));
		}
		else if(v==llFeedback){
			startActivity(new Intent(this, FeedbackActivity.class));
		}
		else if(v==llClearCache){
			// clearCache runs on the calling thread between show and dismiss, so the success toast
			// appears only after clearing returns.
			loadingDialog.show();
			CacheUtil.clearCache(SettingActivity.this);
			ToastUtils.show(this, "清除成功");
			loadingDialog.dismiss();
		}
		else if(v==btnQuit){
			if(logoutDialog==null)
				logoutDialog=new LogoutTipDialog(SettingActivity.this,SettingActivity.this);
			logoutDialog.show();
		}
		else if(v==llVideo_quality){
			// Request codes 274 and 277 are the ones onActivityResult handles locally to refresh
			// the quality and free-space labels.
			startActivityForResult(new Intent(SettingActivity.this, ResolutionActivity.class), 274);
		}
		else if(v==llSd_stting){
			startActivityForResult(new Intent(SettingActivity.this, SdCardActivity.class), 277);
		}
		else if(v==llRecordList){
			startActivity(new Intent(SettingActivity.this,RecordManagerActivity.class));
		}
		else if(v==llChange_pass){
			Intent intent=new Intent(SettingActivity.this,ModifyPwdActivity.class);
			intent.putExtra("action", "modify");
			startActivity(intent);
		}
		else if(v==llAcount_safe){
			startActivity(new Intent(SettingActivity.this,AcountSafeActivity.class));
		}
		else if(v==llBlacklist){
			startActivity(new Intent(SettingActivity.this,BlackListActivity.class));
		}
		else
			L.w("unknown view,%s", v.toString());
	}
	public void activity_apply(){
		User user = AppSession.getInstance().getUser();
		// With no session user nothing happens; the tip dialog is created once and reused.
		if(user!=null)
		{
			if (user.isCanCreateActivity()==false)
			{
				if (authTipDialog == null)
				{
					authTipDialog = new AuthTipDialog(this);
				}
				authTipDialog.show();
			}
			else
			{
				Intent intent=new Intent(this, CreateFirstActivity.class);
				intent.putExtra("action", "create");
				startActivity(intent);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both local request codes refresh their label whatever the resultCode. Every other code
		// is passed to the Frontia authorization, so it receives the result of its login screen,
		// and super is always called last.
		if(requestCode==274){
			// Reads the label through ResolutionActivity.getResolution, not getResolutionText, so
			// an unknown type shows no toast here.
			String resolution=ResolutionActivity.getResolution(SettingActivity.this);
			tvVideoQuality.setText(resolution);
		}
		else if(requestCode==277){
			String size=LoginStore.getSdFreeSize(SettingActivity.this);
			if(Strings.isEmpty(size))
				size="";
			else
				size="剩余"+size;
			tvSdSize.setText(size);
		}
		else if (frontiaAuth != null){
			frontiaAuth.onActivityResult(requestCode,resultCode,data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
	private void onBoundOtherPlatform(String event, Object data) {
		loadingDialog.dismiss();
		LogMessage re = (LogMessage) data;
		// A transport failure shows the error message; a response whose result is not RESULT_OK is
		// turned into text by ApiConfig.getResultMessage.
		if (re.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, re.getErrorMessage());
		} else{
			String result = ((Result) re.getData()).getResult();
			if (!"RESULT_OK".equals(result)){
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			} else{
				// Writing the name into the session user keeps the bound state through later
				// onResume calls, which read it from there.
				AppSession.getInstance().getUser().setWeixinName(pendingWeixinName);
				tvBind_weixbool.setText("已绑定微信");
				tvBind_weixname.setText(pendingWeixinName);
				weixinBound=true;
				llBind_weix.setClickable(false);
			}
		}
	}
	/**
	 * One class serves all four switches and picks the branch by comparing the view with each
	 * switch field.
	 */
	private class MyOnSwitchListener implements OnSwitchListener {
		@Override
		public void onSwitched(View v, boolean isSwitchOn) {
			if (v == slipSwitchPrivate){
				boolean isPrivateOpen = LoginStore.isPrivateMessageOpen(SettingActivity.this);
				// The new value is the opposite of the stored flag, and isSwitchOn is not read;
				// e.g. stored true writes false to LoginStore and AccountStore.
				isPrivateOpen = !isPrivateOpen;
				LoginStore.setPrivateMessageOpen(SettingActivity.this, isPrivateOpen);
				AccountStore.getInstance().setPrivateMessageOpen(isPrivateOpen);
			} 
			else if (v == slipSwitchSys){
				boolean isSysOpen = LoginStore.isSysMessageOpen(SettingActivity.this);
				isSysOpen = !isSysOpen;
				// Push is turned on or off first, and only then is the flag saved.
				if(isSysOpen){
					PushManager.getInstance().turnOnPush(SettingActivity.this);
				}
				else{
					PushManager.getInstance().turnOffPush(SettingActivity.this);
				}
				LoginStore.setSysMessageOpen(SettingActivity.this, isSysOpen);
			} 
			else if (v == slipSwitchYuGao){
				boolean ifYuGaoOpen=LoginStore.isYuGaoOpen(SettingActivity.this);
				ifYuGaoOpen=!ifYuGaoOpen;
				// The server gets 1 for on and 0 for off.
				if(ifYuGaoOpen)
					AdApi.setYuGaoOpen(1);
				else
					AdApi.setYuGaoOpen(0);
				LoginStore.setYuGaoOpen(SettingActivity.this, ifYuGaoOpen);
			} 
			else if (v == slipSwitchRecord){
				//录像是否打开请求
				String storePath=LoginStore.getStorePath(SettingActivity.this);
				// With no storage path the switch is forced back off, the stored flag is left
				// unchanged, and a toast asks for storage to be set first.
				if(Strings.isEmpty(storePath)){
					slipSwitchRecord.setSwitchState(false);
					ToastUtils.show(SettingActivity.this, "请先设置存储空间");
				}
				else{
					boolean isRecordOpen=LoginStore.isRecordOpen(SettingActivity.this);
					isRecordOpen=!isRecordOpen;
					LoginStore.setRecordOpen(SettingActivity.this, isRecordOpen);
				}
			} 
			else{
				L.w("unknown view,%s", v.toString());
			}
		}
	}
	/**
	 * Goes through the static binder, i.e. the one belonging to the most recently initialized
	 * SettingActivity.
	 */
	public static void weixinAuth(String shareId){
		weixinBinder.weixinAuth(shareId);
	}
	@ReceiveEvents(name = "UserService.EVT_LOGOUT")
	private void onLogout(String event, Object data){
		// Dismisses only if showing, since doLogout showed it but the event can arrive without it.
		if(loadingDialog.isShowing())
			loadingDialog.dismiss();
		LogMessage re = (LogMessage) data;
		if (re.getStatus().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.show(this, re.getErrorMessage());
		} else{
			String result = ((Result) re.getData()).getResult();
			if (!"RESULT_OK".equals(result)){
				ToastUtils.show(this, ApiConfig.getResultMessage(result));
			} else{
				// Runs only when the server returns RESULT_OK; the inherited afterLogout finishes
				// the local logout.
				afterLogout();
			}
		}
	}
	@Override
	public void doLogout() {
		loadingDialog.show();
		AttentionApi.logout();
	}

}
