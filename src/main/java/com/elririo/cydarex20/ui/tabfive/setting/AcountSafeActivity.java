/*
 * Shows the session user's number, phone and bind state for QQ, Sina and Weixin, and starts
 * binding for a platform that is not yet bound. A tap on an unbound row asks the shared helper to
 * authorize. The helper's callback, onBoundThirdPlatform, records the platform, builds that
 * platform's request fields and sends them on a pool thread. The server reply arrives as a bus
 * event. onBoundOtherPlatform then marks the session user as bound and redraws the rows, so it
 * depends on boundPlatform having been set first.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ResultCode;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.service.UserService;
import com.elririo.cydarex20.util.ActivityLauncher;
import com.elririo.cydarex20.util.ThirdPartyAuthHelper;
import com.elririo.cydarex20.util.ThirdPartyAuthListener;
import com.elririo.cydarex20.util.ThreadPoolManager;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.tabfive.ModifyPwdActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * Account security screen. It shows the cydarex number and phone, and binds QQ, Sina or Weixin
 * accounts through ThirdPartyAuthHelper.
 */
public class AcountSafeActivity extends BaseActivity implements
		ThirdPartyAuthListener {

	/**
	 * Must be set by onBoundThirdPlatform before the bind reply is handled, because
	 * onBoundOtherPlatform calls equals on it.
	 */
	private String boundPlatform;
	//微信、QQ、新浪登录所需对象
	private FrontiaAuthorization authorization;
	@InjectView(id = R.id.tv_cydarex_num)
	private TextView tvCydarex_num;
	@InjectView(id = R.id.tv_tel_band)
	private TextView tvTel_band;
	@InjectView(click = true, id = R.id.iv_num_state)
	private ImageView ivNumState;
	@InjectView(click = true, id = R.id.ll_modify_passwd)
	private LinearLayout llModify_passwd;
	@InjectView(click = true, id = R.id.ll_tel_band)
	private LinearLayout llTel_band;
	@InjectView(click = true, id = R.id.ll_weix_band)
	private LinearLayout llWeix_band;
	@InjectView(click = true, id = R.id.ll_qq_band)
	private LinearLayout llQq_band;
	@InjectView(click = true, id = R.id.ll_sina_band)
	private LinearLayout llSina_band;
	@InjectView(click = true, id = R.id.iv_qq_state)
	private ImageView ivQqState;
	@InjectView(click = true, id = R.id.iv_weixin_state)
	private ImageView ivWeixinState;
	@InjectView(click = true, id = R.id.iv_weibo_state)
	private ImageView ivWeiboState;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_qqBound)
	private TextView tvQQBound;
	@InjectView(id = R.id.tv_sinaBound)
	private TextView tvSinaBound;
	@InjectView(id = R.id.tv_weixBound)
	private TextView tvWeixBound;
	@InjectView(id = R.id.tv_shoujiBound)
	private TextView tvShoujiBound;
	/**
	 * Static so that weixinAuth can reach it without an instance. It holds the helper of the
	 * instance that last ran initViews, and it is null before that first happens or after that
	 * instance is destroyed.
	 */
	private static ThirdPartyAuthHelper bindHelper;
	/**
	 * Remembers this instance's helper so onDestroy clears the static only if no later instance
	 * replaced it. For example, if A and then B run initViews, bindHelper is B's; destroying A
	 * leaves it untouched, and destroying B sets it to null.
	 */
	private ThirdPartyAuthHelper ownHelper;
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_account_manage);
	}

	@Override
	protected void initViews() {
		authorization = Frontia.getAuthorization();
		// Each initViews overwrites the static helper, so weixinAuth and the row taps go to the
		// newest instance.
		bindHelper = new ThirdPartyAuthHelper(this, authorization, "bound", progressDialog);
		bindHelper.setAuthListener(this);
		ownHelper = bindHelper;
		// The user is dereferenced here without a check, so a session user must exist by the time
		// initViews runs.
		User user = AppSession.getInstance().getUser();
		tvCydarex_num.setText(""+user.getCydarexNo());
		String telephone = user.getTelephone();
		// With no phone, the row stays tappable and shows the bind label. With a phone, the row is
		// made non-clickable so it ignores taps.
		if(Strings.isEmpty(telephone)){
			tvTel_band.setText("未绑定手机");
			tvTel_band.setTextColor(0xffABABAB);
			llTel_band.setClickable(true);
			tvShoujiBound.setVisibility(View.VISIBLE);
			tvShoujiBound.setText("绑定");
			ivNumState.setVisibility(View.GONE);
		}else{
			tvTel_band.setText("手机号  " + telephone);
			tvTel_band.setTextColor(0xff333333);
			llTel_band.setClickable(false);
			tvShoujiBound.setVisibility(View.GONE);
			ivNumState.setVisibility(View.VISIBLE);
		}
		refreshBindState();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only clears the static when it still points at this instance's helper.
		if (bindHelper == ownHelper) {
			bindHelper = null;
		}
		ownHelper = null;
		super.onDestroy();
	}
	

	@Override
	public void onHandleClick(View v) {
		if(v == btnBack){
			close();
		}else if(v == llModify_passwd){
			Intent intent = new Intent(this, ModifyPwdActivity.class);
			intent.putExtra("action", "modify");
			startActivity(intent);
		}else if(v == llTel_band){
			ActivityLauncher.startBindPhone(this);
		}else if(v == llWeix_band){
			bindHelper.authWeixin();
		}else if(v == llQq_band){
			bindHelper.authQQ();
		}else if(v == llSina_band){
			bindHelper.authSina();
		}else{
			// Clickable views without a branch, such as the state icons, end up here and are only
			// logged.
			L.w("unknown view,%s", v.toString());
		}
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Frontia authorization so an authorization flow started
		// through it can finish; it stays null until initViews runs.
		if (authorization != null) {
			authorization.onActivityResult(requestCode, resultCode, data);
		}
	}

	//第三方账号绑定:绑定返回
	@ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
	private void onBoundOtherPlatform(String evtName, Object data) {
		// Dismissed first, whatever the outcome.
		progressDialog.dismiss();
		LogMessage event = (LogMessage) data;
		if (event.getStatus()
				.equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultStatus = result.getResult();
			if (!"RESULT_OK".equals(resultStatus)) {
				ToastUtils.show(this, ResultCode.getMessage(resultStatus));
			} else {
				// Only the local session user is updated. Weixin is marked with the non-empty name
				// "1" because refreshBindState treats any non-empty Weixin name as bound.
				if (boundPlatform.equals("qq")) {
					AppSession.getInstance().getUser().setQqBind(1);
				} else if (boundPlatform.equals("sina")) {
					AppSession.getInstance().getUser().setSinaBind(1);
				} else if (boundPlatform.equals("weixin")) {
					AppSession.getInstance().getUser().setWeixinName("1");
				}
				//刷新界面
				refreshBindState();
			}
		}
		
	}
	/**
	 * QQ and Sina count as unbound only when their flag is 0; any other value shows them as bound.
	 * Weixin counts as unbound when its name is null or empty.
	 */
	private void refreshBindState() {
		User user = AppSession.getInstance().getUser();
		L.d("=================>"+user);
		if (user != null) {
			int qqBind = user.getQqBind();
			int sinaBind = user.getSinaBind();
			String weixinName = user.getWeixinName();
			if (qqBind == 0) {
				ivQqState.setVisibility(View.GONE);
				tvQQBound.setVisibility(View.VISIBLE);
				tvQQBound.setText("绑定");
				llQq_band.setClickable(true);
			}else{
				ivQqState.setVisibility(View.VISIBLE);
				tvQQBound.setVisibility(View.GONE);
				llQq_band.setClickable(false);
			}
			if (sinaBind == 0) {
				ivWeiboState.setVisibility(View.GONE);
				tvSinaBound.setVisibility(View.VISIBLE);
				tvSinaBound.setText("绑定");
				llSina_band.setClickable(true);
			}else{
				ivWeiboState.setVisibility(View.VISIBLE);
				tvSinaBound.setVisibility(View.GONE);
				llSina_band.setClickable(false);
			}
			if (weixinName != null && !weixinName.isEmpty()) {
				ivWeixinState.setVisibility(View.VISIBLE);
				tvWeixBound.setVisibility(View.GONE);
				llWeix_band.setClickable(false);
			}else{
				ivWeixinState.setVisibility(View.GONE);
				tvWeixBound.setVisibility(View.VISIBLE);
				tvWeixBound.setText("绑定");
				llWeix_band.setClickable(true);
			}
		}
	}
	
	/**
	 * Passes a Weixin authorization code to the helper of the last instance that ran initViews,
	 * while that instance is alive.
	 */
	public static void weixinAuth(String code) {
		// Does nothing when no live instance has run initViews.
		if (bindHelper != null) {
			bindHelper.weixinAuth(code);
		}
	}
	@Override
	public void onThirdLogin(String openId, String nickName, String headUrl,
			String sex, String unionId, String openIdPlatform) {
		
	}
	@Override
	public void onBoundThirdPlatform(String openId, String nickName,
			String headUrl, String sex, String unionId, final String boundPlatform) {
		this.boundPlatform = boundPlatform;
		final RequestParams params = new RequestParams();
		params.put("session_token", AppSession.getInstance().getSessionToken());
		// Each platform sends its own field names; QQ and Sina send headUrl under two keys each,
		// and any other platform value sends only the session token.
		if (boundPlatform.equals("qq")) {
			params.put("nickname", nickName);
			params.put("figureurl", headUrl);
			params.put("figureurl2", headUrl);
			params.put("gender", sex);
			params.put("openid", openId);
		} else if (boundPlatform.equals("sina")) {
			params.put("id", openId);
			params.put("name", nickName);
			params.put("profile_image_url", headUrl);
			params.put("avatar_large", headUrl);
			params.put("gender", sex);
		} else if (boundPlatform.equals("weixin")) {
			params.put("openid", openId);
			params.put("nickname", nickName);
			params.put("headimgurl", headUrl);
			params.put("unionid", unionId);
			params.put("sex", sex);
		}
		// The bind request runs on a pool thread rather than the UI thread; params and
		// boundPlatform are final so the Runnable can capture them.
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				UserService.boundOtherPlatform(params, boundPlatform);
			}
		});
	}

}
