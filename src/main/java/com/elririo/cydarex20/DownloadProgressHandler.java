/*
 * Runs the download's status messages on the thread the handler was created on: -1 marks a
 * failure, 0 marks completion, 2 reports progress, and any other code stops the service. Each case
 * except the last sets the downloading and downloadFinished flags that StatusBarClickReceiver
 * checks, then redraws the shared notification.
 */
package com.elririo.cydarex20;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;

class DownloadProgressHandler extends Handler {

	final UpdateService service;

	DownloadProgressHandler(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:// 下载失败
				service.downloading = false;
				// Leaving both flags false makes the next notification tap start a new download.
				service.downloadFinished = false;
				service.updateNotification("下载失败" + ",点击重试", "已下载" + service.progress + "%");
				service.notificationManager.notify(service.notificationId, service.notification);
				break;
			case 0:// 下载完毕
				service.downloading = false;
				service.downloadFinished = true;
				// With update_force set to 1, the installer opens at once without waiting for a
				// tap.
				if (service.updateForce == 1)
					service.installApk();
				service.notification.defaults = Notification.DEFAULT_SOUND;
				service.updateNotification("趣看电影", "已下载完成,请点击安装");
				service.notificationManager.notify(service.notificationId, service.notification);
				break;
			case 2:// 正在下载
				service.downloading = true;
				service.downloadFinished = false;
				service.updateNotification("正在下载", "已下载" + service.progress + "%");
				service.notificationManager.notify(service.notificationId, service.notification);
				break;
			default:
				// No code sent in this document reaches this branch.
				service.stopSelf();
		}
	}

}
