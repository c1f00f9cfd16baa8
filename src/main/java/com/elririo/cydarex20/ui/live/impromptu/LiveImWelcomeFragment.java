/*
 * Runs the setup screen shown before an impromptu live broadcast starts. The screen takes a title,
 * with two-character emoji-like inputs undone as they are typed, plus an optional poster, location
 * and Weibo sharing toggles, and camera and flash controls that act on the parent LiveImActivity.
 * liveEnsure gathers the title, address, video size and relation records and calls
 * LiveApi.createLive. The reply arrives later as the "LiveService.EVT_LIVE_CREATE" event, whose
 * handler stores the LiveInfo in the activity, starts the broadcast and swaps this screen for the
 * live overlays. Weibo sharing reads the fields shareWeibo, shareText and posterUrl, and uses
 * either a stored token or an authorization round trip.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.api.TopicService;
import com.elririo.cydarex20.bean.AccessTokenKeeper;
import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.deivce.ClientInfo;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.RelateData;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.sinaapi.base.ShareRequest;
import com.elririo.cydarex20.sinaapi.model.ApiError;
import com.elririo.cydarex20.sinaapi.model.StatusList;
import com.elririo.cydarex20.sinaapi.model.UserParser;
import com.elririo.cydarex20.ui.common.PickPicturePopu;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.util.XmlCharUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class LiveImWelcomeFragment extends BaseFragment {

	String logTag = LiveImWelcomeFragment.class.toString();

	/**
	 * Injected by droidparts, so the hosting activity must be a LiveImActivity; every click,
	 * camera, flash and fragment-swap action goes through it.
	 */
	@InjectParentActivity
	LiveImActivity activity;

	@InjectView(click = true, id = R.id.iv_upload)
	private ImageView ivUpload;;

	@InjectView(id = R.id.ll_live_start, click = true)
	private LinearLayout llLive_start;
	@InjectView(id = R.id.ll_loc)
	LinearLayout llLoc;
	@InjectView(click = true, id = R.id.iv_share_weibo)
	private ImageView ivShare;

	@InjectView(id = R.id.ll_weibo_share)
	LinearLayout llSharePan;
	/**
	 * Starts false on each onResume, flips on each share-icon tap, and gates ShareWeibo.
	 */
	private boolean shareWeibo;

	@InjectView(id = R.id.tv_new_live_post)
	private TextView tvNew_live_post;

	@InjectView(click = true, id = R.id.iv_loc_switch)
	private ImageView ivLoc;

	@InjectView(click = true, id = R.id.iv_close)
	private ImageView iv_close;

	@InjectView(click = true, id = R.id.iv_camera_swi)
	private ImageView iv_camera;

	@InjectView(click = true, id = R.id.iv_flash_switch)
	private ImageView iv_flash;

	@InjectView(click = true, id = R.id.iv_delete)
	private ImageView ivDelete;

	@InjectView(click = true, id = R.id.iv_poster)
	private ImageView ivPoster;

	@InjectView(id = R.id.tv_share)
	private TextView tvShare;

	@InjectView(id = R.id.tv_loc)
	private TextView tvLoc;

	@InjectView(id = R.id.ll_share)
	private LinearLayout llShare;

	@InjectView(id = R.id.live_title)
	EditText liveTitle;

	/**
	 * Relation records that liveEnsure appends to and sends with createLive.
	 */
	public List<RelateData> relateDatas = new ArrayList<RelateData>();

	/**
	 * ShareWeibo passes it to LiveApi.incrShareLive; no code in this class assigns it, so it stays
	 * 0.
	 */
	private int pageIndex = 0;

	/**
	 * Defaults to on; liveEnsure clears address when this is false.
	 */
	private boolean locationShare = true;

	/**
	 * Created on the first poster tap, then reused for later taps.
	 */
	private PickPicturePopu picturePopup;

	private Address address;

	ClientInfo clientInfo;

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_live_impromptu_start,
				container, false);
	}

	@Override
	protected void initView() {
		// Built from the application's stored coordinates and city values each time the view
		// initialises.
		address = new Address(QKApplication.longitude, QKApplication.latitude,
				QKApplication.cityName, CommonUtils.getCurrentCity());
		// The "thread" source hides the share options and the title, because liveEnsure sends an
		// empty title with a THREAD relation for it.
		if ("thread".equals(activity.getFrom())) {
			llShare.setVisibility(View.INVISIBLE);
			liveTitle.setVisibility(View.INVISIBLE);
		} else {
			llShare.setVisibility(View.VISIBLE);
		}
		// The Done action hides the keyboard and drops focus; returning false still lets the
		// default editor handling run.
		liveTitle.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				L.d("actionId:" + actionId);
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					CommonUtils.hideKeyboard(activity, liveTitle);
					liveTitle.clearFocus();
				}
				return false;
			}
		});
		// beforeTextChanged saves the old text, and onTextChanged checks each insertion of exactly
		// two characters, which is how a surrogate-pair emoji arrives.
		liveTitle.addTextChangedListener(new TextWatcher() {
			// Set just before the revert's setText, so the callbacks that setText fires neither
			// overwrite lastTitle nor re-check the restored text.
			boolean emojiReverting;
			String lastTitle;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!emojiReverting) {
					int symbolSize = 2;
					// With "ab" in the box, pasting "cd" at the end gives start 2 and count 2, so
					// substring(2,4) = "cd" goes to XmlCharUtil.containsXmlChar. If that returns
					// false, the box goes back to "ab". Inserts of 1 or 3 or more characters are
					// never checked.
					if (count == symbolSize
							&& !XmlCharUtil
									.containsXmlChar(s.toString().substring(
											start, start + symbolSize))) {
						emojiReverting = true;
						liveTitle.setText(lastTitle);
						liveTitle.invalidate();
						// Moves the cursor back to the end after the revert, but only when the
						// restored text has 2 or more characters.
						if (liveTitle.getText().length() > 1) {
							Selection.setSelection(liveTitle.getText(),
									liveTitle.getText().length());
						}
						ToastUtils.showToast(activity, "亲，不能输入表情哦~");
					}
				} else {
					// Takes the single onTextChanged call caused by the revert and re-arms the
					// check for the next real edit.
					emojiReverting = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (!emojiReverting) {
					lastTitle = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		liveTitle.setFocusable(true);
		liveTitle.setFocusableInTouchMode(true);
		// Focuses the title so the user can type without tapping first.
		liveTitle.requestFocus();
		clientInfo = new ClientInfo();
		// Shows the new-poster hint until the first poster tap marks it seen.
		if (CacheUtil.isImpromptuFirst("new_live_post"))
			tvNew_live_post.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume turns the share toggle off and resets the share and flash icons. It also
		// requests the topic list again.
		shareWeibo = false;

		sinaShow();
		iv_flash.setImageResource(R.drawable.flash_off);

		TopicService.getTopicList();

	}

	@Override
	public void onHandleClick(View view) {
		// Views injected with click = true report here, and each branch matches the view by
		// identity.
		if (view == llLive_start) {
			liveEnsure();
		} else if (view == iv_close) {
			activity.close();
		} else if (view == iv_camera) {// 切换前后摄像头
			if (activity.getCameraId() == 1) {
				iv_camera.setImageResource(R.drawable.c_switch);
			} else {
				iv_camera.setImageResource(R.drawable.c_switch);
			}
			// The camera switch itself is done by the activity's top fragment.
			activity.getFmTopFragment().switchCameraPub();
		} else if (view == iv_flash) {// 闪光灯打开或关闭
			switchFlash();
		} else if (view == ivShare) {
			// Flips the share flag and label, then fades the hint panel in and, once that
			// animation ends, fades it out again.
			if (shareWeibo) {
				shareWeibo = false;
				ivShare.setImageResource(R.drawable.share_off);
				tvShare.setText("取消分享到微博");
			} else if (!shareWeibo) {
				shareWeibo = true;
				ivShare.setImageResource(R.drawable.share_on);
				tvShare.setText("绑定分享到微博");
			}
			Animation openingAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.fade_in);
			llSharePan.startAnimation(openingAnimation);
			openingAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation closingAnimation = AnimationUtils.loadAnimation(
							activity, R.anim.fade_out);
					llSharePan.startAnimation(closingAnimation);
				}
			});

		} else if (view == ivLoc) {
			// Same flip-and-fade pattern as sharing, applied to location sharing.
			if (locationShare) {
				ivLoc.setImageResource(R.drawable.loc_off);
				locationShare = false;
				tvLoc.setText("共享位置关闭");
			} else {
				ivLoc.setImageResource(R.drawable.loc_on);
				locationShare = true;
				tvLoc.setText("共享位置开启");
			}
			Animation openingAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.fade_in);
			llLoc.startAnimation(openingAnimation);
			openingAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Animation closingAnimation = AnimationUtils.loadAnimation(
							activity, R.anim.fade_out);
					llLoc.startAnimation(closingAnimation);
				}
			});

		} else if (view == ivPoster) {
			if (CacheUtil.isImpromptuFirst("new_live_post")) {
				CacheUtil.markImpromptuShown("new_live_post");
				tvNew_live_post.setVisibility(View.GONE);
			}
			CommonUtils.hideKeyboard(activity, liveTitle);

			if (picturePopup == null) {
				picturePopup = new PickPicturePopu(activity);
			}
			picturePopup.showAtLocation(activity.getRootView(), Gravity.CENTER,
					0, 0);
		} else if (view == ivDelete) {
			// Clearing the poster sends an empty string to createLive, and the picker button comes
			// back in place of the preview.
			posterUrl = "";
			ivUpload.setVisibility(View.INVISIBLE);
			ivDelete.setVisibility(View.INVISIBLE);
			ivPoster.setVisibility(View.VISIBLE);
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The flash state is held on the activity. Camera id 1 refuses to turn the flash on, but
	 * turning it off works on any camera.
	 */
	public void switchFlash() {
		if (activity.isFlashOpen() == false) {
			if (activity.getCameraId() == 1) {
				ToastUtils.showToast(activity, "前置摄像头不能开启闪光灯");
			} else {
				activity.getLiveContext().switchFlash(true);
				activity.setFlashOpen(true);
				iv_flash.setImageResource(R.drawable.flash_on);
				ToastUtils.showToast(activity, "闪光灯开启");
			}
		} else {
			activity.getLiveContext().switchFlash(false);
			activity.setFlashOpen(false);
			iv_flash.setImageResource(R.drawable.flash_off);
			ToastUtils.showToast(activity, "闪光灯关闭");
		}
	}

	/**
	 * A null or empty topic is ignored. Otherwise the topic replaces the title and the cursor goes
	 * to the end. This setText also passes through the emoji watcher: a two-character topic is
	 * checked, while a longer topic gives a count other than 2 and is not.
	 */
	public void setTitle(String topic) {
		if (topic == null || "".equals(topic)) {

		} else {
			liveTitle.setText(topic);
			liveTitle.setSelection(liveTitle.getText().length());
		}

	}

	/**
	 * Only resets the icon when sharing is off and leaves the label as it is.
	 */
	public void sinaShow() {
		if (shareWeibo == false) {
			ivShare.setImageResource(R.drawable.share_off);
		}
	}

	/**
	 * Needs a non-empty title of at most 60 UTF-16 chars, except for the "thread" source, which
	 * sends an empty title.
	 */
	public void liveEnsure() {
		String title = liveTitle.getText().toString();

		if ("thread".equals(activity.getFrom())) {
			title = "";
			RelateData relateData = new RelateData();
			relateData.setRelateType("THREAD");
			relateDatas.add(relateData);
		} else {
			if (title.isEmpty()) {
				ToastUtils.showToast(activity, "请输入标题");
				return;
			}

			if (title.length() > 60) {
				ToastUtils.showToast(activity, "亲，标题不能大于60个字");
				return;
			}
		}
		CommonUtils.hideKeyboard(activity, liveTitle);
		if ("im_group".equals(activity.getFrom())
				|| "im_single".equals(activity.getFrom())) {
			// IM sources send with the "social" share type.
			activity.setShareType("social");
		}

		// Once cleared, address stays null even if location sharing is turned back on, until
		// initView rebuilds it.
		if (locationShare == false) {
			address = null;
		}
		clientInfo.setDevice("android");
		// Reports the live context's output video size as the client's screen size.
		clientInfo.setHeight(activity.getLiveContext().getMediaInfo().videoDstHeight);
		clientInfo.setWidth(activity.getLiveContext().getMediaInfo().videoDstWidth);

		if ("activity".equals(activity.getFrom())) {
			RelateData relateData = new RelateData();
			relateData.setRelateType("ACTIVITY");
			relateData.setRelateId(activity.getActivityId());
			relateDatas.add(relateData);
		}
		if ("yuehui".equals(activity.getFrom())) {
			RelateData relateData = new RelateData();
			relateData.setRelateType("DATING");
			relateDatas.add(relateData);
		}
		if ("starLive".equals(activity.getFrom())) {
			activity.setShareType("starLive");
		}

		ToastUtils.showToast(activity, "连线中请稍候...");
		// Returns at once; the outcome arrives as the LiveService.EVT_LIVE_CREATE event.
		LiveApi.createLive(title, address, activity.getShareType(), posterUrl,
				clientInfo, relateDatas);
	}

	// 创建一场直播
	@ReceiveEvents(name = "LiveService.EVT_LIVE_CREATE")
	private void onGetShareLive(String methodName, Object msgobj) {
		// An HTTP failure shows the message category, and a non-OK result shows its mapped
		// message. An OK result with no LiveInfo closes the activity.
		LogMessage logMessage = (LogMessage) msgobj;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		} else {
			Result result = (Result) logMessage.getData();
			if ("RESULT_OK".equals(result.getResult()) == false) {
				String msg = ApiConfig.getResultMessage(result.getResult());
				ToastUtils.showToast(activity, msg);
			} else {
				LiveInfo liveInfo = (LiveInfo) result.getValue();
				if (liveInfo == null) {
					L.d("liveinfo == null");
					activity.close();
				} else {
					Intent intent = new Intent();
					intent.putExtra("liveCapture", liveInfo.getCapture());
					intent.putExtra("liveId", liveInfo.getId());
					// Result code 304 hands the capture and live id back to the caller through the
					// liveCapture and liveId extras.
					activity.setResult(304,
							intent);
					L.d(" ============================>   activity.setResult(ConfigureConstants.RELATE_DATING_LIVE, intent);");
					activity.setLiveInfo(liveInfo);
					LiveApi.startLive(liveInfo.getId());
					// This screen is hidden before the top, viewer and bubble fragments are shown
					// and the broadcast starts.
					activity.setFragmentVisible(false, this);
					activity.setFragmentVisible(true,
							activity.getFmTopFragment(),
							activity.getFmPlaza_weiguan(),
							activity.getFmPlaza_live_bubble());
					activity.startLive(true);
				}
			}
		}
	}

	// 分享直播
	String shareText = "";
	/**
	 * Kept as fields so that AuthListener can upload shareText after authorization finishes.
	 */
	String shareCapture = "";

	/**
	 * Does nothing unless sharing is toggled on and the activity already holds a LiveInfo.
	 */
	public void ShareWeibo() {
		if (!shareWeibo) {
			L.d("isShare == false");
			return;
		}

		LiveInfo liveInfo = activity.getLiveInfo();
		if (liveInfo == null) {
			L.d("liveInfo == null");
			return;
		}

		String userName = AppSession.getInstance().getCurrentUser().getAlias();
		shareText = "【" + userName + "直播】 " + liveInfo.getName();
		String text2 = shareText + "我猜你会喜欢，一起边看边聊吧";
		// For alias X and live name Y, shareText ends up as "【X直播】 Y", then a space, then that
		// same prefix with the fixed suffix, then a space and the share URL, so the prefix appears
		// twice.
		shareText = shareText + " " + text2 + " "
				+ liveInfo.getShareUrl();
		shareCapture = liveInfo.getCapture();
		LiveApi.incrShareLive(pageIndex);
		share_weibo(shareText, shareCapture);
	}

	/**
	 * The posterUrl parameter hides the field of the same name. A token with an empty uid starts
	 * SSO authorization, and the upload then happens in AuthListener.
	 */
	public void share_weibo(String title, String posterUrl) {
		AuthInfo authInfo = new AuthInfo(activity,
				"YOUR_WEIBO_APP_KEY",
				"https://openapi.baidu.com/social/oauth/2.0/receiver",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(activity, authInfo);
		Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper
				.readAccessToken(activity);
		if (TextUtils.isEmpty(oauth2AccessToken.getUid())) {
			ssoHandler.authorize(new AuthListener());
		} else {
			ShareRequest shareRequest = new ShareRequest(activity,
					"YOUR_WEIBO_APP_KEY", oauth2AccessToken);
			try {
				// loadImageSync blocks the calling thread until the image loads. If no image comes
				// back, the app icon is used. Any exception is only logged.
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(
						posterUrl);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.cydarex_icon);
				}
				shareRequest.upload(title, bitmap, null, null,
						requestListener);
			} catch (Exception e) {
				L.d((e));
			}
		}
	}

	// 微博授权回调，授权成功后分享
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onWeiboException(WeiboException arg0) {
			L.d("==============>onWeiboException");
		}

		@Override
		public void onComplete(Bundle bundle) {
			L.d("==============>onComplete");
			// A valid session saves the token and uploads shareText with the image from the
			// posterUrl field. An invalid one shows a toast containing the returned code, if there
			// is one.
			accessToken = Oauth2AccessToken.parseAccessToken(bundle);
			L.d("=======================>mAccessToken:"
					+ accessToken);
			if (accessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(activity,
						accessToken);
				ShareRequest shareRequest = new ShareRequest(activity,
						"YOUR_WEIBO_APP_KEY", accessToken);
				try {
					Bitmap bitmap = ImageLoader.getInstance()
							.loadImageSync(posterUrl);
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.cydarex_icon);
					}

					shareRequest.upload(shareText, bitmap, null, null,
							requestListener);
				} catch (Exception e) {
					L.d((e));
				}
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = bundle.getString("code");
				String message = "";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(activity, message,
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			L.d("==============>onCancel");
		}
	}

	/**
	 * A new handler is made on every share_weibo call. accessToken is filled only by AuthListener.
	 */
	SsoHandler ssoHandler;
	Oauth2AccessToken accessToken;

	/**
	 * Both upload paths use this listener. Errors are parsed with ApiError and shown in a toast,
	 * and a non-empty reply is handled according to how its JSON begins.
	 */
	RequestListener requestListener = new RequestListener() {

		@Override
		public void onWeiboException(WeiboException arg0) {
			L.d((arg0.getMessage()));
			ApiError ast = ApiError.parse(arg0.getMessage());
			Toast.makeText(activity, ast.toString(),
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				L.d(response);
				if (response.startsWith("{\"statuses\"")) {
					// 调用 StatusList#parse 解析字符串成微博列表对象
					StatusList statuses = StatusList.parse(response);
					// A statuses reply shows its count only when totalNumber is positive. A
					// created_at reply is parsed and then ignored, and any other non-empty reply
					// is shown as is.
					if (statuses != null && statuses.totalNumber > 0) {
						Toast.makeText(
								activity,
								"获取微博信息流成功, 条数: "
										+ statuses.statuses.size(),
								Toast.LENGTH_LONG).show();
					}
				} else if (response.startsWith("{\"created_at\"")) {
					// 调用 UserParser#parse 解析JSON串
					UserParser.parse(response);
				} else {
					Toast.makeText(activity, response,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	public void setPoster(String url) {
		// Stores the URL for createLive and replaces the picker button with the preview and delete
		// buttons.
		posterUrl = url;
		ImageLoader.getInstance().displayImage(posterUrl, ivUpload);
		ivPoster.setVisibility(View.INVISIBLE);
		ivUpload.setVisibility(View.VISIBLE);
		ivDelete.setVisibility(View.VISIBLE);
	}

	@ReceiveEvents(name = "UserService.EVT_BOUND_OTHER_PLATFORM")
	private void onBoundOtherPlatform(String evtName, Object object) {
		// A successful bind marks the current user as bound to Sina (1); a failure shows the
		// category or the mapped message.
		LogMessage lm = (LogMessage) object;
		if (lm.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity,
					lm.getCategory());
		} else {
			Result result = (Result) lm.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				AppSession.getInstance().getCurrentUser().setSinaBind(1);
			} else {
				ToastUtils.showToast(activity,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	/**
	 * Null until setPoster runs, and "" after a delete; createLive and AuthListener both read it.
	 */
	String posterUrl;

}
