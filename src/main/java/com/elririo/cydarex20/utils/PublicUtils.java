package com.elririo.cydarex20.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 公共工具方法
 */
public class PublicUtils {

	/** XMPP 时间戳的格式 (UTC): XEP-0203 带或不带毫秒, 以及旧的 jabber:x:delay 格式 */
	private static final String[] STAMP_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyyMMdd'T'HH:mm:ss"};

	/**
	 * 把服务器的时间戳字符串转成毫秒数
	 * @return 毫秒数, 不能解析时为 0
	 */
	public static long getStringToCal(String stamp) {
		if (stamp != null) {
			for (String format : STAMP_FORMATS) {
				SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
				sdf.setLenient(false);
				try {
					return sdf.parse(stamp).getTime();
				} catch (ParseException e) {
				}
			}
		}
		return 0;
	}
}
