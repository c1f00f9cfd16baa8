/*
 * Account and binding screen: shows the user's account number and phone, and lets the user change
 * the password or bind a phone, WeChat, QQ or Weibo account. It extends LoginActivity and starts
 * the parent's third-party login flows (weixL, qqL, sinaL) after showing a loading dialog. The
 * bind result for all three platforms comes back as the UserService.EVT_USER_WEIXIN_LOGIN event,
 * and onLoginWeixin tells them apart by the loginType field inherited from the parent. On success
 * it marks the session user as bound and calls refreshBindState, which redraws all three rows from
 * that shared user object.
 */
package com.elririo.cydarex20.ui.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.LoginActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.mine.ModifyPwdActivity;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class AcountSafeActivity extends LoginActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	/**
	 * 趣看号
	 */
	@InjectView(id = R.id.tv_cydarex_num)
	private TextView tvCydarex_num;
	/**
	 * 手机号
	 */
	@InjectView(id = R.id.tv_tel_band)
	private TextView tvTel_band;
	@InjectView(click = true, id = R.id.ll_modify_passwd)
	private LinearLayout llModify_passwd;
	@InjectView(click = true, id = R.id.iv_weixin_state)
	private ImageView ivWeixinState;
	@InjectView(click = true, id = R.id.iv_num_state)
	private ImageView ivNumState;
	@InjectView(click = true, id = R.id.ll_tel_band)
	private LinearLayout llTel_band;
	@InjectView(click = true, id = R.id.iv_qq_state)
	private ImageView ivQqState;
	@InjectView(click = true, id = R.id.ll_qq_band)
	private LinearLayout llQq_band;
	@InjectView(click = true, id = R.id.iv_weibo_state)
	private ImageView ivWeiboState;
	@InjectView(click = true, id = R.id.ll_sina_band)
	private LinearLayout llSina_band;
	@InjectView(click = true, id = R.id.ll_weix_band)
	private LinearLayout llWeix_band;
	@InjectView(id = R.id.tv_shoujiBound)
	private TextView tvShoujiBound;
	@InjectView(id = R.id.tv_weixBound)
	private TextView tvWeixBound;
	@InjectView(id = R.id.tv_qqBound)
	private TextView tvQQBound;
	@InjectView(id = R.id.tv_sinaBound)
	private TextView tvSinaBound;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_account_manage);
	}

	@Override
	protected void initView() {
		// Runs the parent's auth setup with false before the page is filled.
		super.initAuth(false);
		User currentUser = AppSession.getInstance().getCurrentUser();
		// Concatenating with an empty string gives a String whatever type the number has, so
		// setText never gets a bare int that would be taken as a resource id.
		tvCydarex_num.setText(currentUser.getCydarexNo() + "");
		String telephone = currentUser.getTelephone();
		// The Strings.isEmpty branch shows the unbound state: the hint is grey, the row is clickable and the
		// bind label is shown.
		if (Strings.isEmpty(telephone)) {
			tvTel_band.setText("未绑定手机");
			tvTel_band.setTextColor(0xffababab);
			llTel_band.setClickable(true);
			tvShoujiBound.setVisibility(View.VISIBLE);
			tvShoujiBound.setText("绑定");
			ivNumState.setVisibility(View.GONE);// 隐藏
		} else {
			// A stored phone makes the row unclickable, so the bind screen can be reached only
			// while no phone is stored.
			tvTel_band.setText("手机号  " + telephone);
			tvTel_band.setTextColor(0xff333333);
			llTel_band.setClickable(false);
			tvShoujiBound.setVisibility(View.GONE);
			ivNumState.setVisibility(View.VISIBLE);
		}
		refreshBindState();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == llModify_passwd) {
			Intent toModifyOrResetPwd = new Intent(this,
					ModifyPwdActivity.class);
			toModifyOrResetPwd.putExtra("action", "modify");
			startActivity(toModifyOrResetPwd);
		} else if (v == llTel_band) {// 跳转到绑定手机
			AppNavigator.openBoundTelephone(this);
		} else if (v == llWeix_band) {
			// Each platform row shows the loading dialog before starting the parent's login flow;
			// the result arrives through onLoginWeixin.
			loadingDialog.show();
			weixL();
		} else if (v == llQq_band) {
			loadingDialog.show();
			qqL();
		} else if (v == llSina_band) {
			loadingDialog.show();
			sinaL();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@ReceiveEvents(name = "UserService.EVT_USER_WEIXIN_LOGIN")
	private void onLoginWeixin(String eventName, Object data) {

		LogMessage responseMsg = (LogMessage) data;
		// On a failed request the user-facing text is in the message's category, which is shown as
		// a toast.
		if (responseMsg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, responseMsg.getCategory());
		} else {
			@SuppressWarnings("unchecked")
			Result result = (Result) responseMsg.getData();
			String bundResult = result.getResult();
			if ("RESULT_OK".equals(bundResult)) {
				// A RESULT_OK without a value is still treated as a failed bind.
				LoginResponse5 value = (LoginResponse5) result.getValue();
				if (value == null) {
					ToastUtils.showToast(this, "绑定失败！");
					return;
				}
				// WeChat is marked by a non-empty name and the other two by a flag of 1, matching
				// the tests in refreshBindState; for example, a QQ bind sets qqBind to 1, so the
				// QQ row then shows the bound icon and stops taking clicks.
				if ("qq".equals(loginType)) {// qq绑定成功
					AppSession.getInstance().getCurrentUser().setQqBind(1);
				} else if ("weixin".equals(loginType)) {
					AppSession.getInstance().getCurrentUser().setWeixinName("1");
				} else if ("sina".equals(loginType)) {
					AppSession.getInstance().getCurrentUser().setSinaBind(1);
				}
				refreshBindState();
			} else {
				// Any other result code is turned into a message by ApiConfig.
				ToastUtils.showToast(this, ApiConfig.getResultMessage(bundResult));
			}
		}
	}

	/**
	 * Redraws the QQ, Weibo and WeChat rows from the session user. An unbound platform shows the
	 * "绑定" label and keeps its row clickable; a bound one shows the state icon and disables the
	 * row, so it cannot be bound again. Does nothing when the session has no user.
	 */
	private void refreshBindState() {
		User currentUser = AppSession.getInstance().getCurrentUser();
		L.d("=================>" + currentUser);
		if (currentUser != null) {
			// 如何显示绑定状态

			int qqBind = currentUser.getQqBind();
			int sinaBind = currentUser.getSinaBind();
			String weixinName = currentUser.getWeixinName();
			// Only 0 means unbound; any other value, such as the 1 set after a bind, counts as
			// bound.
			if (qqBind == 0) {
				ivQqState.setVisibility(View.GONE);
				tvQQBound.setVisibility(View.VISIBLE);
				tvQQBound.setText("绑定");
				llQq_band.setClickable(true);
			} else {
				ivQqState.setVisibility(View.VISIBLE);
				tvQQBound.setVisibility(View.GONE);
				llQq_band.setClickable(false);
			}

			if (sinaBind == 0) {
				ivWeiboState.setVisibility(View.GONE);
				tvSinaBound.setVisibility(View.VISIBLE);
				tvSinaBound.setText("绑定");
				llSina_band.setClickable(true);
			} else {
				ivWeiboState.setVisibility(View.VISIBLE);
				tvSinaBound.setVisibility(View.GONE);
				llSina_band.setClickable(false);
			}

			// WeChat has no flag, so a null or empty name means unbound.
			if (weixinName == null || weixinName.isEmpty()) {
				ivWeixinState.setVisibility(View.GONE);
				tvWeixBound.setVisibility(View.VISIBLE);
				tvWeixBound.setText("绑定");
				llWeix_band.setClickable(true);
			} else {
				ivWeixinState.setVisibility(View.VISIBLE);
				tvWeixBound.setVisibility(View.GONE);
				llWeix_band.setClickable(false);
			}
		}
	}
}
