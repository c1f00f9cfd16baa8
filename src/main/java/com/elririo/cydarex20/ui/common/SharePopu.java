/*
 * Shows a full-screen popup of share buttons for one ActivityInfo and sends that activity through
 * the Frontia social share client. setActivityInfo must be called before any button is tapped,
 * because onClick reads activityInfo without a null check. Each tap rebuilds the title, text, link
 * and image from the activity, dismisses the popup and then does one of two things. It either
 * counts the forward with VideoService and shares to a single media type, or it opens
 * CommonShareFriendActivity with the activity id. Share results come back to ShareListener.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.Strings;

public class SharePopu extends PopupWindow implements View.OnClickListener {
	Context context;
	private LinearLayout weixinButton;
	private LinearLayout friendCircleButton;
	private LinearLayout qqButton;
	private LinearLayout weiboButton;
	private LinearLayout cydarexFriendButton;
	private LinearLayout cancelButton;
	private FrontiaSocialShare socialShare;
	private ActivityInfo activityInfo;
	/**
	 * One content object is reused for every tap. onClick sets its title, content, link and image
	 * again each time, so the timeline and weibo changes do not carry over to the next tap.
	 */
	private FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();

	public SharePopu(Context context) {
		super();
		this.context = context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_share,
				null);

		setContentView(view);

		// The popup fills its parent in both directions, so the inflated layout covers the whole
		// window.
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		weixinButton = (LinearLayout) view.findViewById(R.id.ll_share_weixin);
		friendCircleButton = (LinearLayout) view
				.findViewById(R.id.ll_share_pengyouquan);
		cydarexFriendButton = (LinearLayout) view
				.findViewById(R.id.ll_share_qukanfriend);
		qqButton = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		weiboButton = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
		cancelButton = (LinearLayout) view.findViewById(R.id.play_ll_cancle);

		// All six buttons share this listener, and onClick tells them apart by view id.
		weixinButton.setOnClickListener(this);
		friendCircleButton.setOnClickListener(this);
		cydarexFriendButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// The client gets an id for each media type. QZONE and QQFRIEND are given the same id
		// string, and only QQFRIEND also gets a display name.
		socialShare = Frontia.getSocialShare();
		socialShare.setContext(context);

		// 设置各平台 client ID
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
				"YOUR_SINAWEIBO_APP_KEY");
		socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(),
				"YOUR_QQ_APP_ID");
		socialShare.setClientId(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");

		socialShare.setClientName(
				FrontiaAuthorization.MediaType.QQFRIEND.toString(), "星映");

		socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN
				.toString(), "YOUR_WEIXIN_APP_ID");

	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
		if (activityInfo.getVideo_type().equals("activity")
				&& activityInfo.getVideo_type().equals("jixing")) {
		}
	}

	@Override
	public void onClick(View v) {
		// If video_type matches none of the branches below, the title stays "星映  name" and the
		// content stays "".
		String shareTitle;
		String shareContentText = "";
		shareTitle = "星映  " + activityInfo.getName();

		// Phases compare currentTimeMillis with the start and end times, so those must be epoch
		// milliseconds. With start 1000, end 2000 and now 1500, neither test holds and the live
		// branch runs. A time equal to start or end also counts as live.
		if (activityInfo.getVideo_type().equals("activity")) {
			long now_time = System.currentTimeMillis();

			if (now_time < activityInfo.getStartTime()) {
				shareTitle = "【直播预告】 " + activityInfo.getName();
				shareContentText = context.getString(R.string.share_content_1);
			} else if (now_time > activityInfo.getEndTime()) {
				shareTitle = "【现场录像】 " + activityInfo.getName();
				shareContentText = context.getString(R.string.share_content_3);

			} else {
				shareTitle = "【现场直播】 " + activityInfo.getName();
				shareContentText = context.getString(R.string.share_content_2);
			}

		} else if (activityInfo.getVideo_type().equals("ipc")
				|| activityInfo.getVideo_type().equals("upload")
				|| activityInfo.getVideo_type().equals("search")
				|| activityInfo.getVideo_type().equals("tv")) {
			shareTitle = "【星映 " + activityInfo.getName() + " 的直播】";
			shareContentText = context.getString(R.string.share_content_5);
		} else if (activityInfo.getVideo_type().equals("jixing")
				|| activityInfo.getVideo_type().equals("share")) {
			// For these types the title names the creator, and the content is the raw description
			// instead of a string resource.
			shareTitle = "【" + activityInfo.getCreator() + "的手机直播】";
			shareContentText = activityInfo.getDescription();
		}

		shareContent.setTitle(shareTitle);
		shareContent.setContent(shareContentText);

		String linkUrl = activityInfo.getShareUrl();
		shareContent.setLinkUrl(linkUrl);
		String url = activityInfo.getCapture();
		// An empty capture falls back to the app logo from the session's init data. If there is no
		// init data, url keeps the empty capture value.
		if (Strings.isEmpty(activityInfo.getCapture())) {
			InitData data = AppSession.getInstance().getInitData();
			if (data != null) {
				url = data.getCydarex_logo();
			}
		}
		shareContent.setImageUri(Uri.parse(url));

		// Dismissing before the switch closes the popup for every button, including cancel.
		this.dismiss();
		switch (v.getId()) {
		case R.id.btn_back:
			this.dismiss();
			break;
		// Each external share counts the forward through VideoService first and then hands
		// shareContent to the client with a new listener.
		case R.id.ll_share_weixin:
			VideoService.forwardVideo(activityInfo.getId(),
					activityInfo.getVideo_type());
			socialShare.share(shareContent,
					FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(),
					new ShareListener());
			break;
		case R.id.ll_share_pengyouquan:
			// The timeline share joins title and text, so title "T" and text "C" are sent as "T
			// C".
			shareContent.setTitle(shareTitle + "  " + shareContentText);
			shareContent.setContent(shareContentText);
			VideoService.forwardVideo(activityInfo.getId(),
					activityInfo.getVideo_type());
			socialShare.share(shareContent,
					FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(),
					new ShareListener());
			break;
		// The in-app friend path only starts an activity with the id. It does not call
		// VideoService.forwardVideo.
		case R.id.ll_share_qukanfriend:
			Intent intent = new Intent(context, CommonShareFriendActivity.class);
			intent.putExtra("liveId", activityInfo.getId());
			context.startActivity(intent);
			break;
		case R.id.ll_share_qq:
			VideoService.forwardVideo(activityInfo.getId(),
					activityInfo.getVideo_type());
			socialShare.share(shareContent,
					FrontiaAuthorization.MediaType.QQFRIEND.toString(),
					new ShareListener());
			break;
		case R.id.ll_share_weibo:
			VideoService.forwardVideo(activityInfo.getId(),
					activityInfo.getVideo_type());
			// The weibo post carries the title and text joined in its content, and it uses the
			// share overload that takes an extra boolean.
			shareContent.setContent(shareTitle + "  " + shareContentText);
			socialShare.share(shareContent,
					FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
					new ShareListener(), true);
			break;
		default:
			break;
		}

	}

	/**
	 * Toasts only on success. Failure and cancel are just logged under the "Test" tag.
	 */
	private class ShareListener implements FrontiaSocialShareListener {

		@Override
		public void onSuccess() {
			Log.d("Test", "share success");
			ToastUtils.showToast(context, R.string.share_success);
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Log.d("Test", "share errCode " + errCode);
		}

		@Override
		public void onCancel() {
			Log.d("Test", "cancel ");
		}
	}

}
