// Stand-in for the Easemob chat SDK's voice recorder (not served; a device): there is no microphone here, so a
// recording is an AMR file holding only its header, and its length is the time between start and stop.
package com.easemob.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {

	private final Handler handler;
	private File file;
	private long startTime;
	private boolean recording;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(String dir, String username, Context context) throws IOException {
		File folder = dir == null ? new File(context.getFilesDir(), "voice") : new File(dir);
		folder.mkdirs();
		file = new File(folder, getVoiceFileName(username));
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write("#!AMR\n".getBytes("US-ASCII"));
		} finally {
			out.close();
		}
		startTime = System.currentTimeMillis();
		recording = true;
		handler.sendEmptyMessage(0);
		return file.getAbsolutePath();
	}

	/** The length in whole seconds; 0 when shorter than a second (the file is then dropped). */
	public int stopRecoding() {
		recording = false;
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds == 0) {
			discardRecording();
		}
		return seconds;
	}

	public void discardRecording() {
		recording = false;
		if (file != null) {
			file.delete();
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	public String getVoiceFileName(String username) {
		return username + System.currentTimeMillis() + ".amr";
	}
}
