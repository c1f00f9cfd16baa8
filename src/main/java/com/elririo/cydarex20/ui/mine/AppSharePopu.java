/*
 * Shows a full-screen popup of share buttons and sends a fixed invitation, with the app's download
 * link and logo, to a chosen social target through the Frontia social share API. The constructor
 * inflates the layout, wires every button to onClick, registers a client id for each media type
 * and reads the init data once from AppSession. onClick rebuilds the content on each tap and
 * dispatches it by button id. A fresh ShareListener reports each share's outcome.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.ToastUtils;

public class AppSharePopu extends PopupWindow implements View.OnClickListener {

	private TextView btnWxhy;
	private TextView btnWxpy;
	private TextView btnQQ;
	private TextView btnSina;
	
	private TextView btnMessage;
	private TextView btnMyFans;
	private TextView btnMyGroup;
	
	private TextView btnBack;
	
	private ActivityInfo activityInfo;
	
	Context context;

	private FrontiaSocialShare mSocialShare;
	/**
	 * One content object is reused across taps; onClick resets title and content first, so text
	 * changed for one target does not carry into the next share.
	 */
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	
	private InitData initData;
	
	public AppSharePopu(Context context) {
		this.context = context;
		onInit();
	}
	
	private void onInit(){
		
		View view = LayoutInflater.from(context).inflate(R.layout.share_popu_layout, null);
		setContentView(view);
		
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		
		btnWxhy = (TextView) view.findViewById(R.id.btn_wxhy);
		btnWxpy = (TextView) view.findViewById(R.id.btn_wxpy);
		btnQQ = (TextView) view.findViewById(R.id.btn_qq);
		btnSina = (TextView) view.findViewById(R.id.btn_sina);
		btnMessage = (TextView) view.findViewById(R.id.btn_message);
		btnMyFans = (TextView) view.findViewById(R.id.btn_my_fans);
		btnMyGroup = (TextView) view.findViewById(R.id.btn_my_group);
		btnBack = (TextView) view.findViewById(R.id.btn_back);
		
		// Hidden, so they can't be tapped even though they get the listener below.
		btnMyGroup.setVisibility(View.GONE);
		btnMyFans.setVisibility(View.GONE);
		btnMessage.setVisibility(View.GONE);
		
		btnWxhy.setOnClickListener(this);
		btnWxpy.setOnClickListener(this);
		btnQQ.setOnClickListener(this);
		btnSina.setOnClickListener(this);
		btnMessage.setOnClickListener(this);
		btnMyFans.setOnClickListener(this);
		btnMyGroup.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		
		// The share object needs a client id per media type before any share. QQ friend and QZone
		// use the same id, and QQ friend also gets a display name.
		mSocialShare = Frontia.getSocialShare();
		mSocialShare.setContext(context);
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINA_WEIBO_APP_KEY");
		// 注册QQ分享所需的APP ID
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
		mSocialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "趣看");
		mSocialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");
		
		
		// Read only here; if it is null now, the share buttons stay inert for this popup's
		// lifetime even if the session gets init data later.
		initData = AppSession.getInstance().getInitData();
		
	}

	@Override
	public void onClick(View v) {
		
		// Set before the back check so that every tap starts from the default text.
		mImageContent.setTitle("推荐下载\"趣看\"APP");
		mImageContent.setContent("生活可以有趣些\n让我们一起成为趣客\n有趣 有料 有伴");
		// Back is checked first and returns at once, so it closes the popup even when there is no
		// init data.
		if(v.getId() == R.id.btn_back){
			dismiss();
			return;
		}
		// With no init data there is no link or logo, so no share button does anything.
		if(initData != null){
			mImageContent.setLinkUrl(initData.getDownload_url());
			mImageContent.setImageUri(Uri.parse(initData.getApp_logo()));
			switch (v.getId()) {
			case R.id.btn_back:
				dismiss();
				break;
			case R.id.btn_wxhy:
				mSocialShare.share(mImageContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND
						.toString(), new ShareListener());
				break;
			case R.id.btn_wxpy:
				mSocialShare.share(mImageContent, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE
						.toString(), new ShareListener());
				break;
			case R.id.btn_qq:
	
				mSocialShare.share(mImageContent, FrontiaAuthorization.MediaType.QQFRIEND
						.toString(), new ShareListener());
				break;
			case R.id.btn_sina:
				// For Sina Weibo the title is folded into the content, joined by two spaces; the
				// next tap restores the plain content at the top of onClick.
				mImageContent.setContent("推荐下载\"趣看\"APP"+"  "+"生活可以有趣些\n让我们一起成为趣客\n有趣 有料 有伴");
				mSocialShare.share(mImageContent, FrontiaAuthorization.MediaType.SINAWEIBO.toString(),
						new ShareListener(), true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only success reaches the user, as a toast; failure and cancel are only logged.
	 */
	private class ShareListener implements FrontiaSocialShareListener{

		private ShareListener() {
		}

		@Override
		public void onSuccess() {
			Log.d("Test", "share success");
			ToastUtils.show(context, R.string.share_success);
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
