/*
 * Builds the title, text, image, link, id and type of a share for each kind of content, then opens
 * ShareActivity with them as intent extras through startShareActivity. Most methods record a named
 * event with the content id through contactStore. Every method writes its values into static
 * fields shared by the whole class before launching. shareLink replaces only title, content and
 * url, so it reuses the type, id and image left by the previous share. The final int goes out as
 * the "num" extra: shareThread takes it from its caller, shareLive passes 7, shareLink 0 and the
 * other methods 6.
 */
package com.elririo.cydarex20.util;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.movie.MovieDetail;
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.ui.social.share.ShareActivity;

/**
 * Util封装分享功能
 */
public class ShareUtils {
	/**
	 * These static fields hold the values of the last share started from any method; shareLink
	 * reads the ones it does not overwrite.
	 */
	static String shareTitle;
	static String shareContent;
	static String shareUrl;
	static String shareImage;
	/**
	 * Starts as "", so a shareLink before any other share sends an empty type, id 0 and a null
	 * image.
	 */
	static String shareType = "";
	static long shareId;

	/**
	 * 分享帖子
	 * 
	 * @param context
	 * @param thread
	 */
	public static void shareThread(Context context, Thread thread, int num) {
		if (thread == null) {
			L.i("thread == null");
			return;
		}
		String capture = null, content = "";
		String title = "";
		// The prefix depends on the forum type; any other type, or a null title, leaves the title
		// "".
		if ("MOVIE".equals(thread.getForumType())) {
			if (thread.getTitle() != null) {
				if (!"".equals(thread.getTitle())) {
					title = "影评" + " | " + thread.getTitle();
				} else {
					// Descriptions over 15 characters are cut to 12 plus "...", so a 20-character
					// description becomes 15 characters; descriptions of 13 to 15 characters stay
					// whole.
					if (thread.getDescription().length() > 15) {
						title = "影评" + " | "
								+ thread.getDescription().substring(0, 12)
								+ "...";
					} else {
						title = "影评" + " | " + thread.getDescription();
					}
				}
			}
		} else if ("TRIBE".equals(thread.getForumType())) {
			if (thread.getTitle() != null) {
				if (!"".equals(thread.getTitle())) {
					title = "星踪" + " | " + thread.getTitle();
				} else {
					if (thread.getDescription().length() > 15) {
						title = "星踪" + " | "
								+ thread.getDescription().substring(0, 12)
								+ "...";
					} else {
						title = "星踪" + " | " + thread.getDescription();
					}
				}
			}
		} else if ("FORUM".equals(thread.getForumType())) {
			if (thread.getTitle() != null) {
				if (!"".equals(thread.getTitle())) {
					title = "影吧" + " | " + thread.getTitle();
				} else {
					if (thread.getDescription().length() > 15) {
						title = "影吧" + " | "
								+ thread.getDescription().substring(0, 12)
								+ "...";
					} else {
						title = "影吧" + " | " + thread.getDescription();
					}
				}
			}
		}
		// The image is chosen in order: live capture, first listed image, author logo, then "". An
		// empty image list still falls back to the logo.
		if (thread.getLiveInfo() != null) {
			capture = thread.getLiveInfo().getCapture();
		} else if (thread.getImgList() != null) {
			if (thread.getImgList().size() > 0) {
				capture = thread.getImgList().get(0);
			} else if (thread.getUser() != null) {
				capture = thread.getUser().getLogo();
			} else {
				capture = "";
			}
		} else if (thread.getUser() != null) {
			capture = thread.getUser().getLogo();
		} else {
			capture = "";
		}
		// Markup is stripped first, and the plain text is capped at 80 characters.
		if (CommonUtils.stripTags(thread.getDescription()).length() > 80) {
			content = CommonUtils.stripTags(thread.getDescription()).substring(
					0, 80);
		} else {
			content = CommonUtils.stripTags(thread.getDescription());
		}
		shareUrl = thread.getShareUrl();
		shareId = thread.getId();
		shareTitle = title;
		shareContent = content;
		shareImage = capture;
		shareType = "thread";
		QKApplication.getInstance().contactStore
				.recordEvent("threadShare", thread.getId() + "", "");
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, num);
	}

	/**
	 * 分享视频直播
	 * 
	 * @param context
	 * @param liveInfo
	 */
	public static void shareLive(Context context, LiveInfo liveInfo) {
		// shareType is assigned before the null check, so even a null liveInfo changes the type
		// that a later shareLink sends.
		shareType = "share";
		if (liveInfo == null) {
			L.i("liveInfo == null");
			return;
		}
		String temptitle = "";
		String tempText = "";
		String content = "";
		if (liveInfo.getCreator() != null) {
			temptitle = "[" + liveInfo.getCreator().getAlias() + "直播]"
					+ liveInfo.getName();
			tempText = liveInfo.getCreator().getAlias() + "正在视频直播，马上趣看互动吧";
		}
		// Both branches test the same creator condition, so without a creator the content is
		// tempText, which is still "", and the title is "" too.
		if (liveInfo.getCreator() != null) {
			content = "@趣看电影 我发现了一个视频直播，推荐大家看看"
					+ "#"
					+ liveInfo.getName().replace("#", "")
					+ "#";
		}else{
			content = tempText;
		}
		String capture = liveInfo.getCapture();
		shareImage = capture;
		shareTitle = temptitle;
		shareId = liveInfo.getId();
		shareContent = content;
		shareUrl = liveInfo.getShareUrl();
		QKApplication.getInstance().contactStore
				.recordEvent("impromptuShare", Long.toString(shareId), "");
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 7);
	}

	/**
	 * 分享星踪、影吧
	 * 
	 * @param context
	 * @param tribe
	 * @param type
	 */
	public static void shareTribe(Context context, Tribe tribe, String type) {
		if (tribe == null) {
			L.i("tribe == null");
			return;
		}
		String title = "";
		// A type other than "tribe" or "bar" leaves the title "", keeps the previous shareType and
		// records no event.
		if ("tribe".equals(type)) {
			shareType = "tribe";
			title = "星踪" + " | " + tribe.getName();
			QKApplication.getInstance().contactStore
					.recordEvent("tribeShare", tribe.getId() + "", "");
		} else if ("bar".equals(type)) {
			shareType = "forum";
			title = "影吧" + " | " + tribe.getName();
			QKApplication.getInstance().contactStore
					.recordEvent("forumShare", tribe.getId() + "", "");
		}
		shareTitle = title;
		shareId = tribe.getId();
		shareContent = tribe.getDescription();
		shareUrl = tribe.getShareUrl();
		shareImage = tribe.getLogo();

		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
	}

	/**
	 * 分享签到星踪或影吧
	 * 
	 * @param context
	 * @param tribe
	 * @param type
	 */
	public static void shareTribeCheckIn(Context context, Tribe tribe,
			int count, int top, String type) {
		if (tribe == null) {
			L.i("tribe == null");
			return;
		}
		String title = "";
		String content = "";
		// Every type except "tribe" takes the forum branch here, unlike shareTribe, which matches
		// "bar" explicitly.
		if ("tribe".equals(type)) {
			shareType = "tribeTop";
			title = "签到" + " | " + "我已经守护" + tribe.getName() + count + "天了";
			content = "现在" + tribe.getName() + "排名第" + top + "名,一起来守护冲榜吧";
			QKApplication.getInstance().contactStore
					.recordEvent("tribeCheckInShare", tribe.getId() + "", "");
		} else {
			shareType = "forumTop";
			title = "签到" + " | " + "我已经关注" + tribe.getName() + count + "天了";
			content = tribe.getDescription();
			QKApplication.getInstance().contactStore
					.recordEvent("forumCheckInShare", tribe.getId() + "", "");
		}
		shareTitle = title;
		shareContent = content;
		shareId = tribe.getId();
		// Appends ?userId= with the current user's id, so a signed-in user is required before this
		// call.
		shareUrl = tribe.getShareUrl() + "?userId="
				+ AppSession.getInstance().getCurrentUser().getId();
		shareImage = tribe.getLogo();
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
	}

	/**
	 * 电影观影史分享
	 * 
	 * @param context
	 * @param title
	 * @param shareImage
	 * @param shareUrl
	 * @param shareId
	 */
	public static void shareMovieAxis(Context context, String title,
			String shareImage, String shareUrl, int shareId) {
		// Only the title is checked; the int shareId is widened to long when stored.
		if (title == null) {
			L.i("tribe == null");
			return;
		}
		shareType = "axis";
		// The parameters shadow the static fields of the same name, so the fields must be written
		// and read through the class name.
		ShareUtils.shareId = shareId;
		shareTitle = title + "的观影史";
		shareContent = "今天又续写了我的观影史，趣看电影，追寻我的趣味。。";
		ShareUtils.shareUrl = shareUrl;
		ShareUtils.shareImage = shareImage;
		QKApplication.getInstance().contactStore
				.recordEvent("movieAxisShare", shareId + "", "");
		startShareActivity(context, shareType, ShareUtils.shareId, shareTitle,
				shareContent, ShareUtils.shareImage, ShareUtils.shareUrl, 6);
	}

	/**
	 * 电影约动态分享
	 * 
	 * @param context
	 * @param dating
	 */
	public static void shareDating(Context context, Dating dating) {
		if (dating == null) {
			L.i("dating == null");
			return;
		}
		String alias = "", capture = "";
		// Without a creator the title starts with "" and the image is "".
		if (dating.getCreator() != null) {
			alias = dating.getCreator().getAlias() + "";
			capture = dating.getCreator().getLogo();
		}
		shareTitle = alias + "约你去看电影";
		shareContent = dating.getDetail();
		shareUrl = dating.getShareUrl();
		shareId = dating.getId();
		shareImage = capture;
		shareType = "dating";
		QKApplication.getInstance().contactStore
				.recordEvent("dateShare", Long.toString(shareId), "");
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
	}

	/**
	 * 电影分享
	 * 
	 * @param context
	 * @param movieDetail
	 */
	public static void shareMovie(Context context, MovieDetail movieDetail) {
		if (movieDetail == null) {
			L.i("movieDetail == null");
			return;
		}
		shareTitle = movieDetail.getName() + "︱趣看";
		shareContent = "分享" + movieDetail.getName() + "，"
				+ movieDetail.getSummary();
		// A missing poster gives an empty image string instead of null.
		shareImage = movieDetail.getPoster() == null ? "" : movieDetail
				.getPoster().getIndex();
		shareUrl = movieDetail.getViewUrl();
		shareId = movieDetail.getId();
		shareType = "movie";
		QKApplication.getInstance().contactStore
				.recordEvent("movieShare", Long.toString(shareId), "");
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
	}

	/**
	 * 话题分享
	 * 
	 * @param context
	 * @param topic
	 */
	public static void shareTopic(Context context, Topic topic) {
		if (topic == null) {
			L.i("movieDetail == null");
			return;
		}
		shareTitle = "热门话题" + " | " + topic.getTitle();
		shareContent = "一起来趣看app聊聊这个话题：" + topic.getTitle();
		shareUrl = topic.getViewUrl();
		shareImage = topic.getPoster();
		shareId = topic.getId();
		shareType = "topic";
		QKApplication.getInstance().contactStore
				.recordEvent("topicShare", Long.toString(shareId), "");
		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
	}

	/**
	 * 链接分享
	 * 
	 * @param context
	 * @param shareUrl
	 * @param shareTitle
	 */
	public static void shareLink(Context context, String shareUrl,
			String shareTitle) {
		if (shareUrl == null) {
			L.i("shareUrl == null");
			return;
		}
		ShareUtils.shareTitle = shareTitle;
		ShareUtils.shareContent = shareTitle;
		ShareUtils.shareUrl = shareUrl;

		// The type, id and image come from whatever share ran last, and num is 0.
		startShareActivity(context, ShareUtils.shareType, ShareUtils.shareId,
				ShareUtils.shareTitle, ShareUtils.shareContent, ShareUtils.shareImage,
				ShareUtils.shareUrl, 0);
	}

	/**
	 * 分享活动
	 * 
	 * @param context
	 * @param detailActivityInfo
	 */
	public static void shareActivity(Context context,
			DetailActivityInfo detailActivityInfo) {
		if (detailActivityInfo == null) {
			L.i("liveInfo == null");
			return;
		}
		shareType = "activity";
		String content = "";
		String capture = "";
		String title = "趣看  " + detailActivityInfo.getName();
		String beginTime = detailActivityInfo.getStartTime() + "";
		// Compared in milliseconds with the start and end times; at exactly either bound the live
		// branch applies.
		Long currentTime = System.currentTimeMillis();
		// Before the start time the share is a preview with the formatted start time. After the
		// end time it is a review, and during the event it uses the live text.
		if (currentTime < detailActivityInfo.getStartTime()) {
			title = "直播预告" + " | " + detailActivityInfo.getName();
			content = "我在趣看app上发现了" + detailActivityInfo.getUserAlias() + "的预告：#"
					+ detailActivityInfo.getName().replace("#", "") + "# "
					+ CommonUtils.formatMonthDayHourMinute(Long.valueOf(beginTime))
					+ "开播!快来和我一起围观互动吧！";
		} else if (currentTime > detailActivityInfo.getEndTime()) {
			title = "直播回顾" + " | " + detailActivityInfo.getName();
			content = "我在趣看app上发现了" + detailActivityInfo.getUserAlias() + "的直播回顾：#"
					+ detailActivityInfo.getName().replace("#", "") + "# 快来一起看看吧！";
		} else {
			title = "现场直播" + " | " + detailActivityInfo.getName();
			content = "趣看现场直播，一起围观互动吧！";
		}
		capture = detailActivityInfo.getCapture();
		shareImage = capture;
		shareTitle = title;
		shareId = detailActivityInfo.getId();
		shareContent = content;
		shareUrl = detailActivityInfo.getShareUrl();

		startShareActivity(context, shareType, shareId, shareTitle,
				shareContent, shareImage, shareUrl, 6);
		// Here the event is recorded after the activity is started, while the other methods record
		// before launching.
		QKApplication.getInstance().contactStore
				.recordEvent("activityShare", Long.toString(shareId), "");
	}

	/**
	 * 启动分享界面
	 * 
	 * @param context
	 * @param im
	 * @param id
	 * @param title
	 * @param content
	 * @param capture
	 * @param url
	 * @param num
	 */
	public static void startShareActivity(Context context, String im,
			long id, String title, String content, String capture, String url,
			int num) {

		Intent i = new Intent(context, ShareActivity.class);
		// The "im" extra carries the share type string passed in im.
		i.putExtra("im", im);
		i.putExtra("id", id);
		i.putExtra("title", title);
		i.putExtra("content", content);
		i.putExtra("capture", capture);
		i.putExtra("url", url);
		i.putExtra("num", num);
		context.startActivity(i);
	}

}
