package com.elririo.cydarex20;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.igexin.sdk.PushConsts;
import com.elririo.cydarex20.bean.common.PushMsg;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.ui.main.SplashActivity;
import com.elririo.cydarex20.ui.message.PushAdWebActivity;
import com.elririo.cydarex20.ui.message.PushWebShowRaActivity;
import com.elririo.cydarex20.ui.message.SystemMessageLvActivity;
import com.elririo.cydarex20.ui.mine.MyFansActivity;
import com.elririo.cydarex20.ui.tabtwo.tribedetail.TribeDetailActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.ui.theme.themedating.DatingDetailActivityT3;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuVideoPlayerActivity;
import com.elririo.cydarex20.ui.theme.thememoviet2.MovieDetailActivityT6;
import com.elririo.cydarex20.ui.theme.themetopic.TopicListDetail;
import com.elririo.cydarex20.util.JsonUtils;

import org.droidparts.util.L;

public class GeTuiPushReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager;
	private Notification notification;
	private RemoteViews notificationView;
	private int notificationId = 9988;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		L.d("onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_MSG_DATA:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				String data = new String(payload);
				Log.d("getui", data);
				try {
					PushMsg pushMsg = JsonUtils.fromJson(data, PushMsg.class);
					if (pushMsg != null && pushMsg.getT() != 3) {
						showNotification(context,pushMsg);
					}
				} catch (Exception e) {
					Log.e("getui", "failed to handle push payload", e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**显示通知*/
	private void showNotification(Context context , PushMsg msg){
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.cydarex_icon;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = context.getResources().getString(R.string.app_name);
		notification.when = System.currentTimeMillis();

		notificationView = new RemoteViews(context.getPackageName(),R.layout.remoteview_push);
		notification.contentView = notificationView;
		notificationView.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.app_name));
		notificationView.setTextViewText(R.id.text_tv,msg.getMsg());
		
		Intent intent = buildIntent(msg);
		if(intent != null){
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingIntent;
			notificationManager.notify(notificationId, notification);
		}
	}

	private Intent buildIntent(PushMsg msg){
		L.d("==================>PushMsg:"+msg);
		long id = msg.getAid();
		int nType = msg.getT();
		Intent intent = null;
		if(ActivityStack.isAppRunning){//主页面 需要直接打开对应 详情页
			L.d("======================>PushMsg.nType: "+nType);
			if(nType == 2){
				intent = new Intent(context, ActivityPlayerActivity.class);
				intent.putExtra("RelativeId", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//系统消息
			else if(nType == 1){
				intent = new Intent(context, com.elririo.cydarex20.ui.message.SystemMessageLvActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//即兴视频
			else if(nType == 4){
				intent = new Intent(context, ImpromptuVideoPlayerActivity.class);
				intent.putExtra("from","share");
				intent.putExtra("liveId", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//粉丝关注推送
			else if(nType == 5){
				intent = new Intent(context, MyFansActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//推送打开weburl返回H5的推送
			else if(nType == 6){
				intent = new Intent(context, PushWebShowRaActivity.class);
				intent.putExtra("relation_id", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//推送广告
			else if(nType == 7){
				intent = new Intent(context, PushAdWebActivity.class);
				intent.putExtra("relation_id", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//网页推送
			else if(nType == 9){
				intent = new Intent(context, PushWebShowRaActivity.class);
				intent.putExtra("relation_id", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//影单详情
			else if(nType == 12){
				intent = new Intent(context,com.elririo.cydarex20.ui.theme.thememoviet2.MovieDetailActivityT6.class);
				intent.putExtra("id", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//话题详情
			else if(nType == 13){
				intent = new Intent(context, com.elririo.cydarex20.ui.theme.themetopic.TopicListDetail.class);
				intent.putExtra("topicId", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//微电影详情
			else if(nType == 14){
				intent = new Intent(context, ActivityPlayerActivity.class);
				intent.putExtra("from", "weidianying");
				intent.putExtra("RelativeId", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//约会详情
			else if(nType == 15){
				intent = new Intent(context, DatingDetailActivityT3.class);
				intent.putExtra("RelativeId", id);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			//圈子详情
            else if(nType == 16){
            	intent = new Intent(context, TribeDetailActivity.class);
    			intent.putExtra("forumId", id);
    			intent.putExtra("from", "tribe");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //酒吧详情
            else if(nType == 17){
            	intent = new Intent(context, TribeDetailActivity.class);
    			intent.putExtra("forumId", id);
    			intent.putExtra("from", "bar");
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            //帖子详情
            else if(nType == 18){
            	intent = new Intent(context, ThreadDetail.class);
    			intent.putExtra("threadId", id);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
		}else{
			intent = new Intent(context, SplashActivity.class);
			intent.putExtra("from", "getui");
			intent.putExtra("relation_id", id);
			intent.putExtra("nType", nType);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(intent != null){
			intent.putExtra("defaultTab", 4);
		}
		return intent;
	}
}
