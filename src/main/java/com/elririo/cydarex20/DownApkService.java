package com.elririo.cydarex20;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;

public class DownApkService extends Service {

	// 更新通知
	NotificationManager notificationManager = null;
	Notification notification = null;

	private RemoteViews notificationView;
	private Intent viewIntent = null;
	private PendingIntent pendingIntent = null;

	private boolean autoInstall = true;

	String downloadUrl;
	long fileSize;
	int downloadProgress;
	int maxProgress;

	File apkFile;
	PackageInfo packageInfo;

	int retryCount = 0;
	boolean downloadFailed = false;
	boolean isPaused = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	/**
	 * 开始下载
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 初始化文件信息
		downloadUrl = intent.getStringExtra("url");
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File downloadDir = new File(AppConfig.downloadDir);
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			apkFile = new File(downloadDir, "tmp.apk");
		}

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.cydarex_icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "开始下载";
		notification.when = System.currentTimeMillis();

		notificationView = new RemoteViews(getPackageName(), R.layout.remoteview_update_notification);
		notification.contentView = notificationView;
		notificationView.setTextViewText(R.id.tv_time, CommonUtils.formatHourMinute(System.currentTimeMillis()));

		setNotificationText("开始下载", "准备下载...");

		// 注册一个动态广播
		IntentFilter fliter = new IntentFilter();  
		fliter.addAction("STATUS_BAR_COVER_CLICK_ACTION");  
		registerReceiver(statusBarReceiver, fliter);
		PendingIntent pendingIntent2= PendingIntent
		        .getBroadcast(DownApkService.this, 0, new Intent(
		                "STATUS_BAR_COVER_CLICK_ACTION"), 0);
		
		notificationView.setOnClickPendingIntent(R.id.ll_container, pendingIntent2
		        );  

		notificationManager.notify(notificationId, notification);

		// down file from server; the flags the progress message sets, so a tap before it arrives
		// starts no second download
		downloadFailed = true;
		new DownloadThread2(this).start();

		// a restart after the system killed the service gets the same intent (and so the url) again
		return START_REDELIVER_INTENT;
	}

	/**
	 * 修改通知栏文本
	 * 
	 * @param title
	 *            显示标题
	 * @param percent
	 *            显示文字
	 */
	void setNotificationText(String title, String percent) {
		notificationView.setTextViewText(R.id.tv_title, title); // 设置标题
		notificationView.setTextViewText(R.id.tv_progress, percent); // 设置显示文字
	}

	/**
	 * 调起系统安装界面
	 */
	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		Uri data = Uri.fromFile(apkFile);
		String type = "application/vnd.android.package-archive";

		intent.setDataAndType(data, type);
		startActivity(intent); // 执行安装
	}

	Handler updateHandler = new DownloadHandler(this);

	/**
	 * 状态栏接收消息的处理程序
	 */
	private BroadcastReceiver statusBarReceiver = new DownloadNotifyReceiver(this);  
	
	int notificationId = 9998; // 消息ID

	/**
	 * 收缩状态栏，兼容不同版本的SDK
	 */
	void collapseStatusBar()
	{
		try{
			Object statusService = getSystemService("statusbar");
			Class<?> statusClass = statusService.getClass();
		    Method collapse;
		    if(Build.VERSION.SDK_INT<=16){
		         collapse = statusClass.getMethod("collapse");
		    }else{
		         collapse = statusClass.getMethod("collapsePanels");
		    }
		    collapse.invoke(statusService);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
