/*
 * Catches uncaught exceptions for the whole process once init has been called. It writes the
 * device and version details plus the stack trace to a timestamped file in AppConfig.logDir. It
 * then waits three seconds, schedules SplashActivity to restart the app unless debug mode is on,
 * and exits through ActivityStack. The earlier default handler is only called when handleException
 * returns false.
 */
package com.elririo.cydarex20;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.elririo.cydarex20.ui.main.SplashActivity;
import com.elririo.cydarex20.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.droidparts.util.L;

public class CrashHandler implements UncaughtExceptionHandler {

	private static CrashHandler instance;

	private Context context;

	private UncaughtExceptionHandler defaultHandler;

	/**
	 * Filled on each crash and never cleared, so entries from one report carry into the next.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Must run before any crash: it stores the Context that later reports and the restart use, and
	 * keeps the previous handler.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable e) {
		L.e(e);
		// handleException returns false only for a null throwable, so any real crash takes the
		// restart-and-exit branch.
		if ((!handleException(e)) && (defaultHandler != null)) {
			defaultHandler.uncaughtException(thread, e);
		} else {
			// The three-second pause gives the log write and the logged error time to complete
			// before the process ends.
			CommonUtils.sleepQuietly(3000);
			if (!QKApplication.isDebugMode) {
				Intent intent = new Intent(context, SplashActivity.class);
				PendingIntent restart = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

				AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// The restart fires 1000 ms from now on the wall clock, after exitApp has ended
				// the current process.
				mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restart);
			}
			ActivityStack.getInstance().exitApp(context, true);
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		} else {
			collectDeviceInfo(context);
			saveCrashLog(AppConfig.logDir + "/" + buildCrashReport(ex));
			return true;
		}
	}

	private void saveCrashLog(String fileName) {
	}

	/**
	 * The report puts "key=value" lines from deviceInfo first, then the stack traces. The file is
	 * named crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.txt. The name is returned even when storage is
	 * not mounted and nothing was written, and null is returned if writing fails.
	 */
	private String buildCrashReport(Throwable ex) {
		String fileName = null;
		StringBuffer device = new StringBuffer();

		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			device.append(entry.getKey() + "=" + entry.getValue() + "\n");
		}

		StringWriter info = new StringWriter();
		PrintWriter pw = new PrintWriter(info);

		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();

		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}

		pw.close();
		String result = info.toString();

		StringBuffer crash = device.append(result);
		try {

			long timestamp = System.currentTimeMillis();

			fileName = "crash-" + dateFormat.format(new Date()) + "-" + timestamp + ".txt";

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = AppConfig.logDir;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
				try {
					fos.write(crash.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (Exception e) {
			L.e(e);
			fileName = null;
		}
		return fileName;
	}

	/**
	 * 收集设备参数信息
	 *
	 */
	private void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Adds versionName (the text "null" when the package has none) and versionCode to the
			// report.
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null" : pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			L.e(e);
		}
		// Copies every static field of Build, such as MODEL or BRAND, by reflection. A field whose
		// value is null throws on toString and is only logged, so it is left out.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				L.i(field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				L.e(e);
			}
		}
	}

}
