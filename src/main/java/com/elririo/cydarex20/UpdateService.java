package com.elririo.cydarex20;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Background service that downloads an update APK named by the "url" extra and shows its state in
 * a custom notification. onStartCommand builds the notification and registers
 * StatusBarClickReceiver for taps on it. It then starts a DownloadThread, whose status codes
 * DownloadProgressHandler turns into flag changes and notification updates. The helper classes
 * share this service's package-private fields, such as progress, the two flags, notification and
 * apkFile, as their common state.
 */
public class UpdateService extends Service {

	File apkFile;

	NotificationManager notificationManager = null;
	Notification notification = null;
	private RemoteViews notificationView;

	private Intent clickIntent = null;
	private PendingIntent pendingIntent = null;

	private boolean unusedFlag = true;

	String downloadUrl;
	int updateForce = 0;

	boolean downloading = false;
	boolean downloadFinished = false;

	int progress;
	long totalSize;
	int downloadedSize;

	/**
	 * One fixed id, so each notify call replaces the same notification and never adds a new one.
	 */
	int notificationId = 9998;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		downloadUrl = intent.getStringExtra("url");
		// A value of 1 makes the handler open the installer as soon as the download completes.
		updateForce = intent.getIntExtra("update_force", 0);

		// apkFile is set only when external storage is mounted; otherwise it stays null and the
		// download fails when opening the file.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(AppConfig.downloadDir);
			if (!dir.exists())
				dir.mkdirs();
			apkFile = new File(dir, "cydarex_renew.apk");
		}

		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.cydarex_icon;
		// With auto-cancel, a tap on the notification also removes it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.tickerText = "开始下载新版本";
		notification.when = System.currentTimeMillis();

		notificationView = new RemoteViews(getPackageName(), R.layout.remoteview_update_notification);
		notification.contentView = notificationView;

		notificationView.setTextViewText(R.id.tv_time, CommonUtils.formatHourMinute(System.currentTimeMillis()));
		updateNotification("开始下载新版本", "准备下载...");

		IntentFilter filter = new IntentFilter();
		filter.addAction("STATUS_BAR_COVER_CLICK_ACTION");
		// The receiver is registered before the notification carrying the matching broadcast is
		// posted, so no tap is missed.
		registerReceiver(clickReceiver, filter);

		Intent itClick = new Intent("STATUS_BAR_COVER_CLICK_ACTION");
		final PendingIntent pitClick = PendingIntent.getBroadcast(this, 0, itClick, 0);
		notificationView.setOnClickPendingIntent(R.id.ll_container, pitClick);

		notificationManager.notify(notificationId, notification);

		// set as the progress message sets it, so a tap before it arrives starts no second download
		downloading = true;
		new DownloadThread(this).start();

		// a restart after the system killed the service gets the same intent (and so the url) again
		return START_REDELIVER_INTENT;
	}

	/**
	 * Only changes the RemoteViews. Callers must call notify again with notificationId for the
	 * change to show.
	 */
	final void updateNotification(String title, String progress) {
		notificationView.setTextViewText(R.id.tv_title, title);
		notificationView.setTextViewText(R.id.tv_progress, progress);
	}

	final void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	final void collapseStatusBar() {
		try {
			Object statusBarManager = getSystemService("statusbar");
			Method collapse;
			// Calls the hidden status bar service by reflection: "collapse" up to Jelly Bean,
			// "collapsePanels" after. Any failure is only printed.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN)
				collapse = statusBarManager.getClass().getMethod("collapse");
			else
				collapse = statusBarManager.getClass().getMethod("collapsePanels");
			collapse.invoke(statusBarManager);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Field initializers run when the service object is built, so the receiver and the handler
	 * exist before onStartCommand uses them.
	 */
	private BroadcastReceiver clickReceiver = new StatusBarClickReceiver(this);

	/**
	 * Created through the default Handler constructor while the service is being built, so it uses
	 * that thread's Looper, and DownloadThread's messages are handled there.
	 */
	Handler handler = new DownloadProgressHandler(this);

}
