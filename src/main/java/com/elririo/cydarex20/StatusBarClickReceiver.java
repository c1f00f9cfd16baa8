package com.elririo.cydarex20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles taps on the update notification. After a finished download it collapses the status bar
 * and opens the installer. After a failure it starts a new DownloadThread and puts the
 * notification back to its downloading state. Taps during a running download do nothing.
 */
class StatusBarClickReceiver extends BroadcastReceiver {

	final UpdateService service;

	StatusBarClickReceiver(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action string must match the one UpdateService registers and puts into the
		// notification's PendingIntent.
		if (intent.getAction().equals("STATUS_BAR_COVER_CLICK_ACTION")) {
			if (!service.downloading && service.downloadFinished) {
				service.collapseStatusBar();
				service.installApk();
			} else if (!service.downloading && !service.downloadFinished) {
				// set as the progress message sets it, so a tap before it arrives starts no second download
				service.downloading = true;
				service.downloadFinished = false;
				new DownloadThread(service).start();
				service.updateNotification("正在下载", "已下载" + service.progress + "%");
				service.notificationManager.notify(service.notificationId, service.notification);
			}
		}
	}

}
