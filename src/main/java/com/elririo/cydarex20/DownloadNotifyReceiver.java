/*
 * Acts on taps on the download notification, which arrive as the STATUS_BAR_COVER_CLICK_ACTION
 * broadcast, by reading the flags DownloadHandler set last.
 */
package com.elririo.cydarex20;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadNotifyReceiver extends BroadcastReceiver {
    final DownApkService service;

    DownloadNotifyReceiver(DownApkService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("STATUS_BAR_COVER_CLICK_ACTION")) {
            // False and true is the finished state, so the tap collapses the status bar and
            // installs; while downloadFailed is true a download is running and the tap is ignored.
            if(!this.service.downloadFailed && this.service.isPaused) {
                this.service.collapseStatusBar();
                this.service.installApk();
            } else if(!this.service.downloadFailed && !this.service.isPaused) {
                // the flags the progress message sets, so a tap before it arrives starts no second download
                this.service.downloadFailed = true;
                this.service.isPaused = false;
                // Opens a new thread on each such tap; DownloadThread2 rewrites the file from the
                // start.
                new DownloadThread2(this.service).start();
                this.service.setNotificationText("\u6b63\u5728\u4e0b\u8f7d", "\u5df2\u4e0b\u8f7d" + this.service.downloadProgress + "%");
                this.service.notificationManager.notify(this.service.notificationId, this.service.notification);
            }
        }

    }
}
