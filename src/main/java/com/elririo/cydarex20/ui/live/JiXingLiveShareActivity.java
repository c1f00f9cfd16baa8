/*
 * Second step of starting a broadcast, where the user picks where to announce it, then starts it.
 * initView builds the share title and content from the logged-in user and the theme from the first
 * step. It also reuses any share URL, id and RTMP address kept in the session. Each channel button
 * stores a code in shareType and calls createNewShare. The first call asks LiveBusiness on a
 * background thread to create a share, and the reply arrives through the EVT_CREATE_NEW_SHARE
 * event. That handler saves the new URL, id and RTMP address and calls share(shareType). Targets
 * picked through all-fans, contacts or groups build up in jixingShareEntity, which "start live"
 * passes to LiveActivity.
 */
package com.elririo.cydarex20.ui.live;

import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.QQFRIEND;
import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.QZONE;
import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.SINAWEIBO;
import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.WEIXIN;
import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.WEIXIN_FRIEND;
import static com.baidu.frontia.api.FrontiaAuthorization.MediaType.WEIXIN_TIMELINE;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.LiveBusiness;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.JixingShareEntity;
import com.elririo.cydarex20.bean.live.NewShare;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.bean.social.GroupBundle;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.live.share.ContactGroupLiveShareLvActivity;
import com.elririo.cydarex20.ui.live.share.ContactsLiveShareActivity;

import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

/**
 * 集星直播第二步分享
 * 
 * 
 */
public class JiXingLiveShareActivity extends BaseActivity {

	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.tv_title_right)
	private TextView tvTitleRight;
	@InjectView(click = true, id = R.id.btn_wxhy)
	private TextView btnWxhy;
	@InjectView(click = true, id = R.id.btn_wxpy)
	private TextView btnWxpy;
	@InjectView(click = true, id = R.id.btn_qq)
	private TextView btnQQ;
	@InjectView(click = true, id = R.id.btn_sina)
	private TextView btnSina;
	@InjectView(click = true, id = R.id.btn_message)
	private TextView btnMessage;
	@InjectView(click = true, id = R.id.btn_all_fans)
	private TextView btnAllFans;
	@InjectView(click = true, id = R.id.btn_my_fans)
	private TextView btnMyFans;
	@InjectView(click = true, id = R.id.btn_my_group)
	private TextView btnMyGroup;
	@InjectView(click = true, id = R.id.btn_start_live)
	private TextView btnStartLive;

	/**
	 * Bound to this activity in initView; later share calls rely on that context.
	 */
	private FrontiaSocialShare mSocialShare;
	/**
	 * One content object is reused for every share; share() overwrites title, content, link and
	 * image each time.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	private String shareUrl;
	private String shareContent;
	private String shareTitle;
	/**
	 * Set true when the session already holds a share URL or when a platform share reports
	 * success.
	 */
	volatile boolean isShare = false;
	/**
	 * isCreateShare turns true once the server has created a share, after which channel clicks
	 * share directly. isCreatingShare blocks repeat requests while one is in flight.
	 */
	private boolean isCreateShare = false;
	private boolean isCreatingShare = false;

	/**
	 * Held in a field because onCreateShare reads it after the async request returns, so it must
	 * be set before createNewShare is called.
	 */
	private int shareType;
	String liveTheme;

	// 点击后的类型记录
	private JixingShareEntity jixingShareEntity;

	/**
	 * Static, so the value is shared by every instance of this activity and outlives any one of
	 * them.
	 */
	private static long shareId;

	// 主播的信息
	private User user;
	/**
	 * Starts as an empty string so the extra passed to LiveActivity is not null when no share was
	 * loaded.
	 */
	private String rtmpUrl = "";

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_jixing_live_share);
	}

	@Override
	protected void initView() {
		tvTitle.setText(getString(R.string.live_jixing_live_title));
		liveTheme = getIntent().getStringExtra("liveTheme");
		user = AppSession.getInstance().getUser();

		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(this);

		jixingShareEntity = new JixingShareEntity();
		// Title, content and client setup happen only for a logged-in user; with no user,
		// onHandleClick rejects every click.
		if (user != null) {
			// The title is "趣看 " plus the alias plus "的直播 ", including the trailing space.
			shareTitle = "趣看 " + user.getAlias() + "的" + "直播 ";

			shareContent = liveTheme;
			mSocialShare.setClientId(SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_ID");
			mSocialShare.setClientId(QZONE.toString(), "YOUR_QQ_APP_ID");
			mSocialShare.setClientId(QQFRIEND.toString(), "YOUR_QQ_APP_ID");
			mSocialShare.setClientName(QQFRIEND.toString(), "趣看");
			mSocialShare.setClientId(WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");

			AppSession session = AppSession.getInstance();
			ShareGetResponse shareGetResponse = session.getShareGetResponse();
			// The id and RTMP address are always copied, but the URL only when non-empty.
			// isCreateShare stays false here, so a channel click still requests a new share from
			// the server.
			if (shareGetResponse != null) {
				String shareurl = shareGetResponse.getShareUrl();
				shareId = shareGetResponse.getId();
				rtmpUrl = shareGetResponse.getRtmp_url();
				if (Strings.isEmpty(shareurl)) {
					isShare = false;
				} else {
					shareUrl = shareurl;
					isShare = true;
				}
			}

		}

	}

	/**
	 * On the first call it starts a server request, and it ignores further calls while that
	 * request is pending. Once a share exists, it goes straight to share().
	 */
	private void createNewShare() {
		if (!isCreateShare) {
			if (isCreatingShare) {
				return;
			}
			isCreatingShare = true;
			// Read on the UI thread and captured as final for the runnable; onHandleClick has
			// already returned early if no user was loaded.
			final int id = AppSession.getInstance().getUser().getId();
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// Nothing is returned here; the outcome comes back through the
					// EVT_CREATE_NEW_SHARE event handled below.
					LiveBusiness.createShareUrl(id, liveTheme);
				}
			});
		} else {
			share(shareType);
		}
	}

	@ReceiveEvents(name = "LiveBusiness.EVT_CREATE_NEW_SHARE")
	private void onCreateShare(String event, Object data) {
		// Cleared before the status is checked, so a failed or rejected request can be retried by
		// clicking again.
		isCreatingShare = false;

		CydarexEvent event2 = (CydarexEvent) data;
		if (event2.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event2.getMessage());
		} else {
			Result result = (Result) event2.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// Once a share exists, the theme page is closed so going back does not return to
				// it.
				ActivityStack.getInstance().finishActivity(
						JiXingLiveFirstActivity.class);
				NewShare value = (NewShare) result.getValue();
				shareUrl = value.getShareUrl();
				shareId = value.getId();
				rtmpUrl = value.getRtmp_url();
				isCreateShare = true;
				// Uses the channel from the click that started the request, or from the latest
				// click if shareType changed meanwhile.
				share(shareType);
			} else if ("RESULT_CHARACTER_NOT_SUPPORT"
					.equals(resultCode)) {
				ToastUtils.show(this, "直播主题存在着不合法的字符");
			} else {
				// Any other result code is turned into user text by ApiConfig.
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}

		}

	}

	@Override
	public void onHandleClick(View v) {
		if (user == null) {
			ToastUtils.show(this, "操作失败");
			return;
		}
		switch (v.getId()) {

		case R.id.btn_back:
			close();
			break;
		case R.id.btn_start_live:
			// Starting requires a share URL, taken from the session in initView or from a
			// successful create.
			if (!Strings.isEmpty(shareUrl)) {
				Intent liveIntent = new Intent(this, LiveActivity.class);
				liveIntent.putExtra("activityId", shareId);
				liveIntent.putExtra("live_type", "share");
				liveIntent.putExtra("rtmp_url", rtmpUrl);
				// The entity is attached only if some target was chosen: the all-fans flag, or a
				// user or group list returned from a picker.
				if (jixingShareEntity.getAllFans() != 0
						|| (jixingShareEntity.getUserIdList() != null)
						|| (jixingShareEntity.getGroupIdList() != null)) {

					liveIntent.putExtra("jixingShareEntity", jixingShareEntity);
				}
				startActivity(liveIntent);
				// Both setup pages are finished so the back stack leads out of the flow rather
				// than into it.
				ActivityStack.getInstance()
						.finishActivity(JiXingLiveFirstActivity.class);
				this.close();

			} else {
				ToastUtils.show(this, "您还没有分享哦~~~");
			}
			break;
		case R.id.btn_message:
			// Channel codes used by share(): 1 WEIXIN_FRIEND, 2 WEIXIN_TIMELINE, 3 QQFRIEND, 4
			// SINAWEIBO, 5 SMS, 6 contacts picker, 7 group picker, 8 all fans.
			shareType = 5;
			this.createNewShare();
			break;
		case R.id.btn_wxhy:
			shareType = 1;
			this.createNewShare();
			break;
		case R.id.btn_wxpy:
			shareType = 2;
			this.createNewShare();
			break;
		case R.id.btn_qq:
			shareType = 3;
			this.createNewShare();
			break;
		case R.id.btn_sina:
			shareType = 4;
			this.createNewShare();
			break;
		case R.id.btn_all_fans:
			shareType = 8;
			this.createNewShare();
			break;
		case R.id.btn_my_fans:
			shareType = 6;
			this.createNewShare();
			break;
		case R.id.btn_my_group:
			shareType = 7;
			this.createNewShare();
			break;

		default:
			break;

		}

	}

	/**
	 * 分享实时视频
	 * 
	 * @param shareType
	 */
	private void share(int shareType) {
		mImageContent.setTitle(shareTitle);
		mImageContent.setContent(shareContent);
		mImageContent.setLinkUrl(shareUrl);

		String userLogo = AppSession.getInstance().getUser().getLogo();
		// When Strings.isEmpty flags the user's logo, the app logo from InitData is used. If InitData is not
		// loaded, the user's value is kept.
		if (Strings.isEmpty(userLogo)) {
			InitData initData = AppSession.getInstance().getInitData();
			if (initData != null) {
				userLogo = initData.getCydarex_logo();
			}
		}
		mImageContent.setImageUri(Uri.parse(userLogo));

		switch (shareType) {
		case 1:
			// Only onSuccess changes state, setting isShare; failure and cancel are just logged.
			mSocialShare
					.share(mImageContent,
							WEIXIN_FRIEND
									.toString(),
							new FrontiaSocialShareListener() {

								@Override
								public void onSuccess() {
									Log.d("Test", "share success");
									ToastUtils.show(
											JiXingLiveShareActivity.this,
											R.string.share_success);
									isShare = true;
								}

								@Override
								public void onFailure(int errCode, String errMsg) {
									Log.d("Test", "share errCode " + errCode);
								}

								@Override
								public void onCancel() {
									Log.d("Test", "cancel ");
								}
							});
			break;
		case 2:
			mSocialShare
					.share(mImageContent,
							WEIXIN_TIMELINE
									.toString(),
							new FrontiaSocialShareListener() {

								@Override
								public void onSuccess() {
									Log.d("Test", "share success");
									ToastUtils.show(
											JiXingLiveShareActivity.this,
											R.string.share_success);
									isShare = true;
								}

								@Override
								public void onFailure(int errCode, String errMsg) {
									Log.d("Test", "share errCode " + errCode);
								}

								@Override
								public void onCancel() {
									Log.d("Test", "cancel ");
								}
							});
			break;
		case 3:
			mSocialShare.share(mImageContent, QQFRIEND.toString(),
					new FrontiaSocialShareListener() {

						@Override
						public void onSuccess() {
							Log.d("Test", "share success");
							ToastUtils.show(JiXingLiveShareActivity.this,
									R.string.share_success);
							isShare = true;
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							Log.d("Test", "share errCode " + errCode);
						}

						@Override
						public void onCancel() {
							Log.d("Test", "cancel ");
						}
					});
			break;
		case 4:
			mSocialShare.share(mImageContent, SINAWEIBO.toString(),
					new FrontiaSocialShareListener() {

						@Override
						public void onSuccess() {
							Log.d("Test", "share success");
							ToastUtils.show(JiXingLiveShareActivity.this,
									R.string.share_success);
							isShare = true;
						}

						@Override
						public void onFailure(int errCode, String errMsg) {
							Log.d("Test", "share errCode " + errCode);
						}

						@Override
						public void onCancel() {
							Log.d("Test", "cancel ");
						}
					}, true);
			break;
		case 5:

			// The parts are joined with no separators, giving title, theme and URL in a row.
			String msg = shareTitle + shareContent + shareUrl;

			// An "smsto:" URI with no number opens the messaging app with the body filled in and
			// leaves the recipient to the user.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", msg);
			startActivity(intent);
			break;
		case 6:
			Intent intent6 = new Intent(this, ContactsLiveShareActivity.class);
			intent6.putExtra("shareUrl", shareUrl);
			intent6.putExtra("shareTitle", shareTitle);
			intent6.putExtra("shareContent", liveTheme);
			intent6.putExtra("shareId", shareId);
			// Request code 290 is matched in onActivityResult to read the chosen user ids.
			startActivityForResult(intent6, 290);
			break;
		case 7:
			Intent intent7 = new Intent(this,
					ContactGroupLiveShareLvActivity.class);
			intent7.putExtra("shareUrl", shareUrl);
			intent7.putExtra("shareTitle", shareTitle);
			intent7.putExtra("shareContent", liveTheme);
			intent7.putExtra("shareId", shareId);
			// Request code 291 is matched in onActivityResult to read the chosen group ids.
			startActivityForResult(intent7, 291);
			break;
		case 8:
			// No request is sent here. The flag is only recorded and later travels with
			// jixingShareEntity to LiveActivity.
			jixingShareEntity.setAllFans(1);
			ToastUtils.show(this, "分享成功");
			break;
		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the entity unchanged; a later
		// pick replaces the earlier list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 290) {
				ArrayList<Integer> list = data.getIntegerArrayListExtra("userIdList");
				jixingShareEntity.setUserIdList(list);
				ToastUtils.show(this, "分享成功");
			} else if (requestCode == 291) {
				GroupBundle groupBundle = (GroupBundle) data
						.getSerializableExtra("groupIds");
				ArrayList<Long> list2 = groupBundle.getGroupIdList();

				jixingShareEntity.setGroupIdList(list2);
				ToastUtils.show(this, "分享成功");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports the server result of a share under the SocialBusiness event name; it only shows a
	 * toast and changes no state.
	 */
	@ReceiveEvents(name = "SocialBusiness.EVT_JIXING_SHARE")
	private void onJixingShare(String event, Object data) {

		CydarexEvent event2 = (CydarexEvent) data;
		if (event2.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this, event2.getMessage());
		} else {
			Result result = (Result) event2.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ToastUtils.show(this, "分享成功");
			} else {
				ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
			}

		}

	}
}
