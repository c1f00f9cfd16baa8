/*
 * Turns the what-codes sent by DownloadThread2 into DownApkService state and notification updates,
 * on the thread whose Looper the handler was made on: 0 for a finished download, 2 for progress,
 * -1 for failure, and any other code stops the service. The downloadFailed and isPaused pair it
 * sets is what DownloadNotifyReceiver reads to decide what a tap does.
 */
package com.elririo.cydarex20;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import org.droidparts.util.L;

class DownloadHandler extends Handler {
    final DownApkService service;

    DownloadHandler(DownApkService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            // Finished: false and true is the state a tap turns into an install.
            case 0: {
                this.service.downloadFailed = false;
                this.service.isPaused = true;
                // Installs at once only when retryCount is exactly 1; otherwise installing waits
                // for a tap.
                if(this.service.retryCount == 1) {
                    this.service.installApk();
                }

                this.service.notification.defaults = Notification.DEFAULT_SOUND; // 1
                PackageManager pm = this.service.getBaseContext().getPackageManager();
                // getPackageArchiveInfo gives null when tmp.apk cannot be read as a package, and
                // the name shown then falls back to an empty string.
                this.service.packageInfo = pm.getPackageArchiveInfo(AppConfig.downloadDir + "/tmp.apk", PackageManager.GET_ACTIVITIES);
                L.d("=======================>PackageInfo:" + this.service.packageInfo);
                String packageName = this.service.packageInfo != null ? this.service.packageInfo.applicationInfo.packageName : "";
                this.service.setNotificationText(packageName, "\u5df2\u4e0b\u8f7d\u5b8c\u6210,\u8bf7\u70b9\u51fb\u5b89\u88c5");
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                break;
            }
            // Progress: true and false mark a download in flight, the state in which a tap does
            // nothing.
            case 2: {
                this.service.downloadFailed = true;
                this.service.isPaused = false;
                this.service.setNotificationText("\u6b63\u5728\u4e0b\u8f7d", "\u5df2\u4e0b\u8f7d" + this.service.downloadProgress + "%");
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                break;
            }
            // Failure: false and false is the state in which a tap starts a new DownloadThread2.
            case -1: {
                this.service.downloadFailed = false;
                this.service.isPaused = false;
                this.service.setNotificationText("\u4e0b\u8f7d\u5931\u8d25,\u70b9\u51fb\u91cd\u8bd5", "\u5df2\u4e0b\u8f7d" + this.service.downloadProgress + "%");
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
                break;
            }
            default: {
                this.service.stopSelf();
            }
        }
    }
}
