/*
 * Static Android helpers with no per-call state: text cleanup (tag stripping, whitespace removal,
 * display width), phone and email checks, date, clock and relative "ago" formatting, distance and
 * count formatting, network and device queries, keyboard and window control, storage queries and
 * bitmap saving, and Universal Image Loader option builders. The static fields are a compiled
 * pattern, two lookup arrays for star signs, one for weekday names and two size figures.
 * buildUrlWithSession and getToken read from the AppSession singleton. Many public methods are
 * one-line aliases that forward to a single implementation, so behaviour changes belong in the
 * target method. Several failures surface as ToastUtils toasts or log lines rather than
 * exceptions.
 */
package com.elririo.cydarex20.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.elririo.cydarex20.AppConfig;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 * 1.工具类的一般设计规范为工具类应为静态方法提供，因此变量、状态不应假设在客户端调用工具方法之间共享。
 * 2.这里可以执行参数检查和必要的转换，防止在低层工具类方法中重复执行类似的检验和转换工作。
 *
 */
public class CommonUtils {

	/**
	 * Repeatedly replaces each matched open/close pair with its inner text until htmlTagPattern
	 * finds no pair, so nesting peels one layer per call: "<b><i>x</i></b>" becomes "<i>x</i>",
	 * then "x". Each pass shortens the string, so the recursion ends. Unpaired tags such as "<br>"
	 * stay in place, and because the pattern has no DOTALL flag a pair whose content spans a line
	 * break is not matched.
	 */
	public static String stripPairedTags(String html) {
		if (htmlTagPattern.matcher(html).find()) {
			String tmp = html.replaceAll("<([a-zA-Z]+)[^<>]*>(.*?)</\\1>", "$2");

			return stripPairedTags(tmp);
		} else {
			return html;
		}
	}

	/**
	 * Unlike stripPairedTags, this drops every "<...>" run, paired or not, along with its
	 * attributes, and keeps only the text between runs before trimming.
	 */
	public static String stripTags(String html) {
		return Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE).matcher(html).replaceAll("").trim();
	}

	/**
	 * The back-reference \1 means a match needs a closing tag with the same name as the opening
	 * one.
	 */
	final static public Pattern htmlTagPattern = Pattern.compile("<([a-zA-Z]+)[^<>]*>(.*?)</\\1>");

	/**
	 * 64 MiB in bytes (1024 * 1024 * 64 = 67,108,864); it is not final, so it can be reassigned at
	 * run time.
	 */
	public static long cacheSizeLimit = 1024 * 1024 * 64;

	/**
	 * Scans every network the ConnectivityManager reports and answers true if any whose type name
	 * is "WIFI" is connected; a missing service or a null list yields false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean ok = false;

		if (cm != null) {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();

			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getTypeName().equals("WIFI")
							&& netinfo[i].isConnected()) {
						ok = true;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * The context argument is not used; the token comes straight from the AppSession singleton.
	 */
	public static String getToken(Context context) {
		return AppSession.getInstance().getSessionToken();
	}

	public static String buildUrlWithSession(String pageUrl) {
		String resultUrl = pageUrl;
		InitData initData = AppSession.getInstance().getInitData();
		if (initData == null) {
			org.droidparts.util.L.d(initData == null);
			return resultUrl;
		}
		String session_token = AppSession.getInstance().getSessionToken();
		if (session_token == null) {
			org.droidparts.util.L.d("session_token == null");
			return resultUrl;
		}

		AppVersion appVersion = AppSession.getInstance().getAppVersion();
		if (appVersion == null) {
			org.droidparts.util.L.d("appVersion == null");
			return resultUrl;
		}
		String version_string = appVersion.getVersion_string();

		if (pageUrl.contains("#")) {
			// 带锚点的地址保持不变
			resultUrl = pageUrl;
		} else if (pageUrl.contains("?")) {
			resultUrl = pageUrl + "&session_token=" + session_token + "&v=" + version_string;
		} else {
			resultUrl = pageUrl + "?session_token=" + session_token + "&v=" + version_string;
		}

		// This is a substring test, so "https" URLs, and any URL with "http" anywhere in it, keep
		// their form.
		if (!pageUrl.contains("http")) {
			resultUrl = "http://" + resultUrl;
		}
		// The token is masked before logging so it never appears in the log line.
		org.droidparts.util.L.d("========================>result_url:" + resultUrl.replace(session_token, "***"));
		return resultUrl;
	}

	/**
	 * 计算地球上任意两点(经纬度)距离
	 *
	 * @param lat1
	 *            第一点纬度
	 * @param lon1
	 *            第一点经度
	 * @param lat2
	 *            第二点纬度
	 * @param lon2
	 *            第二点经度
	 * @return 格式化后的距离（km 或 m），任一坐标为0时返回空串
	 */
	public static String formatDistance(double lat1, double lon1, double lat2,
			double lon2) {
		// Zero in any coordinate is read as "no location", so a point exactly on the equator or
		// the prime meridian also yields "".
		if (lat1 == 0 || lon1 == 0 || lat2 == 0 || lon2 == 0) {
			return "";
		}
		String resultDistance = "";

		// Forces exactly two decimals and at least one integer digit.
		DecimalFormat df = new DecimalFormat("##########0.00");
		// Equatorial Earth radius in kilometres, so s below ends up in km.
		double EARTH_RADIUS = 6378.137;//km
		double radLat1 = Math.toRadians(lat1);
		double radLon1 = Math.toRadians(lon1);

		double radLat2 = Math.toRadians(lat2);
		double radLon2 = Math.toRadians(lon2);

		double a = Math.abs(radLat1 - radLat2);
		double b = Math.abs(radLon1 - radLon2);

		// Haversine formula: a and b are the absolute latitude and longitude differences in
		// radians, and s is the central angle between the points before it is scaled by the
		// radius.
		double s =
				2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;

		// At 100 km or more the distance is whole km. From 1 to 100 km it has two decimals, e.g.
		// 12.3456 becomes "12.35km". Under 1 km it is shown in metres, e.g. 0.05 becomes
		// "50.00m" and 0.35 becomes "350m".
		if (s >= 1 && s < 100) {
			resultDistance = df.format(s) + "km";
		} else if (s >= 100) {
			resultDistance = (int) s + "km";
		} else if (s < 0.1) {
			resultDistance = df.format(s * 1000) + "m";
		} else {
			resultDistance = (int) (s * 1000) + "m";
		}
		return resultDistance;

	}

	/**
	 * 检测Sdcard是否存在
	 */
	public static boolean isSdCardMounted() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * Reads QKApplication.currentAccount, treats null or empty as "", and removes every "市"
	 * character from what remains.
	 */
	public static String getCurrentCity() {
		String currentCity = QKApplication.currentAccount;
		if (org.droidparts.util.Strings.isEmpty(currentCity)) {
			currentCity = "";
		}
		return currentCity.replace("市", "");
	}

	/**
	 * A null context gives false; otherwise only the active network is checked, and through
	 * isAvailable rather than isConnected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();

			return info != null && info.isAvailable();
		}

		return false;

	}

	/**
	 * 获取显示字符串的长度（区分汉字和英文）
	 */
	public static int getDisplayLength(String text) {
		int valueLength = 0;
		String chinese = "[\u0391-\uFFE5]";
		for (int i = 0; i < text.length(); i++) {
			String temp = text.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else {
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * The \s* alternative also matches empty strings, which replaceAll swaps for nothing, so the
	 * net effect is removing every whitespace run; null input returns "".
	 */
	public static String removeWhitespace(String str) {
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);

			return m.replaceAll("");
		} else {
			return "";
		}
	}

	/**
	 * resourceId is the image shown for an empty URI, while loading and on failure. Images are
	 * cached on disk only, downsampled by an integer factor and decoded as RGB_565, two bytes per
	 * pixel with no alpha.
	 */
	public static DisplayImageOptions createImageOptions(int resourceId) {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(resourceId)
				.showImageOnLoading(resourceId)
				.showImageOnFail(resourceId)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Same caching and decoding as createImageOptions but with no placeholders, so the reset view
	 * stays empty until the image arrives.
	 */
	public static DisplayImageOptions createDefaultImageOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Fills a fresh DisplayMetrics from the window manager's default display.
	 */
	public static DisplayMetrics getScreenMetrics(Context context) {
		WindowManager winMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		Display display = winMgr.getDefaultDisplay();
		display.getMetrics(metric);
		return metric;
	}

	/**
	 * 延迟显示输入法
	 */
	public static void showKeyboardDelayed(Context context,
																				 EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		final Timer timer = new Timer();
		final ShowKeyboardTask task = new ShowKeyboardTask(inputMethodManager, editText);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling in finally stops the timer thread after this single run even if the
				// task throws.
				try {
					// The ShowKeyboardTask is run directly inside this TimerTask rather than being
					// scheduled itself.
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 200);

	}

	public static void hideKeyboard(Context context, EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Uses the default locale and time zone; an invalid pattern makes the SimpleDateFormat
	 * constructor throw IllegalArgumentException.
	 */
	public static String formatMillis(long time, String Format) {
		String strMillis = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		SimpleDateFormat sdf = new SimpleDateFormat(Format);
		strMillis = sdf.format(calendar.getTime());
		return strMillis;
	}

	/**
	 * Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when that is
	 * null or empty.
	 */
	public static String getDeviceId2(Context context) {
		String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (deviceId == null || "".equals(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * On sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; off clears the same two, so the two
	 * branches undo each other.
	 */
	public static void setFullScreen(Activity activity, boolean fullScreen) {
		if (fullScreen) {
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attrs = activity.getWindow()
					.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().setAttributes(attrs);
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * duration is in seconds and the result is always three zero-padded fields: 3725 with ":"
	 * gives minute 62 and second 5, then hour 1 and minute 2, so "01:02:05"; 125 gives "00:02:05".
	 */
	public static String formatDurationWithSeparator(int duration, String separator) {

		int defaultFormat = 0;

		String defaultDuration = "00" + separator + "00" + separator + "00";

		int minute = 0;//分钟
		int second = 0;//秒

		minute = duration / 60;
		second = duration % 60;
		String formatDuration = "" + minute;

		// Hours are only split out from an hour up; below that the first field is fixed at "00"
		// via defaultFormat.
		if (minute >= 60) {
			int hour = minute / 60;//小时

			int branchMinute = minute % 60;//分钟分支

			formatDuration =
					String.format("%02d", hour) + separator + String.format("%02d", branchMinute) + separator + String.format("%02d", second);

		} else {
			formatDuration = String.format("%02d", defaultFormat) + separator + String.format("%02d", minute) + separator + String.format("%02d", second);
		}
		return formatDuration;
	}

	/**
	 * Accepts exactly 11 digits starting with 1; spaces, a leading "+" or a country code fail, and
	 * null throws.
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		String phoneRules =
				"^(1)[0-9]{10}$";
		Pattern p = Pattern.compile(phoneRules);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * mTotalDuration is in milliseconds, split by subtracting the larger parts first: 3,725,000
	 * gives 1 h, then (3,725,000 - 3,600,000) / 60,000 = 2 min, then 5 s, so "01:02:05". Each
	 * field is zero-padded to two digits, and hours may run past two.
	 */
	public static String formatMillisToClock(int mTotalDuration) {
		int hour = mTotalDuration / (1000 * 60 * 60);
		int minute = (mTotalDuration - hour * 60 * 60 * 1000) / (1000 * 60);
		int second = (mTotalDuration - hour * 60 * 60 * 1000 - minute * 60
				* 1000) / 1000;
		if (second >= 60) {
			int m = second / 60;
			second = second % 60;
			minute += m;
		}
		if (minute >= 60) {
			int h = minute / 60;
			minute = minute % 60;
			hour += h;
		}
		String strMinute =
				hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
		String strDay =
				minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
		String strTime =
				second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
		return strMinute + ":" + strDay + ":" + strTime;
	}

	/**
	 * millis of 0 is taken as an unknown birthday and gives 0.
	 */
	public static int getAgeFromBirthday(long millis) {
		int age = 0;
		if (millis == 0) {
			return age;
		}
		Date birthDay = new Date(millis);
		Calendar cal = Calendar.getInstance();
		// A birthday in the future gives 0, as an unknown one does.
		if (cal.getTime().before(birthDay)) {
			return age;
		}
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
		cal.setTime(birthDay);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
		// Starts from the year difference and subtracts one when this year's birthday is still
		// ahead, e.g. born on the 15th of the current month with today the 10th.
		age = yearNow - yearBirth;
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		return age;
	}

	/**
	 * Converts the timestamp to month and day in the default time zone, then asks
	 * getConstellationName; 0 is taken as "no birthday" and gives "".
	 */
	public static String getConstellationByBirthday(long birthday) {
		String constellation = "";
		if (birthday == 0) {
			return constellation;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(birthday);

		int Date_month = calendar.get(Calendar.MONTH) + 1;         // 先得到月份，因为月是从0开始的，所以要+1；
		int Date_day = calendar.get(Calendar.DAY_OF_MONTH);    // 从月份中获取天数

		org.droidparts.util.L.d("===========>Date:" + calendar);
		org.droidparts.util.L.d("===========>Date_month:" + Date_month);
		org.droidparts.util.L.d("===========>Date_day:" + Date_day);

		constellation = getConstellationName(Date_month, Date_day);
		return constellation;
	}

	/**
	 * Date_month must be 1 to 12. Days before that month's boundary take zodiacSigns[month - 1],
	 * the rest zodiacSigns[month]: March 25 is on or after 21, so index 3, "白羊座"; January 10 is
	 * before 20, so index 0, "摩羯座".
	 */
	public static String getConstellationName(int Date_month, int Date_day) {
		String constellationName = "";
		if (Date_day < zodiacBoundaryDays[Date_month - 1]) {             // 日期早于本月分界日，属于上一个星座
			constellationName = zodiacSigns[Date_month - 1];
		} else {
			constellationName = zodiacSigns[Date_month];
		}
		return constellationName;

	}

	/**
	 * Twelve entries indexed by month - 1, each the first day of the sign that begins in that
	 * month.
	 */
	static private final int[] zodiacBoundaryDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};          //创建星座开始日期数组
	/**
	 * Thirteen entries with "摩羯座" at both ends, so December days from the 22nd can use index 12
	 * without wrapping to 0.
	 */
	static private final String[] zodiacSigns = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};               //创建星座名称数组

	/**
	 * A new SimpleDateFormat per call shares nothing between threads, since that class is not
	 * thread-safe; this holds for the format helpers below as well.
	 */
	public static String formatMonthDayHourMinute(long millis) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(millis));
	}

	/**
	 * An interrupt ends the sleep early, is logged and not rethrown; the thread's interrupt status
	 * is left cleared.
	 */
	public static void sleepQuietly(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			org.droidparts.util.L.i(e);
		}
	}

	/**
	 * Free bytes are blocks times block size in long arithmetic, then truncated to whole MiB:
	 * 262,144 free blocks of 4,096 bytes give 1,024.
	 */
	public static long getAvailableSpaceMb(String filePath) {
		StatFs statFs = new StatFs(filePath);
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getAvailableBlocks();
		long availableSpare = (blocks * blockSize);
		return availableSpare / 1024 / 1024;
	}

	/**
	 * Same computation over the total block count instead of the available one.
	 */
	public static long getTotalSpaceMb(String filePath) {
		StatFs statFs = new StatFs(filePath);
		long blockSize = statFs.getBlockSize();
		long blocks = statFs.getBlockCount();
		long totalSpace = (blocks * blockSize);
		return totalSpace / 1024 / 1024;
	}

	/**
	 * getVolumePaths is looked up by name on StorageManager's runtime class; any of the caught
	 * reflection failures is printed and the empty array is returned.
	 */
	public static String[] getStoragePaths(Activity activity) {
		Class<?>[] paramClasses = {};
		Object[] params = {};
		String[] paths = {};
		StorageManager storageManager = (StorageManager) activity
				.getSystemService(Context.STORAGE_SERVICE);
		Method method;
		try {
			method = storageManager.getClass().getMethod("getVolumePaths",
					paramClasses);
			paths = (String[]) method.invoke(storageManager, params);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return paths;
	}

	/**
	 * Counts back from now, so a future millis gives a negative difference and "刚刚".
	 */
	public static String formatTimeAgoLong(long millis) {
		StringBuffer timeAgo = new StringBuffer();

		long now = System.currentTimeMillis();
		long timeago;
		long second;
		long minute;
		long hour;
		long day;

		timeago = now - millis;
		// Units are rounded up and the branches subtract one: 90,000 ms gives second 90, minute
		// ceil(1.5) = 2, hour 1 and day 1, so the minute branch prints "1分钟前".
		second = (long) Math.ceil(timeago / 1000);
		minute = (long) Math.ceil((timeago / 60) / 1000f);
		hour = (long) Math.ceil(((timeago / 60) / 60) / 1000f);
		day = (long) Math.ceil((((timeago / 24) / 60) / 60) / 1000f);

		// Years and months are approximate, counted as 365- and 30-day blocks of day.
		if (day > 365) {
			timeAgo.append(day / 365 + "年前");
		} else if (day > 30) {
			timeAgo.append(day / 30 + "个月前");
		} else if (day > 1) {
			timeAgo.append((day - 1) + "天前");
		} else if (hour > 1) {
			timeAgo.append((hour - 1) + "小时前");
		} else if (minute > 1) {
			timeAgo.append((minute - 1) + "分钟前");
		} else if (second > 1) {
			timeAgo.append(second + "秒前");
		} else {
			timeAgo.append("刚刚");
		}
		return timeAgo.toString();
	}

	/**
	 * Same rounding as formatTimeAgoLong, but anything past about three days becomes a
	 * "yyyy-MM-dd" date. 2.5 hours (9,000,000 ms) gives hour ceil(2.5) = 3 and day 1, so "2小时前".
	 */
	public static String formatTimeAgoShort(long millis) {
		StringBuffer timeAgo = new StringBuffer();

		long now = System.currentTimeMillis();
		long timeago;
		long second;
		long minute;
		long hour;
		long day;

		timeago = now - millis;
		second = (long) Math.ceil(timeago / 1000);
		minute = (long) Math.ceil((timeago / 60) / 1000f);
		hour = (long) Math.ceil(((timeago / 60) / 60) / 1000f);
		day = (long) Math.ceil((((timeago / 24) / 60) / 60) / 1000f);

		if (day - 1 > 2) {
			timeAgo.append(formatMillis(millis, "yyyy-MM-dd"));
		} else if ((day - 1) == 2) {
			timeAgo.append("2天前");
		} else if ((day - 1) == 1) {
			timeAgo.append("1天前");
		} else if (hour - 1 > 0) {
			// An hour value of 24 while day - 1 is 0 shows "1天前" rather than "24小时前"; minute == 60
			// and second == 60 likewise roll up to the next unit.
			if (hour >= 24) {
				timeAgo.append("1天前");
			} else {
				timeAgo.append((hour - 1) + "小时前");
			}
		} else if (minute - 1 > 0) {
			if (minute == 60) {
				timeAgo.append("1小时前");
			} else {
				timeAgo.append((minute - 1) + "分钟前");
			}
		} else if (second - 1 > 0) {
			if (second == 60) {
				timeAgo.append("1分钟前");
			} else {
				timeAgo.append(second + "秒前");
			}
		} else {
			timeAgo.append("刚刚");
		}
		return timeAgo.toString();
	}

	/**
	 * Reads the boolean manifest meta-data "cydarex4_version_market"; missing meta-data or a
	 * missing key give false.
	 */
	public static boolean isMarketVersion(Context context) {
		boolean isMarket = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo != null ? appInfo.metaData : null;
			if (metaData != null) {
				isMarket = metaData.getBoolean("cydarex4_version_market");
			}
		} catch (PackageManager.NameNotFoundException e) {
			org.droidparts.util.L.e(e);
		}
		return isMarket;
	}

	/**
	 * "unknow" is kept only when the meta-data bundle is missing or the package lookup fails; a
	 * bundle without UMENG_CHANNEL gives null from getString.
	 */
	public static String getUmengChannel(Context context) {
		String umengChannel = "unknow";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo != null ? appInfo.metaData : null;
			if (metaData != null) {
				umengChannel = metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			org.droidparts.util.L.e(e);
		}
		return umengChannel;
	}

	/**
	 * Multiplies dp by the display density and truncates, e.g. 10 dp at density 2.0 gives 20 px.
	 */
	public static int dpToPx(int dp, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	/**
	 * Integer division runs before Math.round: 1250 gives 1250 / 100 = 12, then 1.2, so "1.2k";
	 * 12345 gives "1.2w"; 123456 gives 123456 / 10000 = 12, so "12w". Negative counts fall in the
	 * first branch.
	 */
	public static String formatCount(int count) {
		String result = "";
		if (count < 1000) {
			result = String.valueOf(count);
		} else if (count >= 1000 && count < 10000) {
			result = ((float) Math.round(count / 100) / 10) + "k";
		} else if (count >= 10000 && count < 100000) {
			result = ((float) Math.round(count / 1000) / 10) + "w";
		} else if (count >= 100000) {
			result = "" + count / 10000 + "w";
		} else {
			result = String.valueOf(count);
		}
		return result;
	}

	public static String formatCount(long count) {
		return formatCountLong(count);
	}

	/**
	 * The long overload gives a relative "ago" label and the int overload below a clock string, so
	 * the argument's static type decides which output a caller gets.
	 */
	public static String formatTime(long millis) {
		return formatTimeAgoLong(millis);
	}

	// The player's form: a play position or duration in milliseconds (VideoPlayer).
	public static String formatTime(int millis) {
		return formatMillisToClock(millis);
	}

	public static String parseHtml(String html) {
		return stripTags(html);
	}

	public static String formatCountLong(long count) {
		String result = "";
		if (count < 1000) {
			result = String.valueOf(count);
		} else if (count >= 1000 && count < 10000) {
			result = ((float) Math.round(count / 100) / 10) + "k";
		} else if (count >= 10000 && count < 100000) {
			result = ((float) Math.round(count / 1000) / 10) + "w";
		} else if (count >= 100000) {
			result = "" + count / 10000 + "w";
		} else {
			result = String.valueOf(count);
		}
		return result;
	}

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, as that field runs from 1 for Sunday to 7 for Saturday.
	 */
	private static final String[] weekdayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/**
	 * Builds, without creating the file, a timestamped JPEG path under AppConfig.photoDir,
	 * creating the directory when needed; returns null when external storage is not mounted. Names
	 * are second-precision, so two calls in the same second give the same file.
	 */
	public static File getPhotoFile(Context context) {
		File result = null;
		if (isSdCardAvailable(context)) {
			// 保存拍照的照片
			File photoDir = new File(AppConfig.photoDir);
			if (!photoDir.exists()) {
				photoDir.mkdirs();
			}

			String imageName = "IMG_" + DateFormat.format("yyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			result = new File(photoDir, imageName);

		} else {
			ToastUtils.showToast(context, "SD卡不存在");
		}
		return result;
	}

	/**
	 * Same test as isSdCardMounted, plus a toast when storage is missing.
	 */
	public static boolean isSdCardAvailable(Context context) {
		boolean result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!result) {
			ToastUtils.showToast(context, "SD卡不存在");
		}
		return result;
	}

	/**
	 * Writes the bitmap as a PNG named by the current time into a fixed download directory and
	 * reports the outcome by toast; quality 100 has no effect because PNG is lossless.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			ToastUtils.showToast(context, "保存图片失败");
			return;
		}
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = timeStampFormat.format(new Date(System.currentTimeMillis()));
		File dir = new File("/sdcard/cydarex/download");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File("/sdcard/cydarex/download/" + filename + ".png");
		// When file creation fails the method still opens a stream; only a null stream stops it.
		try {
			file.createNewFile();
		} catch (IOException e1) {
			ToastUtils.showToast(context, "保存图片失败");
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fos == null) {
			ToastUtils.showToast(context, "保存图片失败");
			return;
		}
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		// "保存成功" appears only if flush and close both succeed; an IOException here is printed with
		// no toast.
		try {
			fos.flush();
			fos.close();
			ToastUtils.showToast(context, "保存成功");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 格式化日期-时间，精确到分钟
	 *
	 * @param millis 毫秒
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTimeMinute(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/**
	 * 格式化日期-时间，精确到秒
	 *
	 * @param millis 毫秒
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTimeSecond(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/**
	 * 格式化日期
	 *
	 * @param millis 毫秒
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}

	/**
	 * 格式化日期
	 *
	 * @param millis 毫秒
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatChineseDate(long millis) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date(millis));
	}

	public static String formatChineseMonthDay(long millis) {
		return new SimpleDateFormat("MM月dd日").format(new Date(millis));
	}

	public static String formatHourMinute(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	/**
	 * 格式化年
	 */
	public static String formatYear(long millis) {
		return new SimpleDateFormat("yyyy").format(new Date(millis));
	}

	/**
	 * 格式化月
	 */
	public static String formatMonth(long millis) {
		return new SimpleDateFormat("MM").format(new Date(millis));
	}

	/**
	 * 格式化月中日
	 */
	public static String formatDayOfMonth(long millis) {
		return new SimpleDateFormat("dd").format(new Date(millis));
	}

	/**
	 * 根据时间戳显示几天等时间
	 */
	public static String formatRelativeDay(long time) {
		String relativeDay = "";
		long l = System.currentTimeMillis() - time;

		// Whole 24-hour periods since time, not calendar days, so 30 hours ago is day 1.
		int day = (int) (l / (24 * 60 * 60 * 1000));// 天


		Calendar now = Calendar.getInstance();
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.YEAR, now.get(Calendar.YEAR));
		todayStart.set(Calendar.MONTH, now.get(Calendar.MONTH));
		todayStart.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		Calendar yesterdayStart = Calendar.getInstance();
		yesterdayStart.set(Calendar.YEAR, now.get(Calendar.YEAR));
		yesterdayStart.set(Calendar.MONTH, now.get(Calendar.MONTH));
		// On the 1st, DAY_OF_MONTH becomes 0, and the lenient Calendar rolls it back to the
		// previous month's last day.
		yesterdayStart.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
		yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayStart.set(Calendar.MINUTE, 0);
		yesterdayStart.set(Calendar.SECOND, 0);
		// Calendar Obj
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date date = new Date(time);

		if (c.after(todayStart)) {
			relativeDay = sdf.format(date);// 今天
		} else if (c.before(todayStart) && c.after(yesterdayStart)) {
			relativeDay = "昨天";
		} else if (day >= 1 && day < 7) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(time);
			int d = cal.get(Calendar.DAY_OF_WEEK);
			// An out-of-range index is swallowed and relativeDay stays "".
			try {
				relativeDay = weekdayNames[d - 1];
			} catch (Exception e) {

			}
		} else if (day >= 7) {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd");
			relativeDay = df.format(new Date(time));
		}

		return relativeDay;
	}


	public static DisplayImageOptions getImageOptions(int resourceId) {
		return createImageOptions(resourceId);
	}

	public static DisplayImageOptions getDisplayImageOptions(int resourceId) {
		return createImageOptions(resourceId);
	}

	public static String formatTagList(java.util.List<String> tags) {
		return joinTags(tags);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return getScreenMetrics(context);
	}

	public static String getDistance(double lat1, double lon1, double lat2, double lon2) {
		return formatDistance(lat1, lon1, lat2, lon2);
	}

	public static void openKeyboard(Context context, EditText editText) {
		showKeyboardDelayed(context, editText);
	}

	public static int getLength(String text) {
		return getDisplayLength(text);
	}

	public static String getCityName() {
		return getCurrentCity();
	}

	public static int getChineseLength(String text) {
		return getDisplayLength(text);
	}

	public static boolean isMobileNO(String phoneNumber) {
		return isValidPhoneNumber(phoneNumber);
	}

	/** 堆上限不超过此值 (字节) 的设备只分页加载到第二页 */
	public static final long memoryThreshold = 64L * 1024 * 1024;

	public static boolean isEmailValid(String email) {
		return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email).matches();
	}

	public static String replaceBlank(String str) {
		return removeWhitespace(str);
	}

	/**
	 * Returns the whole DisplayMetrics, not a number; read widthPixels from it.
	 */
	public static DisplayMetrics getWindowWidth(Context context) {
		return getScreenMetrics(context);
	}

	public static void showInputSoftKeyBorad(Context context, EditText editText) {
		showKeyboardDelayed(context, editText);
	}

	/** A round logo of the given width and height, loaded from the url. */
	public static com.elririo.cydarex20.custom.CircleImageView createLogoView(Context context, int size, String logo) {
		// size is used directly as pixels for both dimensions, and the default options give disk
		// caching with no placeholder.
		com.elririo.cydarex20.custom.CircleImageView iv = new com.elririo.cydarex20.custom.CircleImageView(context);
		iv.setLayoutParams(new android.widget.LinearLayout.LayoutParams(size, size));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(logo, iv, createDefaultImageOptions());
		return iv;
	}

	/** Sets a ListView inside a ScrollView to the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(android.widget.ListView listView) {
		android.widget.ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			android.view.View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** The tags joined by spaces; "" for none. */
	public static String joinTags(java.util.List<String> tags) {
		return tags == null ? "" : android.text.TextUtils.join(" ", tags);
	}
}
