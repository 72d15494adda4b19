// Replaces the app's missing core library: date texts.
package com.sd.core.utils.me;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/** yyyy-MM-dd */
	public static String getTime(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** yyyy-MM-dd of the day daysBack days before time (a negative count goes forward). */
	public static String getTime(long time, int daysBack) {
		return getTime(time - daysBack * DAY);
	}

	public static String getFeedBackTime(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	public static String getNoticeTime(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String getTimeSecond(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}
}
