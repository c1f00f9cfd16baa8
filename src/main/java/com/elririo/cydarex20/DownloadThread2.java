/*
 * Downloads service.downloadUrl into service.apkFile on its own thread and reports through
 * service.updateHandler: code 2 each time the whole percentage rises by at least one, 0 when the
 * body has been fully written, and -1 on a status other than 200 or on any exception. Along the
 * way it writes fileSize, downloadProgress and maxProgress on the service, which the handler and
 * the notification receiver read. The finally block closes whatever streams are still open and
 * shuts the client down whatever the outcome.
 */
package com.elririo.cydarex20;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class DownloadThread2 extends Thread {
    final DownApkService service;

    DownloadThread2(DownApkService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        HttpParams httpParameters;

        // percentage last reported to the handler
        int reportedProgress = 0;
        HttpClient client = new DefaultHttpClient();
        httpParameters = client.getParams();
        // Allows 5 seconds to connect and 10 seconds of silence between reads; going past either
        // throws and ends in code -1.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);
        HttpGet get = new HttpGet(this.service.downloadUrl);
        FileOutputStream fileStream = null;
        BufferedOutputStream outputStream = null;
        InputStream content = null;
        BufferedInputStream inputStream = null;

        try {
            HttpResponse response = client.execute(get);
            if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                HttpEntity entity = response.getEntity();
                // getContentLength is negative when the server sends no length; progress then
                // stays where it was and completion rests only on reaching the end of the stream.
                this.service.fileSize = entity.getContentLength();
                content = entity.getContent();
                inputStream = new BufferedInputStream(content);
                // Opens without append, so an earlier partial file is cut to zero and every retry
                // starts from the first byte.
                fileStream = new FileOutputStream(this.service.apkFile, false);
                outputStream = new BufferedOutputStream(fileStream);
                byte[] buffer = new byte[1024];
                int read = 0;
                int total = 0;
                while(true) {
                    read = inputStream.read(buffer);
                    if(read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                    total += read;
                    // Skips the percentage when the size is unknown; e.g. 512,000 of 1,024,000
                    // bytes gives (int)(0.5 * 100) = 50.
                    if(this.service.fileSize > 0) {
                        this.service.downloadProgress = (int)((float)total / this.service.fileSize * 100.0F);
                    }
                    // Holds the bytes written so far, which the check after the loop compares with
                    // fileSize.
                    this.service.maxProgress = total;
                    // Reports only when the whole percentage has grown by one or more since the
                    // last report, so a download sends at most about 100 progress messages instead
                    // of one per 1 KB read.
                    if(this.service.downloadProgress - reportedProgress >= 1) {
                        reportedProgress = this.service.downloadProgress;
                        this.service.updateHandler.sendEmptyMessage(2);
                    }
                }

                // Closing the buffered stream also closes fileStream; both are then nulled so the
                // finally block does not close them again.
                outputStream.close();
                outputStream = null;
                fileStream = null;
                // Success when the length was unknown or the byte count equals it; e.g. 1,024,000
                // of 1,024,000 sends 0, while a shorter body sends no message here.
                if(this.service.fileSize < 0 || this.service.maxProgress == this.service.fileSize) {
                    this.service.updateHandler.sendEmptyMessage(0);
                }
            } else {
                this.service.updateHandler.sendEmptyMessage(-1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            this.service.updateHandler.sendEmptyMessage(-1);
        } finally {
            try {
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }

                if(fileStream != null) {
                    fileStream.close();
                }

                if(inputStream != null) {
                    inputStream.close();
                }

                if(content != null) {
                    content.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            // Each run creates its own DefaultHttpClient, so each run shuts its connection manager
            // down.
            client.getConnectionManager().shutdown();
        }

    }
}
