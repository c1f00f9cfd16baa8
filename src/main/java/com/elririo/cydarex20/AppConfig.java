package com.elririo.cydarex20;

import android.os.Environment;

import java.io.File;

public class AppConfig {

	public static final String rootDir;

	public static final String logDir;

	public static final String photoDir;

	public static final String downloadDir;

	static {
		rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cydarex";
		logDir = rootDir + "/log";
		photoDir = rootDir + "/photo";
		downloadDir = rootDir + "/download";

		File rootDirFile = new File(rootDir);
		rootDirFile.mkdirs();
	}


	public static boolean enabled = false;

	public static String sessionKey = "";

	public static String appTag = "cydarex2_android";

	/** Facebook page the live is synced to when the "fb sync" setting is on (LoginUtil.isFbSync) */
	public static String fbPageId = "";

}
