/*
 * Shows a small share popup for a live item with three targets: WEIXIN_TIMELINE, WEIXIN_FRIEND and
 * an in-app friend screen. onInit sets up the Frontia social share client. fillDataContact stores
 * the text, image and link and copies them into one shared FrontiaSocialShareContent. onClick
 * increments the live's share count through LiveApi, then shares that content or opens
 * CommonShareFriendActivity with the liveId. ShareListener reports the outcome of a share, showing
 * a toast only when it succeeds.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class CommonSimpleSharePupwindow extends BasePopWindow {

	@InjectView(click = true, id = R.id.iv_share_qkhy)
	private ImageView ivShare_qkhy;
	@InjectView(click = true, id = R.id.iv_share_pyq)
	private ImageView ivShare_pyq;
	@InjectView(click = true, id = R.id.iv_share_wxhy)
	private ImageView ivShare_wxhy;
	@InjectView(click = true, id = R.id.iv_share_cancle)
	private ImageView ivShare_cancle;
	/**
	 * One content object is reused for every share from this popup, so changes made in onClick
	 * stay until the next shareSetContent.
	 */
	private FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();
	private FrontiaSocialShare socialShare;
	/**
	 * These start as empty strings, so fields that were never set reach the share content as ""
	 * rather than null.
	 */
	private String title = "";
	String content = "",imageUrl="",linkUrl="";
	private long liveId;

	public CommonSimpleSharePupwindow(Context context) {
		super(context);
		onInit();
	}

	@Override
	public View setPopview() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.common_simple_pupwin_share, null);
		return view;
	}

	public void onInit() {

		// Registers a client id for each media type used here and a client name for QQFRIEND. This
		// must run before any share call.
		socialShare = Frontia.getSocialShare();
		socialShare.setContext(getContext());
		socialShare.setClientId(MediaType.SINAWEIBO.toString(), "YOUR_SINAWEIBO_APP_KEY");
		socialShare.setClientId(MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
		socialShare.setClientId(MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		socialShare.setClientName(MediaType.QQFRIEND.toString(),"\u8da3\u770b");
		socialShare.setClientId(MediaType.WEIXIN.toString(),"YOUR_WEIXIN_APP_ID");
	}

	public void fillDataContact(String title, String content, String imgURL,
			String liveURL,long liveId) {
		// A null argument keeps the earlier value. The liveId, though, is always replaced, and the
		// merged values are then pushed into the share content.
		if (title != null)
			this.title = title;
		if (content != null)
			this.content = content;
		if (imgURL != null)
			this.imageUrl = imgURL;
		if (liveURL != null)
			this.linkUrl = liveURL;
		this.liveId=liveId;

		shareSetContent(this.title, this.content, this.imageUrl, this.linkUrl);

	}

	public void shareSetContent(String title, String content, String imgURL,
			String liveURL) {

		shareContent.setTitle(title);
		shareContent.setContent(content);
		shareContent.setLinkUrl(liveURL);

		// When Strings.isEmpty(imgURL) holds, the logo from InitData replaces the URL. Without InitData the
		// original value is parsed.
		if (Strings.isEmpty(imgURL)) {
			InitData initData = AppSession.getInstance().getInitData();
			if (initData != null)
				imgURL = initData.getCydarex_logo();
		}
		shareContent.setImageUri(Uri.parse(imgURL));

	}

	/**
	 * A static class holding an explicit owner, used only to get a Context for the success toast.
	 * Failure and cancel only log.
	 */
	static class ShareListener implements FrontiaSocialShareListener {
		final CommonSimpleSharePupwindow owner;

		ShareListener(CommonSimpleSharePupwindow owner) {
			this.owner = owner;
		}

		@Override
		public void onSuccess() {
			Log.d("Test", "share success");
			ToastUtils.show(owner.getContext(), R.string.share_success);
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Log.d("Test", "share errCode " + errCode);
		}

		@Override
		public void onCancel() {
			Log.i("Test", "cancel ");
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivShare_pyq) {
			LiveApi.incrShareLive(liveId);
			// This appends the content to the shared title in place. With title "A" and content
			// "B", the first timeline share sends "A  B". A second one without a new fill sends "A
			// B  B".
			shareContent.setTitle(shareContent.getTitle() + "  "+shareContent.getContent());
			shareContent.setContent(shareContent.getContent());
			socialShare
					.share(shareContent, MediaType.WEIXIN_TIMELINE.toString(),
							new ShareListener(this));
			dismiss();
		} else if (v == ivShare_wxhy) {
			LiveApi.incrShareLive(liveId);
			socialShare.share(shareContent,
					MediaType.WEIXIN_FRIEND.toString(),
					new ShareListener(this));
			dismiss();
		} else if (v == ivShare_qkhy) {
			LiveApi.incrShareLive(liveId);
			// The friend screen receives only the liveId extra, not the title, text or image.
			Intent intent = new Intent(getContext(), CommonShareFriendActivity.class);
			intent.putExtra("liveId", liveId);
			getContext().startActivity(intent);
			dismiss();
		} else if (v == ivShare_cancle) {
			dismiss();
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}
}
