// Small replacement for the Easemob chat SDK (not served): content kept in a file (image, voice). The file stays
// on this machine, so its remote URL is the local path and a download is done at once.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {

	String localUrl;
	String remoteUrl;

	FileMessageBody(File file) {
		this.localUrl = file.getAbsolutePath();
		this.remoteUrl = localUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setDownloadCallback(EMCallBack callback) {
		callback.onProgress(100, null);
		callback.onSuccess();
	}
}
