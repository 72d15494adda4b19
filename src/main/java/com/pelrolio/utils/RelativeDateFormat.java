/*
 * Turns a past date into a coarse Chinese relative label by checking elapsed milliseconds against
 * growing thresholds, in order.
 */
package com.pelrolio.utils;

import java.util.Date;

/**
 * 相对时间: 刚刚, N分钟前, N小时前, 昨天, N天前, N月前, N年前
 */
public class RelativeDateFormat {

	private static final long MINUTE = 60000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public static String format(Date date) {
		long delta = System.currentTimeMillis() - date.getTime();
		if (delta < MINUTE) {
			return "刚刚";
		}
		if (delta < HOUR) {
			return delta / MINUTE + "分钟前";
		}
		if (delta < DAY) {
			return delta / HOUR + "小时前";
		}
		// Integer division throughout, with months as 30 days and years as 365: 36 hours gives 昨天,
		// 45 days gives 1月前, 400 days gives 1年前, and a future date gives a negative delta and so
		// 刚刚.
		if (delta < 2 * DAY) {
			return "昨天";
		}
		if (delta < 30 * DAY) {
			return delta / DAY + "天前";
		}
		if (delta < 365 * DAY) {
			return delta / (30 * DAY) + "月前";
		}
		return delta / (365 * DAY) + "年前";
	}
}
