/*
 * Routes a Notice to a screen based on its integer trigger type. Most codes pass the notice's
 * relation id, sender, sender id or URL to an AppNavigator method. Four codes instead start one of
 * the list screens defined below. Each of those methods first asks ActivityStack to finish the
 * target activity class, then starts that activity from the given context. Any other code does
 * nothing.
 */
package com.elririo.cydarex20.util;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.bean.message.Notice;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;
import com.elririo.cydarex20.ui.message.GroupMessageLvActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.mine.MyFansActivity;

public class NoticeDispatcher {

	/**
	 * Codes 6 and 7 take the same path and open relateUrl. Code 3 passes the whole sender object,
	 * while code 10 passes only the sender's id. Every other navigator case uses relation_id. A
	 * code outside 1–18, such as 0 or 19, falls to default and is ignored.
	 */
	public static void dispatch(Notice n, Context ctx) {
		switch (n.getTrigger_type()) {
		case 1:// 1，系统消息
			showSystemMessages(ctx);
			break;
		case 2:// 2，活动开始 ,,,跳转该直播详情页
			AppNavigator.openActivityPlayer(n.getRelation_id(), ctx);
			break;
		case 3:// 3，用户私信
			AppNavigator.openUserChat(n.getFromUser(), ctx);
			break;
		case 4:// 4，群主开启即兴直播,,跳转该直播详情页
			AppNavigator.openImpromptuPlayer(n.getRelation_id(), ctx);
			break;
		case 5:// 5，新增关注
			showMyFans(ctx);
			break;
		case 6:// 6，获得个人首页URL
			AppNavigator.openUrl(n.getRelateUrl(), ctx);
			break;
		case 7:// 7，浏览广告
			AppNavigator.openUrl(n.getRelateUrl(), ctx);
			break;
		case 8:// 8，群消息
			showGroupMessages(ctx);
			break;
		case 9:// 9，直播间消息，奖励打赏的人数 ,,打开直播间消息集合页
			showLiveIm(ctx);
			break;
		case 10:// 10， 用户关注的通知
			AppNavigator.openOtherUserInfo(n.getFrom_user_id(), ctx);
			break;
		case 11:// 11，群主关注的通知
			AppNavigator.openGroupMasterInfo(n.getRelation_id(), ctx);
			break;
		case 12:// 12，点播
			AppNavigator.openMoviePlayer(n.getRelation_id(), ctx);
			break;
		case 13:// 13，话题
			AppNavigator.openTopic(n.getRelation_id(), ctx);
			break;
		case 14:// 14，小电影
			AppNavigator.openMiniMovie(n.getRelation_id(), ctx);
			break;
		case 15:// 15，约会
			AppNavigator.openDating(n.getRelation_id(), ctx);
			break;
		case 16: // 16，部落： 进入部落页面
			AppNavigator.openTribe(n.getRelation_id(),ctx);
			break;
		case 17: // 17，吧： 进入吧页面
			AppNavigator.openBar(n.getRelation_id(),ctx);
			break;
		
		case 18:// 18，贴子：进入贴子 
			AppNavigator.openThread(n.getRelation_id(),ctx);
			break;
		default:
			break;
		}

	}

	/**
	 * All four show methods are static synchronized, so they share the NoticeDispatcher class
	 * lock, and concurrent calls to any of them run one at a time.
	 */
	public static synchronized void showSystemMessages(Context ctx) {
		L.i("=================>SystemMessageLvActivity");
		// The finish call comes before building the Intent, so only a new instance is started
		// afterward.
		ActivityStack.getInstance().finishActivity(SystemMessageLvActivity.class);
		Intent in = new Intent(ctx, SystemMessageLvActivity.class);
		ctx.startActivity(in);
	}

	public static synchronized void showMyFans(Context ctx) {
		L.i("=================>MyFansActivity");
		ActivityStack.getInstance().finishActivity(MyFansActivity.class);
		Intent in = new Intent(ctx, MyFansActivity.class);
		ctx.startActivity(in);
	}

	public static synchronized void showGroupMessages(Context ctx) {
		L.i("=================>GroupMessageLvActivity");
		ActivityStack.getInstance().finishActivity(GroupMessageLvActivity.class);
		Intent in = new Intent(ctx, GroupMessageLvActivity.class);
		ctx.startActivity(in);
	}

	public static synchronized void showLiveIm(Context ctx) {
		// 直播间消息集合页
		L.i("=================>LiveImActivity");
		ActivityStack.getInstance().finishActivity(LiveImActivity.class);
		Intent in = new Intent(ctx, LiveImActivity.class);
		ctx.startActivity(in);
	}
}
