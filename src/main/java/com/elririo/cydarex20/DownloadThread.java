/*
 * Downloads service.downloadUrl into service.apkFile on its own thread and posts status codes to
 * service.handler: 2 for progress, 0 for success, -1 for failure. It writes progress, totalSize
 * and downloadedSize straight into the service for the handler to show.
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

class DownloadThread extends Thread {

	final UpdateService service;

	DownloadThread(UpdateService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		InputStream in = null;
		BufferedInputStream b_in = null;
		FileOutputStream out = null;
		BufferedOutputStream b_out = null;
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		int totalRead = 0;
		int progress = 0;
		try {
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// Allows 5 s to connect and 10 s of read silence before the request fails with an
			// exception and -1 is sent.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 1000 * 10);
			httpGet = new HttpGet(service.downloadUrl);
			response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				entity = response.getEntity();
				// Is -1 when the server gives no length; progress then stays at its old value.
				service.totalSize = entity.getContentLength();
				in = entity.getContent();
				b_in = new BufferedInputStream(in);
				// Overwrites any earlier file. When storage was not mounted, apkFile is null, this
				// throws, and the catch below sends -1.
				out = new FileOutputStream(service.apkFile, false);
				b_out = new BufferedOutputStream(out);
				while ((bytesRead = b_in.read(buffer)) != -1) {
					b_out.write(buffer, 0, bytesRead);
					totalRead += bytesRead;
					if (service.totalSize > 0) {
						// Percent done, truncated: for example, 512000 of 1024000 bytes gives 50.
						service.progress = (int) (((float) totalRead / (float) service.totalSize) * 100);
					}
					service.downloadedSize = totalRead;

					// A message is sent only when the percent has grown by at least one since the
					// last one, so there are at most about 100 progress messages.
					if (service.progress - progress >= 1) {
						progress = service.progress;
						service.handler.sendEmptyMessage(2);
					}
				}

				b_out.close();
				b_out = null;
				out = null;
				// An unknown length (negative) counts as success. Otherwise the byte count must
				// match the server's length exactly, so a stream that ends early is reported as
				// -1.
				if (service.totalSize < 0 || service.downloadedSize == service.totalSize) {
					service.handler.sendEmptyMessage(0);
				} else {
					service.handler.sendEmptyMessage(-1);
				}
			} else {
				service.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			service.handler.sendEmptyMessage(-1);
		} finally {
			// The streams are closed in the order writer first, then reader. A close that throws
			// stops the rest of the closing, but the connection manager is still shut down below.
			try {
				if (b_out != null) {
					b_out.flush();
					b_out.close();
					b_out = null;
				}

				if (out != null) {
					out.close();
					out = null;
				}

				if (b_in != null) {
					b_in.close();
					b_in = null;
				}

				if (in != null) {
					in.close();
					in = null;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
