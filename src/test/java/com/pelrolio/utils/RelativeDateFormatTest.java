/*
 * Checks that RelativeDateFormat gives the expected word for a date that lies a set number of
 * milliseconds before now, with one case for each range from seconds to years.
 */
package com.pelrolio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class RelativeDateFormatTest {

	private static String ago(long ms) {
		return RelativeDateFormat.format(new Date(System.currentTimeMillis() - ms));
	}

	@Test
	public void eachRangeHasItsWord() {
		long minute = 60000L, hour = 60 * minute, day = 24 * hour;
		assertEquals("刚刚", ago(20000));
		assertEquals("5分钟前", ago(5 * minute + 1000));
		assertEquals("3小时前", ago(3 * hour + minute));
		assertEquals("昨天", ago(day + hour));
		assertEquals("10天前", ago(10 * day + hour));
		assertEquals("2月前", ago(65 * day));
		assertEquals("1年前", ago(400 * day));
	}
}
