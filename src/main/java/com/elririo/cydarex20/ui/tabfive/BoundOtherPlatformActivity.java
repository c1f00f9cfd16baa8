/*
 * Lets the logged-in user link WeChat, QQ or Sina accounts. initData creates one ThirdPartyBinder,
 * stores it in a static field so the static weixinAuth can pass in a WeChat code from outside this
 * screen, and registers this screen as the binder's callback. When authorization ends, the binder
 * calls onBoundThirdPlatform, which builds platform-specific request fields and sends them through
 * AttentionApi.bindPlatform. The EVT_BOUND_OTHER_PLATFORM reply closes the loading dialog and
 * redraws the bound state. Activity results go to the Frontia authorization so its login flows can
 * finish.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.AttentionApi;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.ThirdPartyBinder;
import com.elririo.cydarex20.util.LoginCallback;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.event.LogMessage;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class BoundOtherPlatformActivity extends BaseActivity implements LoginCallback
{
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.tv_weixin_bound)
	private TextView tvWeixinBound;
	@InjectView(id = R.id.iv_sina_bound)
	private ImageView ivSinaBound;
	@InjectView(click = true, id = R.id.tv_sina_bound)
	private TextView tvSinaBound;
	@InjectView(click = true, id = R.id.tv_qq_bound)
	private TextView tvQQBound;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(id = R.id.iv_weixin_bound)
	private ImageView ivWeixinBound;
	@InjectView(id = R.id.iv_qq_bound)
	private ImageView ivQQBound;

	/**
	 * Static so weixinAuth can reach the live screen's binder. ownBinder records which binder this
	 * instance made, so onDestroy only clears the static field if no newer instance has replaced
	 * it. For example, if screen A makes binder1 and screen B makes binder2, destroying A leaves
	 * binder2 in place.
	 */
	private static ThirdPartyBinder binder;

	private ThirdPartyBinder ownBinder;

	private FrontiaAuthorization authorization;

	/**
	 * Set before the request is sent, so the reply handler knows which platform it belongs to.
	 */
	private String boundPlatform;

	@Override
	public void onPreInject()
	{
		super.setContentView(R.layout.activity_bound_other_platform);
	}

	@Override
	protected void initData()
	{
		tvTitle.setText(getResources().getString(R.string.tv_bound_other_platform));
		authorization = Frontia.getAuthorization();
		// Given the shared loadingDialog, which onBoundOtherPlatform dismisses when the reply
		// arrives.
		binder = new ThirdPartyBinder(this, authorization, "bound", loadingDialog);
		ownBinder = binder;
		binder.setCallback(this);
		refreshBoundState();
	}

	@Override
	protected void onDestroy()
	{
		if (binder == ownBinder)
		{
			binder = null;
		}
		ownBinder = null;
		super.onDestroy();
	}

	/**
	 * Only the WeChat row is redrawn, based on whether the session user has a WeChat name. A bound
	 * row becomes disabled so it can't be tapped again. With no session user, nothing changes.
	 */
	private void refreshBoundState()
	{
		User user = AppSession.getInstance().getUser();
		if (user != null)
		{
			if (!TextUtils.isEmpty(user.getWeixinName()))
			{
				ivWeixinBound.setImageResource(R.drawable.iv_weixin_bound);
				tvWeixinBound.setText("已绑定");
				tvWeixinBound.setTextColor(getResources().getColor(R.color.tip_text_color));
				tvWeixinBound.setEnabled(false);
			}
			else
			{
				ivWeixinBound.setImageResource(R.drawable.iv_weixin_no_bound);
				tvWeixinBound.setText("绑定");
				tvWeixinBound.setTextColor(getResources().getColor(R.color.text_btn_color));
				tvWeixinBound.setEnabled(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		super.onActivityResult(requestCode, responseCode, intent);
		if (null != authorization)
		{
			// Forwarded after the super call so platform login screens started by the
			// authorization can report back.
			authorization.onActivityResult(requestCode, responseCode, intent);
		}
	}

	@ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
	private void onBoundOtherPlatform(String tag, Object reply)
	{
		loadingDialog.dismiss();
		LogMessage event = (LogMessage) reply;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL"))
		{
			ToastUtils.show(this, event.getMessage());
		}
		else
		{
			Result<?> result = (Result<?>) event.getData();
			String status = result.getResult();
			if (!"RESULT_OK".equals(status))
			{
				ToastUtils.show(this, ApiConfig.getResultMessage(status));
			}
			else
			{
				if (boundPlatform.equals("weixin"))
				{
				}
				refreshBoundState();
			}
		}
	}

	/**
	 * Entry point for a WeChat code that arrives outside this screen; the code is dropped when no
	 * screen is alive.
	 */
	public static void weixinAuth(String code)
	{
		if (binder != null)
		{
			binder.handleWeixinCode(code);
		}
	}

	@Override
	public void onHandleClick(View v)
	{
		// binder is set in initData, so these clicks depend on initData having run before any tap.
		switch (v.getId())
		{
			case R.id.btn_back:
				close();
				break;

			case R.id.tv_weixin_bound:
				binder.authWeixin();
				break;

			case R.id.tv_qq_bound:
				binder.authQQ();
				break;

			case R.id.tv_sina_bound:
				binder.authSina();
				break;

			default:
				break;
		}
	}

	@Override
	public void onThirdLogin(String openid, String name, String avatar, String sex, String unionId, String platform)
	{

	}

	/**
	 * Each platform expects its own field names for the same profile data, and the same avatar URL
	 * fills both size fields. For any other platform value, only session_token is sent.
	 */
	@Override
	public void onBoundThirdPlatform(String openid, String name, String avatar, String sex, String unionId, String platform)
	{
		this.boundPlatform = platform;
		RequestParams params = new RequestParams();
		params.put("session_token", AppSession.getInstance().getSessionToken());
		if (platform.equals("qq"))
		{
			params.put("nickname", name);
			params.put("figureurl", avatar);
			params.put("figureurl2", avatar);
			params.put("gender", sex);
			params.put("openid", openid);
		}
		else if (platform.equals("sina"))
		{
			params.put("id", openid);
			params.put("name", name);
			params.put("profile_image_url", avatar);
			params.put("avatar_large", avatar);
			params.put("gender", sex);
		}
		else if (platform.equals("weixin"))
		{
			params.put("openid", openid);
			params.put("nickname", name);
			params.put("headimgurl", avatar);
			params.put("unionid", unionId);
			params.put("sex", sex);
		}
		AttentionApi.bindPlatform(params, platform);
	}
}
