package com.elririo.cydarex20.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.Ad.Ad;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.ui.group.GroupLiveListActivity;
import com.elririo.cydarex20.ui.group.GroupMasterInfoActivityT2;
import com.elririo.cydarex20.ui.message.PushWebShowRaActivity;
import com.elririo.cydarex20.ui.mine.BoundTelphoneActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoAttantionActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoDatingListT2Activity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoFansActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoGroupActivity;
import com.elririo.cydarex20.ui.otherInfo.OtherUserInfoT3Activity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;
import com.elririo.cydarex20.ui.tabtwo.checklist.CheckTopActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themedating.DatingCreateActivityT2;
import com.elririo.cydarex20.ui.theme.themedating.DatingDetailActivityT3;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;
import com.elririo.cydarex20.ui.theme.thememoviet2.MovieDetailActivityT6;
import com.elririo.cydarex20.ui.theme.themetopic.TopicListDetail;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers that open each screen from a context. No intent here adds FLAG_ACTIVITY_NEW_TASK,
 * so context should be an Activity; starting from an application context can throw
 * AndroidRuntimeException. Every method is synchronized on this class, so navigation calls from
 * different threads run one at a time.
 */
public class AppNavigator {
	/**
	 * Opens an in-app url (/q3/&lt;type&gt;/&lt;id&gt;) in the matching screen;
	 * any other url is shown in the web view.
	 * 
	 * @param url
	 *            : open url
	 * @param context
	 *            : from which activity
	 */
	public synchronized static void openUrl(String url, Context context) {
		// Each pattern below must match the whole url, so a trailing slash, query string or
		// fragment matches none of them and the url falls through to the web view.
		L.i("===========================>url:" + url);
		/** mini movie **/
		if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "micromovie\\/(\\d+)", url)) {
			// The pattern ensures everything after the last '/' is digits. Long.parseLong still
			// throws NumberFormatException when they exceed the long range, for example a 20-digit
			// id. The same holds for every branch below.
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openMiniMovie(id, context);
		} /** dating **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "d\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openDating(id, context);
		} /** movie player **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "m\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openMoviePlayer(id, context);
		} /** impromptu player **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "l\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openImpromptuPlayer(id, context);
		} /** activity player **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "a\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openActivityPlayer(id, context);
		} /** movie topic **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "t\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openTopic(id, context);
		} /** user info **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "u\\/(\\d+)", url)) {
			// The cast keeps only the low 32 bits, so a long id wraps instead of failing. For
			// example, 4294967297 (2^32 + 1) becomes user 1, and 2147483648 becomes -2147483648.
			int id = (int) Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openOtherUserInfo(id, context);
		} /** thread **/
		else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "thread\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openThread(id, context);
		} else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "tribe\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openTribe(id, context);
		} else if (matchesPattern("^(http:\\/\\/)?(www\\.)?.*\\.livevideo.example\\/q3\\/" + "bar\\/(\\d+)", url)) {
			long id = Long.parseLong(url.substring(url.lastIndexOf("/") + 1));
			openBar(id, context);
		} else {
			// Every url that matches no in-app pattern ends up here, including other hosts and
			// unknown /q3/ types.
			Intent intent = new Intent(context, PushWebShowRaActivity.class);
			intent.putExtra("relateUrl", url);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Whether the whole of patternStr matches the regular expression pattern.
	 */
	private static boolean matchesPattern(String pattern,String patternStr){
		// The pattern is compiled on every call, so one openUrl may compile up to nine patterns
		// before choosing a screen.
		Pattern r = Pattern.compile(pattern);
		// 创建 matcher 对象
		Matcher m = r.matcher(patternStr);
		// matches() needs the entire input to match, unlike find(), which would accept a match
		// anywhere inside it.
		if (m.matches( )) {
			return true;
		}
		return false;
	}


	/**
	 * Jump to group-live-list activity to view all active tribe-live
	 * 
	 * @param groupId
	 *            --- tribe's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openGroupLive(long groupId, Context context) {
		Intent intent = new Intent(context, GroupLiveListActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}

	/**
	 * Jump to group-master-info activity to view group info
	 * 
	 * @param groupId
	 *            --- group's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openGroupMasterInfo(long groupId, Context context) {
		L.i("=======================>groupId:" + groupId);
		// activity中用于管理activity！调用。
		ActivityStack.getInstance().pushActivity(GroupMasterInfoActivityT2.class);
		Intent intent = new Intent(context, GroupMasterInfoActivityT2.class);
		// The group id goes under "RelationId", not "groupId" as in openGroupLive. Extra keys are
		// case-sensitive and must match what the target reads.
		intent.putExtra("RelationId", groupId);
		context.startActivity(intent);
	}

	/**
	 * Jump to chat activity to chat tribe
	 * 
	 * @param group
	 *            --- group info
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openGroupChat(Group group, Context context) {
		if (group == null) {
			L.i("group == null");
			return;
		}
		L.i("=================>goChatGroup");
		ActivityStack.getInstance().pushActivity(ChatActivity.class);
		Intent intent = new Intent(context, ChatActivity.class);
		// chatType 2 marks a group chat. The single-user openers send no chatType, only userId,
		// alias and logo.
		intent.putExtra("chatType", 2);
		// Group is put as an extra, so it has to be Parcelable or Serializable.
		intent.putExtra("sGroup", group);
		context.startActivity(intent);
	}

	/**
	 * Jump to chat activity to chat user
	 * 
	 * @param usr
	 *            --- user info
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openUserChat(User usr, Context context) {
		if (usr == null) {
			L.i("usr == null");
			return;
		}
		L.i("=================>goChatSingle");
		ActivityStack.getInstance().pushActivity(ChatActivity.class);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", usr.getId());
		intent.putExtra("alias", usr.getAlias());
		intent.putExtra("logo", usr.getLogo());
		context.startActivity(intent);
	}
	
	/**
	 * Same as openUserChat, but it takes a SimpleUser and sends the same three extras.
	 */
	public synchronized static void openSimpleUserChat(SimpleUser usr, Context context) {
		if (usr == null) {
			L.i("usr == null");
			return;
		}
		L.i("=================>goChatSingle");
		ActivityStack.getInstance().pushActivity(ChatActivity.class);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", usr.getId());
		intent.putExtra("alias", usr.getAlias());
		intent.putExtra("logo", usr.getLogo());
		context.startActivity(intent);
	}
	
	

	/**
	 * Jump to chat activity to chat the user of this id (alias and logo come with the chat)
	 */
	public synchronized static void startChat(int userId, Context context) {
		ActivityStack.getInstance().pushActivity(ChatActivity.class);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to other user's info activity
	 * 
	 * @param userId
	 *            --- user's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openOtherUserInfo(int userId, Context context) {
		L.i("=================>goOtherInfo");
		ActivityStack.getInstance().pushActivity(OtherUserInfoT3Activity.class);
		Intent intent = new Intent(context, OtherUserInfoT3Activity.class);
		// userId is an int here. Ids that come from openUrl have already been cut down to 32 bits.
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to other user's dating list activity
	 * 
	 * @param userId
	 *            --- user's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openOtherUserTopics(int userId, Context context) {
		L.i("=================>goOtherInfoTopic");
		ActivityStack.getInstance().pushActivity(OtherUserInfoDatingListT2Activity.class);
		Intent intent = new Intent(context, OtherUserInfoDatingListT2Activity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to other user's group activity
	 * 
	 * @param userId
	 *            --- user's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openOtherUserGroups(int userId, Context context) {
		L.i("=================>goOtherInfoGroup");
		ActivityStack.getInstance().pushActivity(OtherUserInfoGroupActivity.class);
		Intent intent = new Intent(context, OtherUserInfoGroupActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to other user's attention activity
	 * 
	 * @param userId
	 *            --- user's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openOtherUserAttention(int userId, Context context) {
		L.i("=================>goOtherInfoAttantion");
		ActivityStack.getInstance().pushActivity(OtherUserInfoAttantionActivity.class);
		Intent intent = new Intent(context, OtherUserInfoAttantionActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to other user's fans activity
	 * 
	 * @param userId
	 *            --- user's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openOtherUserFans(int userId, Context context) {
		L.i("=================>goOtherInfoFans");
		ActivityStack.getInstance().pushActivity(OtherUserInfoFansActivity.class);
		Intent intent = new Intent(context, OtherUserInfoFansActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Jump to impromptu activity to play impormptu video
	 * 
	 * @param liveId
	 *            --- impromptu's liveId
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openImpromptuPlayer(long liveId, Context context) {
		// On a non-wifi connection this only shows a toast and then continues to the player. It
		// never blocks playback.
		if (!CommonUtils.isWifiConnected(context)) {
			ToastUtils.showToast(context, "当前在非wifi环境！");	
		}	
		// The history record is written before the player starts, so it exists even if the launch
		// fails.
		QKApplication.getInstance().contactStore.addRecord("impromptu", Long.toString(liveId), "");
		L.i("=================>goImpromptuPlayer");
		ActivityStack.getInstance().pushActivity(ImpromptuVideoPlayerActivity.class);
		Intent intent = new Intent(context, ImpromptuVideoPlayerActivity.class);
		intent.putExtra("liveId", liveId);
		context.startActivity(intent);
	}

	/**
	 * Jump to CheckTop activity to view group topic
	 * 
	 * @param forumId
	 *            --- forum's id
	 * @param from
	 *            --- where the call comes from
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openCheckTop(long forumId, String from, Context context) {
		L.i("=================>goThribeTop");
		ActivityStack.getInstance().pushActivity(CheckTopActivity.class);
		Intent intent = new Intent(context, CheckTopActivity.class);
		intent.putExtra("forumId", forumId);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Jump to activity to play activity video/live
	 * 
	 * @param relativeId
	 *            --- activity's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openActivityPlayer(long relativeId, Context context) {
		if (!CommonUtils.isWifiConnected(context)) {
			ToastUtils.showToast(context, "当前在非wifi环境！");	
		}	
		QKApplication.getInstance().contactStore.addRecord("activity", Long.toString(relativeId), "");
		L.i("=================>goThemeActivity");
		ActivityStack.getInstance().pushActivity(ActivityPlayerActivity.class);
		Intent intent = new Intent(context, ActivityPlayerActivity.class);
		// Extra key "RelativeId" starts with a capital R. openCheckTop and openTribe use "forumId"
		// instead.
		intent.putExtra("RelativeId", relativeId);
		context.startActivity(intent);
	}

    /**
     * Jump to activity to play daka activity video/live
     *
     * @param relativeId
     *            --- activity's id
     * @param context
     *            --- from which activity
     */
    public synchronized static void openActivityPlayerDaka(long relativeId, Context context) {
        // Unlike openActivityPlayer, this variant adds no contactStore record.
        if (!CommonUtils.isWifiConnected(context)) {
            ToastUtils.showToast(context, "当前在非wifi环境！");
        }
        L.i("=================>goThemeActivityDaka");
        ActivityStack.getInstance().pushActivity(ActivityPlayerActivity.class);
        Intent intent = new Intent(context, ActivityPlayerActivity.class);
        // With "daka", ActivityPlayerActivity can tell this launch apart from a plain activity and
        // from a mini movie ("weidianying").
        intent.putExtra("from", "daka");
        intent.putExtra("RelativeId", relativeId);
        context.startActivity(intent);
    }

	/**
	 * Jump to moviePlayer to play movie video
	 * 
	 * @param id
	 *            --- movie's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openMoviePlayer(long id, Context context) {
		if (!CommonUtils.isWifiConnected(context)) {
			ToastUtils.showToast(context, "当前在非wifi环境！");	
		}	
		QKApplication.getInstance().contactStore.addRecord("movie", Long.toString(id), "");
		L.i("=================>goMoviePler");
		ActivityStack.getInstance().pushActivity(MovieDetailActivityT6.class);
		Intent intent = new Intent(context, MovieDetailActivityT6.class);
		// The movie id is sent under the bare key "id".
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * Jump to dating activity to view dating info(topic)
	 * 
	 * @param relativeId
	 *            --- dating's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openDating(long relativeId, Context context) {
		L.i("=================>goDating");
		ActivityStack.getInstance().pushActivity(DatingDetailActivityT3.class);
		Intent intent = new Intent(context, DatingDetailActivityT3.class);
		intent.putExtra("RelativeId", relativeId);
		context.startActivity(intent);
	}

	/**
	 * Jump to tribe detail activity to view a tribe
	 * 
	 * @param forumId
	 *            --- tribe's id
	 * @param context
	 *            --- from which activity
	 */	
	public synchronized static void openTribe(long forumId, Context context) {
		// Tribe and bar open the same screen. Only the record type ("tribe" vs "forum") and the
		// "from" extra tell them apart.
		QKApplication.getInstance().contactStore.addRecord("tribe", Long.toString(forumId), "");
		ActivityStack.getInstance().pushActivity(TribeDetailActivity.class);
		Intent intent = new Intent(context, TribeDetailActivity.class);
		intent.putExtra("forumId", forumId);
		intent.putExtra("from", "tribe");
		context.startActivity(intent);
	}

	/**
	 * Jump to tribe detail activity to view a bar
	 * 
	 * @param forumId
	 *            --- bar's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openBar(long forumId, Context context) {
		// Bars are recorded with type "forum", not "bar".
		QKApplication.getInstance().contactStore.addRecord("forum", Long.toString(forumId), "");
		ActivityStack.getInstance().pushActivity(TribeDetailActivity.class);
		Intent intent = new Intent(context, TribeDetailActivity.class);
		intent.putExtra("forumId", forumId);
		intent.putExtra("from", "bar");
		context.startActivity(intent);
	}

	/**
	 * Jump to thread detail activity to view a thread
	 * 
	 * @param threadId
	 *            --- thread's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openThread(long threadId, Context context) {
		QKApplication.getInstance().contactStore.addRecord("thread", Long.toString(threadId), "");
		ActivityStack.getInstance().pushActivity(ThreadDetail.class);
		Intent intent = new Intent(context, ThreadDetail.class);
		intent.putExtra("threadId", threadId);
		context.startActivity(intent);
	}

	/**
	 * Jump to mini movie activity to play mini movie
	 * 
	 * @param relativeId
	 *            --- minimovie's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openMiniMovie(long relativeId, Context context) {
		if (!CommonUtils.isWifiConnected(context)) {
			ToastUtils.showToast(context, "当前在非wifi环境！");	
		}	
		QKApplication.getInstance().contactStore.addRecord("micromovie", Long.toString(relativeId), "");
		L.i("=================>goMiniMovie");
		// Mini movies use ActivityPlayerActivity, not a screen of their own. The "weidianying"
		// extra selects that mode, while the record type is "micromovie".
		ActivityStack.getInstance().pushActivity(ActivityPlayerActivity.class);
		Intent intent = new Intent(context, ActivityPlayerActivity.class);
		intent.putExtra("from", "weidianying");
		intent.putExtra("RelativeId", relativeId);
		context.startActivity(intent);
	}

	/**
	 * Jump to topic detail activity to view a topic
	 * 
	 * @param topicId
	 *            --- topic's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openTopic(long topicId, Context context) {
		QKApplication.getInstance().contactStore.addRecord("topic", Long.toString(topicId), "");
		L.i("=================>goMovieTopic");
		ActivityStack.getInstance().pushActivity(TopicListDetail.class);
		Intent intent = new Intent(context, TopicListDetail.class);
		intent.putExtra("topicId", topicId);
		context.startActivity(intent);
	}

	/**
	 * Jump to dating create activity to create a Topic-Activity
	 * 
	 * @param activityId
	 *            --- activity's id
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openDatingCreate(long activityId, Context context) {
		L.i("=================>goFabuDating");
		ActivityStack.getInstance().pushActivity(DatingCreateActivityT2.class);
		Intent intent = new Intent(context, DatingCreateActivityT2.class);
		intent.putExtra("activityId", activityId);
		context.startActivity(intent);
	}

	/**
	 * Jump to telphone bound activity to bound telphone number
	 * 
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openBoundTelephone(Context context) {
		L.i("=================>goTelBound");
		ActivityStack.getInstance().pushActivity(BoundTelphoneActivity.class);
		Intent intent = new Intent(context, BoundTelphoneActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Jump based on ad type
	 * 
	 * @param ad
	 *            --- ad info
	 * @param context
	 *            --- from which activity
	 */
	public synchronized static void openAd(Ad ad, Context context) {

		if (ad == null) {
			L.i("ad == null");
			return;
		}
		L.i("=================>goWebView");
		// Event types other than inner and outer url do nothing.
		if (ad.getEventType() == Ad.EVENT_TYPE_INNER_URL) {
			// openUrl is also synchronized on this class. The lock is reentrant, so calling it
			// while holding the lock here does not block.
			openUrl(ad.getEventVal(), context);
		} else if (ad.getEventType() == Ad.EVENT_TYPE_OUTER_URL) {
			// If no installed app handles the uri, startActivity throws ActivityNotFoundException.
			Uri uri = Uri.parse(ad.getEventVal());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				L.i("no activity for ad url");
			}
		}
	}
	
}
