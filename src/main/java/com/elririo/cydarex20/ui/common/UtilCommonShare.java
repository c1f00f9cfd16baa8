/*
 * Holds the share state for one screen. A fill method turns a content bean into a title, text,
 * link and image, stored in shareContent (and also weiboContent for live shows), and records
 * shareId, shareUrl, shareTitle and shareImage. A share_ method then sends that stored state, so a
 * fill must come before any share call. Each fill overwrites only what it sets, and earlier values
 * stay otherwise. Every send except share_copy_link and the empty share_cydarex_friends first
 * reports shareId through LiveApi.incrShareLive. Missing images fall back to the app logo taken
 * from the AppSession init data.
 */
package com.elririo.cydarex20.ui.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.YugaoGetResponse;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.social.share.ShareQukeActivity;

/**
 * 
 * 分享的工具类
 * 
 */
public class UtilCommonShare {

    /**
     * Fetched on the first copy and reused after that.
     */
    private ClipboardManager clipboardManager = null;

    Context context;
    /**
     * Stays 0 until a fill sets it. fillDataTopList never sets it, so after only that fill the
     * share counters report id 0.
     */
    long shareId;
    /**
     * A value of 0 sends shareContent to weibo and 1 sends weiboContent. Only fillDataJiXing sets
     * 1, and shareSetContent sets it back to 0.
     */
    int shareType = 0;
    /**
     * Read by share_copy_link.
     */
    String shareUrl;
    String shareImage;
    String shareTitle;

    private FrontiaSocialShare socialShare;
    private FrontiaSocialShareContent shareContent = new FrontiaSocialShareContent();
    /**
     * Written only by shareSetWeiBo and read only when shareType is 1.
     */
    private FrontiaSocialShareContent weiboContent = new FrontiaSocialShareContent();

    public UtilCommonShare(Context context) {
	this.context = context;
	onInit();
    }

    public Context getContext() {
	return context;
    }

    /**
     * Called from the constructor, and it configures the client that Frontia.getSocialShare
     * returns. Calling it again only sets the same ids and name once more.
     */
    public void onInit() {
	socialShare = Frontia.getSocialShare();
	socialShare.setContext(getContext());

	// 设置各平台 client ID
	socialShare.setClientId(FrontiaAuthorization.MediaType.SINAWEIBO.toString(), "YOUR_SINAWEIBO_APP_KEY");
	socialShare.setClientId(FrontiaAuthorization.MediaType.QZONE.toString(), "YOUR_QQ_APP_ID");
	socialShare.setClientId(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "YOUR_QQ_APP_ID");
	socialShare.setClientName(FrontiaAuthorization.MediaType.QQFRIEND.toString(), "星映");
	socialShare.setClientId(FrontiaAuthorization.MediaType.WEIXIN.toString(), "YOUR_WEIXIN_APP_ID");

    }

    /** 系列填数据 start */

    /**
     * 
     * 好友分享
     * 
     */
    public void fillShareFriend(long liveId) {
	// Sets only shareId. shareContent keeps whatever an earlier fill put there.
	shareId = liveId;
    }

    /**
     * 直播预告的返回数据的填充方法
     * 
     */

    public void fillDataYugao(YugaoGetResponse yugaoGetResponse) {
	// These local names shadow the fields, so the shareTitle and shareImage fields are set
	// explicitly below.
	String shareTitle = " 直播预告 | " + yugaoGetResponse.getName();
	// The text embeds the uploader name, the item name and the start time formatted by
	// CommonUtils.
	String shareContext = "我在星映直播上发现了" + yugaoGetResponse.getUserName() + "的预告："
		+ yugaoGetResponse.getName() + "。" + CommonUtils.formatTime(yugaoGetResponse.getStartTime())
		+ "开播！快来和我们一起看看吧！";
	String shareImage = yugaoGetResponse.getCapture();
	String linkUrl = yugaoGetResponse.getShareAddr();
	shareId = yugaoGetResponse.getId();
	shareUrl = yugaoGetResponse.getShareAddr();
	// The field gets the bare name, while the sent title carries the "直播预告" prefix.
	this.shareTitle = yugaoGetResponse.getName();
	this.shareImage = shareImage;
	shareSetContent(shareTitle, shareContext, shareImage, linkUrl);
    }

    /**
     * 极星的返回数据的填充方法
     * 
     */

    public void fillDataJiXing(LiveInfo liveInfo) {
	// Set before the null check, so a null liveInfo leaves shareType at 1 and leaves weiboContent
	// as it was.
	shareType = 1;
	if (liveInfo == null) {
	    L.i("liveInfo == null");
	    return;
	}
	String shareTitle = "";
	String shareContext = "";
	// With no creator, both the title and the text stay "".
	if (liveInfo.getCreator() != null) {
	    shareTitle = "[" + liveInfo.getCreator().getAlias() + "直播]" + liveInfo.getName();
	    shareContext = liveInfo.getCreator().getAlias() + "正在星映直播，场面火爆，已经控制不住了！";
	}

	String shareImage = liveInfo.getCapture();
	String url = liveInfo.getShareUrl();

	// shareSetContent resets shareType to 0 here.
	shareSetContent(shareTitle, shareContext, shareImage, url);

	String weiBoContext;
	if (liveInfo.getCreator() != null) {
	    // With a creator, the weibo text mentions the account plus the name. Without one, it falls
	    // back to shareContext, which is "" in that case.
	    weiBoContext = "@星映直播 我发现了一个很洋气的内容，推荐大家看看 " + liveInfo.getName();
	} else {
	    weiBoContext = shareContext;
	}

	// weibo
	shareType = 1;
	// A null image makes shareSetWeiBo use the logo, or "" when there is no init data.
	shareSetWeiBo(shareTitle, weiBoContext, null, url);

	this.shareImage = shareImage;
	this.shareTitle = liveInfo.getName();
	this.shareId = liveInfo.getId();
	this.shareUrl = liveInfo.getShareUrl();
    }

    /**
     * 电影的返回数据的填充方法
     * 
     */

    public void fillDataMovie(MovieDetail movieDetail) {

	if (movieDetail == null) {
	    L.i("movieDetail == null");
	    return;
	}
	String shareTitle = movieDetail.getName();
	// For example, a movie named M with summary S gives the text "分享M电影S".
	String shareContext = "分享" + movieDetail.getName() + "电影" + movieDetail.getSummary();
	String shareImage = movieDetail.getHorizontalPoster();
	String shareUrl = movieDetail.getViewUrl();
	this.shareId = movieDetail.getId();
	this.shareUrl = movieDetail.getViewUrl();
	this.shareTitle = movieDetail.getName();
	this.shareImage = shareImage;
	shareSetContent(shareTitle, shareContext, shareImage, shareUrl);

    }

    /**
     * 话题的返回数据的填充方法
     * 
     */

    public void fillDataTopic(Topic topic) {

	if (topic == null) {
	    L.i("movieDetail == null");
	    return;
	}
	String shareTitle = "推荐 | " + topic.getTitle();
	String shareContext = "推荐这个话题给你：" + topic.getTitle();
	String shareUrl = topic.getViewUrl();
	shareSetContent(shareTitle, shareContext, topic.getPoster(), shareUrl);
	this.shareId = topic.getId();
	this.shareUrl = topic.getViewUrl();
	this.shareTitle = topic.getTitle();
	this.shareImage = topic.getPoster();

    }

    /**
     * 排行的返回数据的填充方法
     * 
     */

    public void fillDataTopList(String shareUrl) {

	// Only null is rejected, so an empty URL is accepted.
	if (shareUrl == null) {
	    L.i("shareUrl == null");
	    return;
	}
	String shareTitle = "影评鲜出炉，最强现场观影TOP榜单";
	String shareContext = "分享星映独有电影榜单";

	// The null image falls back to the logo. Only the shareUrl field changes, and shareId,
	// shareTitle and shareImage keep their earlier values.
	shareSetContent(shareTitle, shareContext, null, shareUrl);
	this.shareUrl = shareUrl;

    }

    /**
     * 活动的返回数据的填充方法
     * 
     */

    public void fillDataActivity(DetailActivityInfo detailActivityInfo) {

	if (detailActivityInfo == null) {
	    L.i("liveInfo == null");
	    return;
	}

	String shareTitle;
	String shareContentText = "";
	shareTitle = "星映  " + detailActivityInfo.getName();

	long now_time = System.currentTimeMillis();

	// Uses the same time split as the ActivityInfo overload, with a time equal to start or end
	// counting as live. All three phases use share_content_6 and differ only in the title prefix.
	if (now_time < detailActivityInfo.getStartTime()) {
	    shareTitle = "直播预告 | " + detailActivityInfo.getName();
	    shareContentText = getContext().getString(R.string.share_content_6);
	} else if (now_time > detailActivityInfo.getEndTime()) {
	    shareTitle = "精彩回放 | " + detailActivityInfo.getName();
	    shareContentText = getContext().getString(R.string.share_content_6);

	} else {
	    shareTitle = "现场直播 | " + detailActivityInfo.getName();
	    shareContentText = getContext().getString(R.string.share_content_6);
	}
	String shareUrl = detailActivityInfo.getShareUrl();
	this.shareImage = detailActivityInfo.getCapture();
	this.shareTitle = detailActivityInfo.getName();
	this.shareId = detailActivityInfo.getId();
	this.shareUrl = detailActivityInfo.getShareUrl();
	// shareImage here is the field just set from the capture, not a local.
	shareSetContent(shareTitle, shareContentText, shareImage, shareUrl);

    }

    /**
     * 老片活动的返回数据的填充方法
     * 
     */

    public void fillLaopianActivity(DetailActivityInfo detailActivityInfo) {

	if (detailActivityInfo == null) {
	    L.i("liveInfo == null");
	    return;
	}

	String shareTitle = detailActivityInfo.getName() + " | 星映";
	// For example, alias A and name N give "我正在和A一起看电影:N。快快加入吧!".
	String shareContentText = "我正在和" + detailActivityInfo.getUserAlias() + "一起看电影:"
		+ detailActivityInfo.getName() + "。快快加入吧!";

	String shareUrl = detailActivityInfo.getShareUrl();
	this.shareImage = detailActivityInfo.getCapture();
	this.shareTitle = detailActivityInfo.getName();
	this.shareId = detailActivityInfo.getId();
	this.shareUrl = detailActivityInfo.getShareUrl();
	shareSetContent(shareTitle, shareContentText, shareImage, shareUrl);

    }

    /**
     * 微电影的返回数据的填充方法
     * 
     */

    public void fillDataMicro(MicroMovieDetail movieInfo) {

	if (movieInfo == null) {
	    L.i("movieInfo == null");
	    return;
	}

	String shareTitle = movieInfo.getName() + " | 星映";
	String shareContentText = "这个电影很精彩，分享给你";
	String shareUrl = movieInfo.getShareUrl();
	String shareImage = movieInfo.getCapture();
	shareId = movieInfo.getId();
	this.shareUrl = movieInfo.getShareUrl();
	this.shareTitle = movieInfo.getName();
	this.shareImage = shareImage;
	shareSetContent(shareTitle, shareContentText, shareImage, shareUrl);
    }

    /**
     * 正常的活动的返回数据的填充方法
     * 
     */
    public void fillDataActivity(ActivityInfo activityInfo) {

	if (activityInfo == null) {
	    L.i("liveInfo == null");
	    return;
	}

	String shareTitle;
	String shareContentText = "";
	// Fallback title for every video_type other than "activity".
	shareTitle = "星映  " + activityInfo.getName();

	// Only "activity" gets phase titles. Other types keep "星映  name" with empty content.
	if (activityInfo.getVideo_type().equals("activity")) {
	    long now_time = System.currentTimeMillis();

	    if (now_time < activityInfo.getStartTime()) {
		shareTitle = "[直播预告] " + activityInfo.getName();
		shareContentText = getContext().getString(R.string.share_content_1);
	    } else if (now_time > activityInfo.getEndTime()) {
		shareTitle = "[精彩回放] " + activityInfo.getName();
		shareContentText = getContext().getString(R.string.share_content_3);

	    } else {
		shareTitle = "[明星现场] " + activityInfo.getName();
		shareContentText = getContext().getString(R.string.share_content_2);
	    }

	}
	String shareUrl = activityInfo.getShareUrl();
	String shareImage = activityInfo.getCapture();
	this.shareId = activityInfo.getId();

	this.shareUrl = activityInfo.getShareUrl();
	this.shareTitle = activityInfo.getName();
	this.shareImage = shareImage;
	shareSetContent(shareTitle, shareContentText, shareImage, shareUrl);

    }

    /**
     * 分享的点击事件方法调取
     * 
     */

    public void share_weixin() {

	// Sends shareContent exactly as the last fill left it.
	LiveApi.incrShareLive(shareId);

	socialShare.share(shareContent, FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(),
		new ShareListener());

    }

    /**
     * The counter is incremented before the copy is built and sent.
     */
    public void share_pengyouquan() {
	LiveApi.incrShareLive(shareId);
	// This sends a copy of shareContent. Title "T" with content "C" is sent as "T  C", and
	// shareContent itself stays as filled.
	FrontiaSocialShareContent timelineContent = new FrontiaSocialShareContent();
	timelineContent.setTitle(shareContent.getTitle() + "  " + shareContent.getContent());
	timelineContent.setContent(shareContent.getContent());
	timelineContent.setLinkUrl(shareContent.getLinkUrl());
	timelineContent.setImageUri(shareContent.getImageUri());

	socialShare.share(timelineContent, FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(),
		new ShareListener());

    }

    public void share_qukanfriend() {
	LiveApi.incrShareLive(shareId);
	// The intent carries the shareTitle and shareImage fields, which every fill except
	// fillDataTopList sets.
	Intent intent = new Intent(getContext(), ShareQukeActivity.class);
	intent.putExtra("title", shareTitle);
	intent.putExtra("liveId", shareId);
	intent.putExtra("capture", shareImage);
	getContext().startActivity(intent);
    }

    public void share_qq() {
	LiveApi.incrShareLive(shareId);
	// Uses the QQFRIEND id and display name set in onInit.
	socialShare.share(shareContent, FrontiaAuthorization.MediaType.QQFRIEND.toString(), new ShareListener());

    }

    public void share_weibo() {

	LiveApi.incrShareLive(shareId);
	// Which content goes to weibo depends on the last fill: fillDataJiXing leaves 1, and every
	// other fill leaves 0. The counter is incremented before this choice.
	if (shareType == 1) {
	    socialShare.share(weiboContent, FrontiaAuthorization.MediaType.SINAWEIBO.toString(), new ShareListener());
	} else if (shareType == 0) {
	    socialShare.share(shareContent, FrontiaAuthorization.MediaType.SINAWEIBO.toString(), new ShareListener());
	}

    }

    public void share_cydarex_friends() {
    }

    public void share_copy_link() {

	// The service is looked up once through the stored context.
	if (clipboardManager == null) {
	    clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
	}
	// The clip is plain text with the label "url", holding whatever the last fill stored in
	// shareUrl.
	ClipData clip = ClipData.newPlainText("url", shareUrl);

	clipboardManager.setPrimaryClip(clip);

	// The toast is shown right after setPrimaryClip returns.
	ToastUtils.showToast(getContext(), "已复制到剪贴板");

    }

    /**
     * 
     * 分享的逻辑处理
     * 
     */
    private class ShareListener implements FrontiaSocialShareListener {

	@Override
	public void onSuccess() {
	    Log.d("Test", "share success");
	    ToastUtils.showToast(getContext(), R.string.share_success);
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

    /**
     * Every fill except fillDataJiXing ends with shareType 0, so share_weibo then sends
     * shareContent. A null or empty image becomes the logo, or stays "" when there is no init
     * data, and it is then parsed into a Uri.
     */
    public void shareSetContent(String shareTitle, String shareContext, String shareImage, String linkUrl) {
	shareType = 0;

	shareContent.setTitle(shareTitle);
	shareContent.setContent(shareContext);
	shareContent.setLinkUrl(linkUrl);
	if (shareImage == null || "".equals(shareImage)) {
	    shareImage = "";
	    InitData data = AppSession.getInstance().getInitData();
	    if (data != null) {
		shareImage = data.getCydarex_logo();
	    }
	}
	shareContent.setImageUri(Uri.parse(shareImage));
    }

    /**
     * Only a null image triggers the logo fallback here, so an empty string is parsed as given.
     * Unlike shareSetContent, this method does not change shareType.
     */
    public void shareSetWeiBo(String shareTitle, String shareContext, String shareImage, String linkUrl) {

	weiboContent.setTitle(shareTitle);
	weiboContent.setContent(shareContext);
	weiboContent.setLinkUrl(linkUrl);
	if (shareImage == null) {
	    shareImage = "";
	    InitData data = AppSession.getInstance().getInitData();
	    if (data != null) {
		shareImage = data.getCydarex_logo();
	    }
	}
	weiboContent.setImageUri(Uri.parse(shareImage));

    }

}
